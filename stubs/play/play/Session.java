/*
 * One play session under Robolectric, started by Launcher (not a test: surefire does not pick it
 * up). Reads commands from standard input and prints what the app shows.
 */
package play;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.Button;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.TerransForce.TerransForce;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Session {
    private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    private TerransForce activity;
    private AlertDialog lastDialog;
    private int toasts;
    private final List<Notification> notifications = new ArrayList<>();

    @Test
    public void run() throws Exception {
        activity = Host.start(!Boolean.getBoolean("play.deny"));
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        System.out.println("> commands: <method> <arg>... | back | click <button> | alarm | quit");
        while ((line = in.readLine()) != null) {
            List<String> words = new ArrayList<>();
            Matcher m = TOKEN.matcher(line);
            while (m.find()) {
                words.add(m.group(1) != null ? m.group(1) : m.group(2));
            }
            if (words.isEmpty()) {
                continue;
            }
            String command = words.remove(0);
            try {
                if (command.equals("quit")) {
                    return;
                } else if (command.equals("back")) {
                    activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
                    Host.idle();
                } else if (command.equals("click")) {
                    if (!Host.click(String.join(" ", words))) {
                        System.out.println("no such button on screen");
                    }
                } else if (command.equals("alarm")) {
                    if (!Host.fireAlarm()) {
                        System.out.println("no alarm scheduled");
                    }
                } else {
                    Object result = Host.call(command, words);
                    if (result != null) {
                        System.out.println("returned: " + result);
                    }
                }
            } catch (Exception e) {
                System.out.println("error: " + (e.getCause() != null ? e.getCause() : e));
            }
            report();
        }
    }

    private void report() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            StringBuilder buttons = new StringBuilder();
            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                Button button = dialog.getButton(which);
                if (button != null && button.getText().length() > 0) {
                    buttons.append(" [").append(button.getText()).append(']');
                }
            }
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + " | " + shadowOf(dialog).getMessage() + " |" + buttons);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Notification> shown = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
        for (Notification notification : shown) {
            if (!notifications.contains(notification)) {
                notifications.add(notification);
                System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("started activity: " + started);
        }
        if (activity.isFinishing()) {
            System.out.println("activity finished");
        }
    }
}
