/*
 * Stand-in for QuickSDK's callback of Extend functions.
 */
package com.quicksdk;

public abstract class BaseCallBack {
    public abstract void onSuccess(Object... t);

    public abstract void onFailed(Object... t);
}
