/*
 * Eager singleton whose public fields are written directly. HTGameProxy.init fills the first
 * three, and HTBaseChannel.onCreate replaces mSDKInfo, whose empty default keeps early reads
 * non-null.
 */
package com.zaltevel.common;

import android.app.Activity;

import com.zaltevel.listener.HTProxyListener;
import com.zaltevel.model.HTGameInfo;
import com.zaltevel.model.HTSDKInfo;

/**
 * What the SDK's parts share: the game's activity, info and listener, and the SDK settings.
 */
public class HTDataCenter {
    private static final HTDataCenter sInstance = new HTDataCenter();

    public Activity mActivity;
    public HTGameInfo mGameInfo;
    public HTProxyListener mListener;
    public HTSDKInfo mSDKInfo = new HTSDKInfo();

    public static HTDataCenter getInstance() {
        return sInstance;
    }
}
