/*
 * Holds one channel session for HTGameProxy. onCreate loads the settings, login and logout results
 * update mUser, and role data arrives from the game's role calls. Subclasses supply the key, the
 * version and the menu, override the account and pay hooks, and report outcomes through the
 * protected Completed and Failed methods. All of these end in the single HTDataCenter listener.
 */
package com.zaltevel.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zaltevel.common.HTDataCenter;
import com.zaltevel.common.HTJSONHelper;
import com.zaltevel.common.HTSDKInfoReader;
import com.zaltevel.model.HTBaseEntity;
import com.zaltevel.model.HTError;
import com.zaltevel.model.HTPayInfo;
import com.zaltevel.model.HTPayResult;
import com.zaltevel.model.HTSDKInfo;
import com.zaltevel.model.HTUser;
import com.zaltevel.request.HTRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base of a channel adapter. It keeps the SDK settings, the logged-in user, the pay info and the
 * role data, and turns the channel's results into listener codes: 10/11 login, 20/21 logout,
 * 30/31 pay, 40 third-party exit and 41 game exit.
 */
public abstract class HTBaseChannel {
    protected Context mContext;
    protected HTSDKInfo mSDKInfo;
    /**
     * Non-null exactly while logged in: set only after a successful server check and cleared by
     * doLogoutCompleted.
     */
    protected HTUser mUser;
    protected HTPayInfo mPayInfo;

    protected String mServerId;
    protected String mServerName;
    protected String mRoleId;
    protected String mRoleName;
    /**
     * Zero until onEnterGame parses a level or onGameLevelChanged sets one.
     */
    protected int mRoleLevel;
    protected String mIsNewRole;

    protected String mCustomOrderNumber;
    protected String mCustomServerId;
    protected JSONObject mCustomOrderData;

    /**
     * Publishes the settings to HTDataCenter, replacing its empty default, so from then on
     * HTRequest posts to the configured serverUrl.
     */
    public void onCreate(Context context) {
        mContext = context;
        mSDKInfo = new HTSDKInfoReader().getSDKInfoFromFile(context);
        HTDataCenter.getInstance().mSDKInfo = mSDKInfo;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onStart() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public abstract String getChannelKey();

    public abstract String getChannelSDKVersion();

    protected abstract void doCreateFuntionMenu(boolean isFloatMenuButton);

    /**
     * isShow goes straight through as the float-menu flag.
     */
    public void setShowFunctionMenu(boolean isShow) {
        doCreateFuntionMenu(isShow);
    }

    public boolean isLogined() {
        return mUser != null;
    }

    public void doLogin(Map<String, String> customParsMap) {
    }

    public void doLogout(Map<String, String> customParsMap) {
    }

    /**
     * Switching relies on the subclass's doLogout; the base version is empty.
     */
    public void doSwitchAccount() {
        doLogout(null);
    }

    public void doPay(HTPayInfo payInfo) {
        mPayInfo = payInfo;
    }

    public void doExit() {
    }

    /**
     * Missing keys leave the fields null. Example: role_level "3" gives 3; a missing or
     * non-numeric value makes parseInt throw NumberFormatException, and the level becomes 0.
     */
    public void onEnterGame(Map<String, String> gameInfoMap) {
        mServerId = gameInfoMap.get("cp_server_id");
        mServerName = gameInfoMap.get("cp_server_name");
        mRoleId = gameInfoMap.get("role_id");
        mRoleName = gameInfoMap.get("role_name");
        mIsNewRole = gameInfoMap.get("is_new_role");
        try {
            mRoleLevel = Integer.parseInt(gameInfoMap.get("role_level"));
        } catch (NumberFormatException e) {
            mRoleLevel = 0;
        }
    }

    public void onGameLevelChanged(int roleLevel) {
        mRoleLevel = roleLevel;
    }

    /**
     * A failed rename keeps the old name.
     */
    public void onPlayerRoleNameChanged(boolean isSucceed, String roleName) {
        if (isSucceed) {
            mRoleName = roleName;
        }
    }

    /**
     * The channel login succeeded: the HT server checks it under this channel's key and answers
     * the HT user. This channel always asks for the check, so isNeedVerify is not read.
     */
    protected void doLoginCompleted(Map<String, String> sdkParsMap, Map<String, String> customParsMap, boolean isNeedVerify) {
        // Copies sdkParsMap so the caller's map stays unchanged. Custom values override channel
        // values on the same key, and the channel key is put last so neither can change it. For
        // example, sdk token a with custom token b posts b.
        Map<String, String> parsMap = new HashMap<String, String>(sdkParsMap);
        if (customParsMap != null) {
            parsMap.putAll(customParsMap);
        }
        parsMap.put("channel", getChannelKey());
        HTRequest.post("login", parsMap, new HTRequest.HTRequestListener() {
            @Override
            public void onResult(int code, String msg, JSONObject data) {
                // Failure reports code 11 with the server's msg, or with HTRequest's
                // network-failure text when the request itself failed.
                if (code != 0 || data == null) {
                    doLoginFailed(new HTError(msg));
                    return;
                }
                HTUser user = new HTUser();
                user.userId = HTJSONHelper.getString(data, "user_id");
                user.platformUserId = HTJSONHelper.getString(data, "platform_user_id");
                user.platformId = HTJSONHelper.getString(data, "platform_id");
                user.token = HTJSONHelper.getString(data, "token");
                user.custom = HTJSONHelper.getString(data, "custom");
                // Missing user fields become empty strings. mUser is set before code 10, so the
                // game sees isLogined true inside its callback.
                mUser = user;
                sendCallBack(10, mUser);
            }
        });
    }

    protected void doLoginFailed(HTError error) {
        sendCallBack(11, error);
    }

    protected void doLogoutCompleted(Map<String, String> customParsMap) {
        // Cleared before code 20, so the listener already sees the user as logged out.
        mUser = null;
        sendCallBack(20, null);
    }

    protected void doLogoutFailed(HTError error) {
        // A null error is replaced with a default logout-failure message; the other failure
        // methods pass null through.
        sendCallBack(21, error == null ? new HTError("注销失败") : error);
    }

    protected void doPayCompleted(HTPayResult payResult) {
        sendCallBack(30, payResult);
    }

    protected void doPayFailed(HTError error) {
        sendCallBack(31, error);
    }

    protected void doThirdPartyExit() {
        sendCallBack(40, null);
    }

    protected void doGameExit() {
        sendCallBack(41, null);
    }

    /**
     * Lets subclasses move channel results onto the main thread before reporting them.
     */
    protected void doRunnableOnMainLooper(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Needs HTGameProxy.init to have set the listener.
     */
    private void sendCallBack(int code, HTBaseEntity entity) {
        HTDataCenter.getInstance().mListener.onCallBack(code, entity);
    }
}
