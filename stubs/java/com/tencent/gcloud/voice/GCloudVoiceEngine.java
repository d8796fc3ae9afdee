/*
 * Stand-in for Tencent's GCloud voice engine (a native library not available here): init only
 * records that the engine was set up.
 */
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

public class GCloudVoiceEngine {
    private static final GCloudVoiceEngine sInstance = new GCloudVoiceEngine();

    public boolean inited;

    public static GCloudVoiceEngine getInstance() {
        return sInstance;
    }

    public int init(Context context, Activity activity) {
        inited = true;
        return 0;
    }
}
