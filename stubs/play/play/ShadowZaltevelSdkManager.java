/*
 * Stand-in for the native game behind ZaltevelSdkManager's JNI methods: prints and records each
 * callBack and updatecallBack.
 */
package play;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.TerransForce.ZaltevelSdkManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZaltevelSdkManager.class)
public class ShadowZaltevelSdkManager {
    public static final List<String> calls = new ArrayList<>();

    @Implementation
    protected static void callBack(int functionId, int result, String desc) {
        // Only records the call here, so no game code ever receives the result or description.
        record("callBack(" + functionId + ", " + result + ", \"" + desc + "\")");
    }

    @Implementation
    protected static void updatecallBack() {
        record("updatecallBack()");
    }

    private static void record(String call) {
        System.out.println("native " + call);
        calls.add(call);
    }
}
