/*
 * Runs one runtime permission request through a fragment with no view. request attaches it,
 * onCreate asks for the permissions still missing, and onRequestPermissionsResult rechecks the
 * real state, may ask again, then detaches itself and reports. The list, the constant flag and the
 * callback are set before the add, so onCreate can read them.
 */
package com.phanta.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Headless fragment that asks for the missing permissions and receives the answer.
 */
public final class PermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 1024;

    private List<String> mPermissions;
    private boolean mConstant;
    private OnPermission mCallback;

    /**
     * Commits with state loss allowed, so a request made after the activity saved its state still
     * attaches instead of throwing.
     */
    static void request(Activity activity, List<String> permissions, boolean constant, OnPermission callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = permissions;
        fragment.mConstant = constant;
        fragment.mCallback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestMissing();
    }

    private void requestMissing() {
        List<String> denied = XXPermissions.getDenied(getActivity(), mPermissions);
        requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * Denials are recomputed with checkSelfPermission rather than read from grantResults. Example:
     * READ and WRITE storage, with WRITE refused but still explainable. Constant mode asks for
     * WRITE again; otherwise the callback gets hasPermission([READ], false) and then
     * noPermission([WRITE], false).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> denied = XXPermissions.getDenied(getActivity(), mPermissions);
        boolean permanent = false;
        for (String permission : denied) {
            // A denied permission with no rationale to show counts as refused for good, and one
            // such permission stops constant re-asking.
            if (!shouldShowRequestPermissionRationale(permission)) {
                permanent = true;
            }
        }
        if (!denied.isEmpty() && mConstant && !permanent) {
            requestMissing();
            return;
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (denied.isEmpty()) {
            mCallback.hasPermission(mPermissions, true);
            return;
        }
        List<String> granted = new ArrayList<String>(mPermissions);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            mCallback.hasPermission(granted, false);
        }
        mCallback.noPermission(denied, permanent);
    }
}
