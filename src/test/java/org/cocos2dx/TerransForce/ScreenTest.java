/*
 * Checks screen handling on a landscape 800 by 480 mdpi screen: side banners around a game
 * narrower than the screen, keep-screen-on, orientation requests, link intents and saving a
 * picture to the gallery.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import play.Host;

/**
 * At mdpi one dp is one pixel, so the content is 800 pixels wide, which the widths and margins
 * below rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ScreenTest {
    @Test
    public void bannersFillTheSidesOfANarrowerGame() throws Exception {
        TerransForce activity = Host.start(true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A game as wide as the screen leaves no room, so only the game view is expected in the
        // content.
        ZaltevelSdkManager.viewAddImage(800, 480);
        Host.idle();
        assertEquals(1, content.getChildCount());

        // A width of 400 leaves 800 - 400 = 400 pixels, expected as two banners of 200: the left
        // at margin 0 and the right at 800 - 200 = 600.
        ZaltevelSdkManager.viewAddImage(400, 480);
        Host.idle();
        assertEquals(3, content.getChildCount());
        FrameLayout.LayoutParams left = (FrameLayout.LayoutParams) content.getChildAt(1).getLayoutParams();
        FrameLayout.LayoutParams right = (FrameLayout.LayoutParams) content.getChildAt(2).getLayoutParams();
        assertEquals(200, left.width);
        assertEquals(0, left.leftMargin);
        assertEquals(200, right.width);
        assertEquals(600, right.leftMargin);
        assertTrue(content.getChildAt(2) instanceof ImageView);

        TerransForce.disableDeviceSleep(true);
        Host.idle();
        assertTrue(activity.getWindow().getDecorView().getKeepScreenOn());
        TerransForce.enableScreenAutoRotate(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, activity.getRequestedOrientation());
        TerransForce.setScreenOrientation(1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void linksOpenAViewIntent() throws Exception {
        Host.start(true);
        ZaltevelSdkManager.openQQ("12345");
        // getNextStartedActivity hands out intents in the order they were started, so the later
        // call below gets the openUrl one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The QQ number lands as the uin parameter of the mqqwpa link.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", intent.getDataString());
        ZaltevelSdkManager.openUrl("http://example.org");
        assertEquals("http://example.org", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void savedImageIsCopiedAndScanned() throws Exception {
        Host.start(true);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 4 by 4 PNG is written so that the copy can be checked for a non-zero length.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ZaltevelSdkManager.saveImageToGallery(png.getPath());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "glshot").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // The scan broadcast is expected to be the first one sent and to carry the copy's path,
        // not the source file's.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file://" + saved[0].getAbsolutePath(), scan.getDataString());
    }
}
