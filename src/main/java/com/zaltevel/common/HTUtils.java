package com.zaltevel.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class HTUtils {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Shows the toast on the main looper, over the game's activity. */
    public static void doShowToast(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(HTDataCenter.getInstance().mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
