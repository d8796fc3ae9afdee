/*
 * Global SDK flags: a build version string and a writable debug switch.
 */
package com.zaltevel.common;

public class HTConsts {
    /** 调试模式：支付按 1 元下单 */
    public static boolean HTSDK_DEBUG = false;
    public static final String HTSDK_VERSION = "1.0.0";
}
