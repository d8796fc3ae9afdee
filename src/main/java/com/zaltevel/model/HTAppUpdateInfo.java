/*
 * Update offer sent with code 50 when the server's versionCode exceeds the installed one.
 */
package com.zaltevel.model;

public class HTAppUpdateInfo extends HTBaseEntity {
    public int versionCode;
    public String versionName;
    public String downloadUrl;
}
