/*
 * Keeps one static activity, replaced on each setActivity call.
 */
package org.cocos2dx.TerransForce;

import android.app.Activity;

public class TFWebView {
    private static Activity mActivity = null;

    public static void setActivity(Activity activity) {
        mActivity = activity;
    }
}
