/*
 * Result callback for a permission request; hasPermission can be followed by noPermission when
 * only some permissions are granted.
 */
package com.phanta.permissions;

import java.util.List;

public interface OnPermission {
    /** granted: the granted permissions; isAll: every requested permission is granted */
    void hasPermission(List<String> granted, boolean isAll);

    /** denied: the refused permissions; quick: refused for good (never ask again) */
    void noPermission(List<String> denied, boolean quick);
}
