/*
 * Answer to HTPayOrderNumber.doCreatePayOrderNumber: exactly one method runs per request, on the
 * main looper.
 */
package com.zaltevel.listener;

import com.zaltevel.model.HTError;

import org.json.JSONObject;

public interface HTPayOrderListener {
    void onHTPayOrderNumberFailed(HTError error);

    void onHTPayOrderNumberCompleted(String customOrderNumber, String customServerId, JSONObject customData);
}
