/*
 * Stand-in for QuickSDK's billing: every order is answered unpaid, unless a test's own call to
 * setPaysForTest(true) lets it pay.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment sInstance = new Payment();

    private boolean mPays = false;
    public OrderInfo lastOrder;

    public static Payment getInstance() {
        return sInstance;
    }

    public void setPaysForTest(boolean pays) {
        mPays = pays;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        lastOrder = orderInfo;
        System.out.println("QuickSDK pay " + orderInfo);
        if (mPays) {
            QuickSDK.getInstance().payNotifier.onSuccess("qk" + orderInfo.cpOrderID, orderInfo.cpOrderID, orderInfo.extrasParams);
        } else {
            QuickSDK.getInstance().payNotifier.onFailed(orderInfo.cpOrderID, "-1", "unpaid");
        }
    }
}
