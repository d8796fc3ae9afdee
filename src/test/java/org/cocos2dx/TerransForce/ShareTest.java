/*
 * Sends four shares after init and checks the callbacks recorded for them. A link or an image
 * gives the same result each time, and a share with neither gives a different one. The share for
 * social 9 is expected to give none at all.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import play.Host;
import play.ShadowZaltevelSdkManager;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void shareNeedsALinkOrAnImage() throws Exception {
        Host.start(true);
        ZaltevelSdkManager.init("x", 7);
        ZaltevelSdkManager.pushShare("4", "title", "text", "http://example.org", "");
        Host.idle();
        ZaltevelSdkManager.pushShare("2", "title", "text", "", "/sdcard/shot.png");
        Host.idle();
        ZaltevelSdkManager.pushShare("1", "title", "text", "", "");
        Host.idle();
        ZaltevelSdkManager.pushShare("9", "title", "text", "http://example.org", "");
        Host.idle();
        assertEquals(Arrays.asList("callBack(7, 7, \"\")", "callBack(7, 7, \"\")", "callBack(7, 8, \"\")"),
                ShadowZaltevelSdkManager.calls);
    }
}
