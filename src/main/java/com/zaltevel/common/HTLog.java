/*
 * Logging under the single tag HTSDK, gated by a static switch. The switch starts on, and
 * HTGameProxy.setLogEnable turns it off or on for all four levels.
 */
package com.zaltevel.common;

import android.util.Log;

public class HTLog {
    private static final String TAG = "HTSDK";
    private static boolean sLogEnable = true;

    public static void setLogEnable(boolean logEnable) {
        sLogEnable = logEnable;
    }

    public static void d(String msg) {
        if (sLogEnable) Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (sLogEnable) Log.i(TAG, msg);
    }

    public static void w(String msg) {
        if (sLogEnable) Log.w(TAG, msg);
    }

    public static void e(String msg) {
        if (sLogEnable) Log.e(TAG, msg);
    }
}
