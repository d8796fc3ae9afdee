/* Stand-in for QuickSDK's exit result notifier. */
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String custom);
}
