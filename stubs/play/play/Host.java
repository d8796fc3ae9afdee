/*
 * The host side of a run under Robolectric, shared by the launcher and the tests: it starts the
 * app as a player would, answers its permission request, runs the main looper until quiet, clicks
 * dialog buttons, fires alarms and makes the bridge calls that the native game makes.
 */
package play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

import org.cocos2dx.TerransForce.TFNotifitionService;
import org.cocos2dx.TerransForce.TerransForce;
import org.cocos2dx.TerransForce.ZaltevelSdkManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class Host {
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    /** Starts the HT server and TerransForce, and allows or refuses its permissions. */
    public static TerransForce start(boolean allowPermissions) throws Exception {
        HTServer.start();
        ShadowZaltevelSdkManager.calls.clear();
        ShadowCrashReport.appId = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TerransForce activity = Robolectric.buildActivity(TerransForce.class).setup().get();
        answerPermissions(activity, allowPermissions);
        idle();
        return activity;
    }

    public static void answerPermissions(Activity activity, boolean allow) {
        ShadowActivity shadowActivity = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadowActivity.getNextStartedActivityForResult();
        if (request == null || !"android.content.pm.action.REQUEST_PERMISSIONS".equals(request.intent.getAction())) {
            return;
        }
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String[] names = request.intent.getStringArrayExtra(PERMISSION_NAMES);
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(names);
        }
        Intent answer = new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results);
        shadowActivity.receiveResult(request.intent, Activity.RESULT_OK, answer);
    }

    /** Runs the main looper, delayed tasks included, until nothing has come for 300 ms (server answers come from other threads). */
    public static void idle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = System.nanoTime() + 10_000_000_000L;
        int quiet = 0;
        while (quiet < 12 && System.nanoTime() < deadline) {
            quiet = looper.isIdle() ? quiet + 1 : 0;
            looper.runToEndOfTasks();
            Thread.sleep(25);
        }
    }

    /** Clicks the button with this text on the newest dialog. */
    public static boolean click(String text) throws InterruptedException {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            if (button != null && button.getText().toString().equals(text)) {
                button.performClick();
                idle();
                return true;
            }
        }
        return false;
    }

    /** Fires the next scheduled alarm and runs the service that its receiver starts. */
    public static boolean fireAlarm() throws InterruptedException {
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        if (alarm == null) {
            return false;
        }
        alarms.fireAlarm(alarm);
        idle();
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(TFNotifitionService.class, service).create().startCommand(0, 1);
        }
        idle();
        return true;
    }

    /**
     * Calls the public static method of ZaltevelSdkManager or TerransForce with this name and
     * argument count, each argument converted to its parameter's type, as the game does through JNI.
     */
    public static Object call(String name, List<String> args) throws Exception {
        for (Class<?> owner : new Class<?>[]{ZaltevelSdkManager.class, TerransForce.class}) {
            for (Method method : owner.getMethods()) {
                if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())
                        && method.getParameterCount() == args.size()) {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] values = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        String arg = args.get(i);
                        values[i] = types[i] == int.class ? Integer.parseInt(arg)
                                : types[i] == float.class ? Float.parseFloat(arg)
                                : types[i] == boolean.class ? Boolean.parseBoolean(arg) : arg;
                    }
                    Object result = method.invoke(null, values);
                    idle();
                    return result;
                }
            }
        }
        throw new NoSuchMethodException(name + " with " + args.size() + " arguments");
    }
}
