/*
 * Posts the given parameters under the order action and turns the answer into one of the two
 * listener calls.
 */
package com.zaltevel.request;

import com.zaltevel.listener.HTPayOrderListener;
import com.zaltevel.model.HTError;

import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the HT server for an order: its order number, server id and order data.
 */
public class HTPayOrderNumber {
    public void doCreatePayOrderNumber(Map<String, String> parsMap, final HTPayOrderListener listener) {
        HTRequest.post("order", parsMap, new HTRequest.HTRequestListener() {
            @Override
            public void onResult(int code, String msg, JSONObject data) {
                // Fails on a non-zero code or missing data, passing the server's msg or the
                // network-failure default.
                if (code != 0 || data == null) {
                    listener.onHTPayOrderNumberFailed(new HTError(msg));
                    return;
                }
                // A missing order_number or server_id gives an empty string; a missing order_data
                // gives null.
                listener.onHTPayOrderNumberCompleted(data.optString("order_number"),
                        data.optString("server_id"), data.optJSONObject("order_data"));
            }
        });
    }
}
