/*
 * Static facade that the game calls. init stores the activity, game info and listener in
 * HTDataCenter and creates the HTChannel, and every later call forwards to that one channel.
 * Results come back asynchronously through the listener, either as HTBaseChannel's codes or from
 * the update check here. init must run before onCreate and before the account, pay and role calls,
 * because those use mChannel without the null check that the lifecycle forwards have.
 */
package com.zaltevel.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.zaltevel.channel.HTBaseChannel;
import com.zaltevel.channel.HTChannel;
import com.zaltevel.common.HTConsts;
import com.zaltevel.common.HTDataCenter;
import com.zaltevel.common.HTJSONHelper;
import com.zaltevel.common.HTLog;
import com.zaltevel.common.HTUtils;
import com.zaltevel.listener.HTProxyListener;
import com.zaltevel.model.HTAppUpdateInfo;
import com.zaltevel.model.HTGameInfo;
import com.zaltevel.model.HTPayInfo;
import com.zaltevel.request.HTRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The game's entry to the SDK. init keeps the game's activity, info and listener and creates the
 * channel; the other calls go to that channel. Lifecycle calls before init do nothing.
 */
public class HTGameProxy {
    /**
     * Only one channel exists at a time; a second init replaces it, and the old one gets no more
     * calls.
     */
    private static HTBaseChannel mChannel = null;

    public static void init(Activity activity, HTGameInfo gameInfo, HTProxyListener listener) {
        HTDataCenter dataCenter = HTDataCenter.getInstance();
        dataCenter.mActivity = activity;
        dataCenter.mGameInfo = gameInfo;
        dataCenter.mListener = listener;
        mChannel = new HTChannel();
    }

    /**
     * The channel's onCreate comes first because HTBaseChannel.onCreate loads the SDK settings
     * whose serverUrl HTRequest uses for the version check.
     */
    public static void onCreate(Activity activity) {
        mChannel.onCreate(activity);
        doCheckAppUpdate(activity);
    }

    /** Asks the HT server for the newest app version; a newer one than the installed gives code 50. */
    private static void doCheckAppUpdate(final Activity activity) {
        Map<String, String> parsMap = new HashMap<String, String>();
        parsMap.put("channel", mChannel.getChannelKey());
        HTRequest.post("version", parsMap, new HTRequest.HTRequestListener() {
            @Override
            public void onResult(int code, String msg, JSONObject data) {
                // A failed request or empty data ends silently, so the game hears nothing about
                // the check.
                if (code != 0 || data == null) {
                    return;
                }
                // Example: server version_code 12 with installed 11 sends code 50; an equal or
                // lower value sends nothing. A missing version_code reads as 0.
                int installedVersion;
                try {
                    // If the package lookup fails, the check stops without a callback.
                    installedVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    return;
                }
                HTAppUpdateInfo updateInfo = new HTAppUpdateInfo();
                updateInfo.versionCode = data.optInt("version_code");
                updateInfo.versionName = HTJSONHelper.getString(data, "version_name");
                updateInfo.downloadUrl = HTJSONHelper.getString(data, "url");
                if (updateInfo.versionCode > installedVersion) {
                    // Runs on the main looper, since HTRequest delivers its answer there.
                    HTDataCenter.getInstance().mListener.onCallBack(50, updateInfo);
                }
            }
        });
    }

    public static void onPause() {
        if (mChannel != null) mChannel.onPause();
    }

    public static void onResume() {
        if (mChannel != null) mChannel.onResume();
    }

    public static void onStart() {
        if (mChannel != null) mChannel.onStart();
    }

    public static void onStop() {
        if (mChannel != null) mChannel.onStop();
    }

    public static void onDestroy() {
        if (mChannel != null) mChannel.onDestroy();
    }

    public static void onRestart() {
        if (mChannel != null) mChannel.onRestart();
    }

    public static void onNewIntent(Intent intent) {
        if (mChannel != null) mChannel.onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mChannel != null) mChannel.onActivityResult(requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
    }

    public static void onConfirmExit() {
    }

    /**
     * The toast is posted to the main looper, so it appears after the caller returns; the result
     * is returned straight away.
     */
    public static boolean isLogined(boolean isShowTips) {
        boolean isLogined = mChannel.isLogined();
        if (!isLogined && isShowTips) {
            HTUtils.doShowToast("请先登录");
        }
        return isLogined;
    }

    /**
     * Same login test as isLogined, but never shows a toast.
     */
    public static boolean onStartGame() {
        return mChannel.isLogined();
    }

    public static void doLogin() {
        // null means no custom parameters for the channel's login.
        mChannel.doLogin(null);
    }

    public static void doSwitchAccount() {
        // HTBaseChannel turns this into doLogout(null); signing in again is up to the channel.
        mChannel.doSwitchAccount();
    }

    public static void doExit() {
        mChannel.doExit();
    }

    public static void doPay(HTPayInfo payInfo) {
        // HTBaseChannel keeps payInfo as mPayInfo before the channel pays; the result arrives as
        // listener code 30 or 31.
        mChannel.doPay(payInfo);
    }

    public static void onEnterGame(Map<String, String> gameInfoMap) {
        // The map is read for cp_server_id, cp_server_name, role_id, role_name, is_new_role and
        // role_level; a missing or non-numeric role_level becomes 0.
        mChannel.onEnterGame(gameInfoMap);
    }

    public static void onGameLevelChanged(int roleLevel) {
        mChannel.onGameLevelChanged(roleLevel);
    }

    public static void onPlayerRoleNameChanged(boolean isSucceed, String roleName) {
        mChannel.onPlayerRoleNameChanged(isSucceed, roleName);
    }

    public static void setShowFunctionMenu(boolean isShow) {
        mChannel.setShowFunctionMenu(isShow);
    }

    /** Sends the data to the HT server under action; its answer shows as a toast. */
    public static void doSendData(String action, Map<String, String> parsMap) {
        // The toast shows msg whatever the code, so a failed request shows HTRequest's
        // network-failure text. parsMap is sent as given, with no channel key added.
        HTRequest.post(action, parsMap, new HTRequest.HTRequestListener() {
            @Override
            public void onResult(int code, String msg, JSONObject data) {
                HTUtils.doShowToast(msg);
            }
        });
    }

    public static String getSDKVersion() {
        return HTConsts.HTSDK_VERSION;
    }

    public static String getChannelSDKVersion() {
        return mChannel.getChannelSDKVersion();
    }

    public static void setDebugEnable(boolean debugEnable) {
        // Writes the shared static flag in HTConsts.
        HTConsts.HTSDK_DEBUG = debugEnable;
    }

    public static void setLogEnable(boolean logEnable) {
        HTLog.setLogEnable(logEnable);
    }
}
