/*
 * Stand-in for QuickSDK's Extend: a fixed channel type, no extras, no extra functions.
 */
package com.quicksdk;

import android.app.Activity;

public class Extend {
    private static final Extend sInstance = new Extend();

    public static Extend getInstance() {
        return sInstance;
    }

    public int getChannelType() {
        return 9;
    }

    public String getExtrasConfig(String key) {
        return "";
    }

    public boolean isFunctionSupported(int functionType) {
        return false;
    }

    public void callFunctionWithParamsCallBack(Activity activity, int functionType, BaseCallBack callBack) {
        callBack.onFailed("not supported");
    }
}
