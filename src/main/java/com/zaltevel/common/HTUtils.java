/*
 * Small helpers: an empty-string test, a stream reader used for assets and HTTP replies, and a
 * toast that any thread may request.
 */
package com.zaltevel.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HTUtils {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Reads the stream to its end as UTF-8 text and closes it. */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // Each read takes at most 1024 bytes; a 2500-byte stream can read 1024, 1024 and 452
        // bytes, then -1 ends the loop.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /** Shows the toast on the main looper, over the game's activity. */
    public static void doShowToast(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Uses the activity from HTGameProxy.init, so init must run first.
                Toast.makeText(HTDataCenter.getInstance().mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
