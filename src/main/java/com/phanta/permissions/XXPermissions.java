/*
 * Builder that collects permission names for an activity. If every name is already held, it
 * answers at once; otherwise it hands the list, the constant flag and the callback to
 * PermissionFragment. The call order is with, then optional constantRequest and permission, then
 * request.
 */
package com.phanta.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission requests: XXPermissions.with(activity).permission(...).request(callback).
 */
public final class XXPermissions {
    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<String>();
    private boolean mConstant;

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    /** 被拒绝后继续申请，直到用户授权或者永久拒绝 */
    public XXPermissions constantRequest() {
        mConstant = true;
        return this;
    }

    /**
     * Appends each group in order and keeps duplicates, so passing STORAGE twice lists four names.
     */
    public XXPermissions permission(String[]... permissions) {
        for (String[] group : permissions) {
            mPermissions.addAll(Arrays.asList(group));
        }
        return this;
    }

    /** All granted: hasPermission(all, true) at once; otherwise the missing ones are requested. */
    public void request(OnPermission callback) {
        // When nothing is missing, the callback runs synchronously on the caller's thread and no
        // fragment is added.
        if (getDenied(mActivity, mPermissions).isEmpty()) {
            callback.hasPermission(mPermissions, true);
            return;
        }
        PermissionFragment.request(mActivity, mPermissions, mConstant, callback);
    }

    /**
     * Keeps the input order; an empty list gives an empty result, which request treats as all
     * granted.
     */
    static List<String> getDenied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** 跳转到应用设置页面 */
    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
