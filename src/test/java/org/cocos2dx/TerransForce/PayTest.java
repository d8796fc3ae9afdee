/*
 * Checks that an order must be accepted by HTServer before Payment sees it, that a refused order
 * never reaches Payment, and that debug mode charges 1 instead of the chosen sum. It also checks
 * gift codes and the version check at start.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quicksdk.Payment;
import com.quicksdk.entity.OrderInfo;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import play.Host;
import play.ShadowZaltevelSdkManager;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static void start() throws Exception {
        Host.start(true);
        ZaltevelSdkManager.init("x", 7);
        ZaltevelSdkManager.login();
        Host.idle();
        // Login leaves its own callBack among the recorded calls, so they are cleared here and
        // later checks see only what pay or a gift code adds.
        ShadowZaltevelSdkManager.calls.clear();
    }

    private static OrderInfo pay(int price, int count) throws Exception {
        // Reset first, so a refused order reads as null instead of the previous order.
        Payment.getInstance().lastOrder = null;
        ZaltevelSdkManager.pay(price, 10, count, 0, "元宝", "p1", "s1", "ext", "100", "10", "1", "0", "party", "iconB", "desc");
        Host.idle();
        return Payment.getInstance().lastOrder;
    }

    @Test
    public void payOrdersAtTheServerThenAtQuickSdk() throws Exception {
        start();
        OrderInfo order = pay(6, 1);
        // The expected count of 60 is the price 6 times the 10 passed as the second argument to
        // pay; coin_6 and the HT prefix come from HTServer's order answer.
        assertEquals(60, order.count);
        assertEquals("coin_6", order.goodsID);
        assertTrue(order.cpOrderID.startsWith("HT"));
        assertEquals(order.cpOrderID, order.extrasParams);

        Payment.getInstance().setPaysForTest(true);
        try {
            assertFalse(pay(6, 1).cpOrderID.equals(order.cpOrderID));
        } finally {
            // Payment is one static instance, so the flag goes back to unpaid even if the
            // assertion fails.
            Payment.getInstance().setPaysForTest(false);
        }
        assertEquals(null, pay(0, 1));
        assertEquals("充值金额错误", ShadowToast.getTextOfLatestToast());
        // The first number in each call is the function id 7 given to init; the entries come from
        // the unpaid order, the paid order and the order refused for price 0, in that order.
        assertEquals(Arrays.asList("callBack(7, 6, \"支付失败\")", "callBack(7, 5, \"支付成功\")",
                "callBack(7, 6, \"支付失败\")"), ShadowZaltevelSdkManager.calls);
        assertEquals(30.0, pay(6, 5).amount, 0);

        ZaltevelSdkManager.setDebugEnable(true);
        order = pay(6, 5);
        assertEquals("当前为Debug模式，选择金额为30.0元，实际充值金额为1元。", ShadowToast.getTextOfLatestToast());
        assertEquals(1.0, order.price, 0);
        assertEquals("coin_1", order.goodsID);
    }

    @Test
    public void giftCodeIsTakenOnce() throws Exception {
        start();
        // Made unique per run because HTServer keeps used codes for as long as the JVM runs.
        String code = "GIFT" + System.nanoTime();
        for (String[] useAndAnswer : new String[][]{{code, "礼包兑换成功"}, {code, "礼包码已被使用"}, {"", "礼包码不能为空"}}) {
            ZaltevelSdkManager.onUseGiftCode(useAndAnswer[0]);
            Host.idle();
            assertEquals(useAndAnswer[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void newerAppVersionReachesTheGame() throws Exception {
        try {
            System.setProperty("ht.newestVersion", "2");
            Host.start(true);
            assertEquals(Collections.singletonList("updatecallBack()"), ShadowZaltevelSdkManager.calls);
            System.setProperty("ht.newestVersion", "1");
            Host.start(true);
            assertEquals(Collections.emptyList(), ShadowZaltevelSdkManager.calls);
        } finally {
            System.clearProperty("ht.newestVersion");
        }
    }
}
