/*
 * Called by HTBaseChannel.onCreate. It opens the assets file, parses it as one JSON object and
 * copies four string keys, each missing key becoming an empty string.
 */
package com.zaltevel.common;

import android.content.Context;

import com.zaltevel.model.HTSDKInfo;

import org.json.JSONObject;

/**
 * Reads the SDK settings file from assets. A missing or broken file gives empty settings.
 */
public class HTSDKInfoReader {
    private static final String SDK_INFO_FILE = "htsdk_info.json";

    public HTSDKInfo getSDKInfoFromFile(Context context) {
        HTSDKInfo info = new HTSDKInfo();
        try {
            // Any failure here, from a missing asset to bad JSON, jumps to the catch before any
            // field is set, so all four keep their defaults.
            JSONObject json = new JSONObject(HTUtils.readString(context.getAssets().open(SDK_INFO_FILE)));
            info.appId = HTJSONHelper.getString(json, "appId");
            info.appKey = HTJSONHelper.getString(json, "appKey");
            info.extendKey = HTJSONHelper.getString(json, "extendKey");
            info.serverUrl = HTJSONHelper.getString(json, "serverUrl");
        } catch (Exception e) {
            HTLog.e("读取 " + SDK_INFO_FILE + " 失败: " + e);
        }
        return info;
    }
}
