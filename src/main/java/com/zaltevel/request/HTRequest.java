/*
 * Sends one form-encoded POST per call on a new thread and hands the parsed answer back through
 * HTRequestListener on the main looper. Every failure, whether in encoding, the network or the
 * JSON, collapses into code -1 with a network-failure message. Listeners therefore only need to
 * test the code and the data.
 */
package com.zaltevel.request;

import android.os.Handler;
import android.os.Looper;

import com.zaltevel.common.HTDataCenter;
import com.zaltevel.common.HTLog;
import com.zaltevel.common.HTUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * Talks to the HT server: a form POST to the server address from the SDK settings plus the
 * action, on a background thread. The server answers JSON: code (0 = ok), msg and data. The
 * answer is delivered on the main looper.
 */
public class HTRequest {
    public interface HTRequestListener {
        void onResult(int code, String msg, JSONObject data);
    }

    public static void post(final String action, final Map<String, String> parsMap, final HTRequestListener listener) {
        // The address is fixed when post is called, from whatever settings HTDataCenter holds
        // then. A serverUrl ending in / plus login gives a path ending in /login.
        final String url = HTDataCenter.getInstance().mSDKInfo.serverUrl + action;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These defaults are what the listener gets if anything in the try throws,
                // including a null parsMap.
                int code = -1;
                String msg = "网络连接失败";
                JSONObject data = null;
                try {
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> entry : parsMap.entrySet()) {
                        if (body.length() > 0) {
                            body.append('&');
                        }
                        // Null values are sent as empty. For example, a="x y" and b=null encode as
                        // a=x+y&b=, in the map's iteration order.
                        String value = entry.getValue() == null ? "" : entry.getValue();
                        body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(value, "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Ten seconds each for connecting and for reading; a timeout throws and gives
                    // code -1.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream os = conn.getOutputStream();
                    os.write(body.toString().getBytes("UTF-8"));
                    os.close();
                    // An HTTP error status makes getInputStream throw, so it also ends as code -1.
                    // A missing code field reads as -1 too, and a missing data object as null.
                    JSONObject json = new JSONObject(HTUtils.readString(conn.getInputStream()));
                    code = json.optInt("code", -1);
                    msg = json.optString("msg");
                    data = json.optJSONObject("data");
                } catch (Exception e) {
                    HTLog.e(action + " 请求失败: " + e);
                }
                final int fCode = code;
                final String fMsg = msg;
                final JSONObject fData = data;
                // The values are copied into finals for the main-thread runnable, and the listener
                // is called exactly once.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(fCode, fMsg, fData);
                    }
                });
            }
        }).start();
    }
}
