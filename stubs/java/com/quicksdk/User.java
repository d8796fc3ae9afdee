/*
 * Stand-in for QuickSDK's User: login signs in the device's account (one uid kept per device, a
 * new token each time); logout signs it out; setGameRoleInfo keeps each role report.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.SharedPreferences;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class User {
    private static final User sInstance = new User();

    private UserInfo mUserInfo;
    public final List<String> roleReports = new ArrayList<String>();

    public static User getInstance() {
        return sInstance;
    }

    /**
     * Answers through the login notifier before it returns and shows no sign-in screen, whereas
     * the real QuickSDK login opens the channel's own sign-in UI.
     */
    public void login(Activity activity) {
        if (!Sdk.getInstance().inited) {
            QuickSDK.getInstance().loginNotifier.onFailed("-1", "not initialised");
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("quicksdk_device", 0);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            prefs.edit().putString("uid", uid).commit();
        }
        mUserInfo = new UserInfo(uid, UUID.randomUUID().toString());
        QuickSDK.getInstance().loginNotifier.onSuccess(mUserInfo);
    }

    public void logout(Activity activity) {
        if (mUserInfo == null) {
            QuickSDK.getInstance().logoutNotifier.onFailed("-1", "not logged in");
            return;
        }
        mUserInfo = null;
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreateRole) {
        String report = "isCreateRole=" + isCreateRole + " " + info;
        System.out.println("QuickSDK setGameRoleInfo " + report);
        roleReports.add(report);
    }
}
