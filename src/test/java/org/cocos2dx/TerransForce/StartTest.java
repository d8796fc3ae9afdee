/*
 * Checks how TerransForce starts. With permissions allowed, the SDKs are set up and login reports
 * back. Refused permissions end in the missing-permission dialog with no crash reporter app id. A
 * failed SDK init offers retry and exit; there HTSDKInfoReader is shadowed to control the settings
 * it reads.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.zaltevel.common.HTSDKInfoReader;
import com.zaltevel.model.HTSDKInfo;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import play.Host;
import play.ShadowCrashReport;
import play.ShadowZaltevelSdkManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsTheSdkWhenPermissionsAreAllowed() throws Exception {
        // An update library is placed in the debug folder on external storage; the test expects
        // start not to copy it into the app's private libs folder.
        File debugDir = new File(Environment.getExternalStorageDirectory(), "playmore/com.xd.jiujian.guopan/TFDebug");
        debugDir.mkdirs();
        new FileOutputStream(new File(debugDir, "libTerransForceUpdate.so")).close();
        TerransForce activity = Host.start(true);
        assertFalse(new File(activity.getDir("libs", 0), "libTerransForceUpdate.so").exists());

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(GCloudVoiceEngine.getInstance().inited);
        assertEquals("YOUR_BUGLY_APP_ID", ShadowCrashReport.appId);
        // getBoolean defaults to true here, so the assertion passes only if start wrote isFirstRun
        // as false.
        assertFalse(activity.getSharedPreferences("ht_quick", 0).getBoolean("isFirstRun", true));
        assertEquals("desc = x   fuctionid = 7", ZaltevelSdkManager.init("x", 7));
        assertEquals("1.0.0", ZaltevelSdkManager.getSDKVersion());
        assertEquals("2.7.0", ZaltevelSdkManager.getChannelSDKVersion());
        ZaltevelSdkManager.login();
        Host.idle();
        // The first number is the function id 7 from init; the login result is expected to be the
        // first recorded call.
        assertEquals("callBack(7, 1, \"登录成功\")", ShadowZaltevelSdkManager.calls.get(0));
    }

    @Test
    public void refusedPermissionsAreAskedAgainThenShowTheMissingPermissionDialog() throws Exception {
        // With a rationale to show, the first start is expected to ask again rather than show a
        // dialog.
        setRationale(true);
        TerransForce activity = Host.start(false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Turning the rationale off before the refusal makes the denial look final, and only then
        // is the dialog expected.
        setRationale(false);
        Host.answerPermissions(activity, false);
        Host.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("我知道了", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertNull(ShadowCrashReport.appId);
    }

    private static void setRationale(boolean show) {
        for (String permission : new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .setShouldShowRequestPermissionRationale(permission, show);
        }
    }

    /**
     * Makes every getSDKInfoFromFile call return one shared HTSDKInfo, so the test can change
     * settings between tries; instrumentedPackages in the test's Config lets the shadow apply to
     * this non-framework class.
     */
    @Implements(HTSDKInfoReader.class)
    public static class ShadowEmptyAppIdReader {
        static final HTSDKInfo info = new HTSDKInfo();

        @Implementation
        public HTSDKInfo getSDKInfoFromFile(Context context) {
            return info;
        }
    }

    @Test
    @Config(shadows = ShadowEmptyAppIdReader.class, instrumentedPackages = "com.zaltevel.common.HTSDKInfoReader")
    public void failedInitShowsRetryAndExit() throws Exception {
        // Only appKey is set, and start is expected to fail the SDK init and show the dialog.
        ShadowEmptyAppIdReader.info.appKey = "key";
        Host.start(true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出游戏", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        ShadowEmptyAppIdReader.info.appId = "app";
        assertTrue(Host.click("重试"));
        assertFalse(dialog.isShowing());
        // The latest dialog is still the old one, so the retry with appId set raised no new
        // dialog.
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
