package com.zaltevel.gl2.jiujian;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
