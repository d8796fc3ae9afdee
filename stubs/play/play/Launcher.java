/*
 * Starts the game under Robolectric (its host here) and plays it from standard input.
 * Arguments: "deny" refuses the permission request; a number sets the HT server's newest app
 * versionCode (by default the app's own).
 */
package play;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Launcher {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        for (String arg : args) {
            if (arg.equals("deny")) {
                System.setProperty("play.deny", "true");
            } else {
                System.setProperty("ht.newestVersion", arg);
            }
        }
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
