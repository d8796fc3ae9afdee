package com.zaltevel.common;

import android.content.Context;

import com.zaltevel.model.HTSDKInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Reads the SDK settings file from assets. A missing or broken file gives empty settings.
 */
public class HTSDKInfoReader {
    private static final String SDK_INFO_FILE = "htsdk_info.json";

    public HTSDKInfo getSDKInfoFromFile(Context context) {
        HTSDKInfo info = new HTSDKInfo();
        try {
            InputStream in = context.getAssets().open(SDK_INFO_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            JSONObject json = new JSONObject(out.toString("UTF-8"));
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
