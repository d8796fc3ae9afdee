/*
 * Empty-string defaults keep every field non-null, even when the settings file cannot be read.
 */
package com.zaltevel.model;

/**
 * The SDK settings read from assets by HTSDKInfoReader.
 */
public class HTSDKInfo extends HTBaseEntity {
    public String appId = "";
    public String appKey = "";
    public String extendKey = "";
    /** HT 服务器地址，以 / 结尾 */
    public String serverUrl = "";
}
