/*
 * Named permission arrays for XXPermissions.permission; STORAGE bundles external storage read and
 * write so they are requested together.
 */
package com.phanta.permissions;

import android.Manifest;

public final class Permission {
    public static final class Group {
        /** 存储 */
        public static final String[] STORAGE = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
