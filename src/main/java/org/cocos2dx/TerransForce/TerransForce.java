/*
 * Hosts the game's Cocos2d-x activity. It loads the native libraries before the base activity
 * starts, asks for storage and phone permissions on API 23 and later, and only after that wires up
 * the SDK, crash reporting and the static references in initGame. Static methods such as
 * disableDeviceSleep, setScreenOrientation and pushMessage work through the static mContext, mView
 * and mNotificationObj, so they depend on onCreateView and initGame having run first.
 * Notifications are scheduled through AlarmManager as a broadcast to TFBroadcastReceiver that
 * carries a serialized TFNotificationMessage. Lifecycle, result, configuration, focus and intent
 * callbacks are forwarded to HTGameProxy, and the back key goes to ZaltevelSdkManager.
 */
package org.cocos2dx.TerransForce;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.getkeepsafe.relinker.ReLinker;
import com.zaltevel.api.HTGameProxy;
import com.phanta.permissions.OnPermission;
import com.phanta.permissions.Permission;
import com.phanta.permissions.XXPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.xd.jiujian.guopan.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.PluginWrapper;

public class TerransForce extends Cocos2dxActivity
{
    public static final int convert = 1000;
    /**
     * Set in onCreateView from the GL view's context, which is this activity; the static helpers
     * below do nothing while it is still null.
     */
    protected static Activity mContext = null;
    /**
     * The window's decor view, assigned in initGame; disableDeviceSleep needs both this and
     * mContext to be set.
     */
    private static View mView = null;
    /**
     * Bundle key under which SerializeMethod stores the notification message; the receiving side
     * must read the extra with this same key.
     */
    public static final String SER_KEY = "org.cocos2dx.TerransForce.TerransForce.message";
    /**
     * Instance used by the static pushMessage to reach SerializeMethod; it is assigned only in
     * initGame, so pushMessage relies on initGame having run.
     */
    public static TerransForce mNotificationObj = null;

    private static final String TAG = "[phanta]" + TerransForce.class.getSimpleName();
    /**
     * 加载 TerransForce
     *
     * @param context 上下文
     */
    public static void LoadLibs(Context context) {
        try {
            // Failures are logged and swallowed, so onCreate carries on even if no library was
            // loaded.
            LoadTerransForceLib(context);
        } catch (Exception e) {
            Log.e(TAG, "LoadLibs failed", e);
        }

    }
    /**
     * 读取 小包 文件  TerransForce_Update
     *
     * @param context     上下文
     */
    private static void LoadTerransForceLib(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String sPackName = applicationInfo.packageName;
            String soName = "libTerransForceUpdate.so";
            String writePath = getSDPath();

            // An empty result from getSDPath (storage not mounted) picks the fallback branch. With
            // storage mounted the path becomes "<sd>/playmore/<package>/TFDebug/".
            if (writePath.length() > 1) {
                writePath += "playmore/";
                writePath += sPackName;
                writePath += "/TFDebug/";
            } else {
                writePath = Environment.getExternalStorageDirectory().getPath() + "/" + sPackName + "/";
            }
            File soDownloadFile = new File(writePath + soName);
            // Private app directory; the library is always loaded from here or from the APK, never
            // straight from external storage.
            File dir = context.getDir("libs", Context.MODE_PRIVATE); //data/data目录
            File soFile = new File(dir, soName);

            // 外部存储任何应用都可写入，只有可调试版本才复制其中的 so
            if (soDownloadFile.exists() && (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                FileInputStream fis = new FileInputStream(soDownloadFile);
                FileOutputStream fos = new FileOutputStream(soFile);
                Log.v(TAG, "FileOutputStream:" + fos.toString() + ",soName:" + soName);

                // 将下载的 so 复制到私有目录
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                // Reads in 1024-byte chunks until read returns -1, buffering the whole file in
                // memory before it is written out in one call.
                while ((len = fis.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                byte[] bytes = baos.toByteArray();
                fos.write(bytes);

                baos.close();
                fos.close();
                fis.close();
            }
            //加载下载目录so
            if (soFile.exists()) {
                ReLinker.loadLibrary(context, "GCloudVoice");
                System.load(soFile.getAbsolutePath());
            } else {
                //加载applicationInfo.sourceDir目录so
                ReLinker.loadLibrary(context, "GCloudVoice");
                // With no private copy, both libraries come from the APK through ReLinker.
                ReLinker.loadLibrary(context, "TerransForce");
            }

        } catch (Exception e) {
            Log.e(TAG, "LoadLibs failed", e);
        }
    }
    /**
     * 获取安卓手机sd卡的路
     *
     * @return String
     */
    private static String getSDPath() {
        boolean sdExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

        // Stays empty when external storage is not mounted, which callers test with length() > 1.
        String sSDDirectory = "";
        if (sdExist) {
            sSDDirectory = Environment.getExternalStorageDirectory()
                    .toString();
            sSDDirectory = sSDDirectory + "/";
        }

        return sSDDirectory;

    }

    /**
     * 权限检测
     */
    private void checkPermission() {
        // Phone state is requested together with the whole storage group, and initGame runs only
        // if every one of them is granted.
        String[] all = new String[]{Manifest.permission.READ_PHONE_STATE};
        XXPermissions.with(this)
                .constantRequest()//可设置被拒绝后继续申请，直到用户授权或者永久拒绝
                .permission(Permission.Group.STORAGE, all)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            TerransForce.this.initGame();
                        } else {
                            // A partial grant is treated the same as a denial.
                            TerransForce.this.showMissingPermissionDialog();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        TerransForce.this.showMissingPermissionDialog();
                    }

                });
    }

    /**
     * 显示缺失权限提示
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("提示");
        alertDialog.setMessage("游戏需要获得手机权限才能正常进行游戏，请前往应用设置页面打开存储和电话权限，点击“我知道了”前往应用设置页面");

        // 拒绝, 退出应用
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("我知道了",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Opens the app's settings page, then finishes and exits, so the game
                        // restarts from onCreate once the user returns with permissions.
                        XXPermissions.gotoPermissionSettings(TerransForce.this);
                        finish();
                        System.exit(0);
                    }
                });
        alertDialog.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Native libraries are loaded before the base activity's onCreate runs.
        LoadLibs(this);
        super.onCreate(savedInstanceState);

    	GCloudVoiceEngine.getInstance().init(getApplicationContext(), this);
        // Runtime permissions exist only from API 23, so older devices go straight to initGame.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //小于23 不用申请
            initGame();
        } else {
            //23及以上 请求设备运行权限
            checkPermission();
        }
    }

    public void initGame() {
        mView = getWindow().getDecorView();
        // Screen-on is off by default; the game can turn it on later through disableDeviceSleep.
        mView.setKeepScreenOn(false);
        TFWebView.setActivity(this);
        mNotificationObj = this;

        ZaltevelSdkManager.init(this);

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Flips the source vertically with a scale of (1, -1), then draws the flipped copy stretched
     * over the full width by height target. For example, a 100x200 source drawn to 240x1080 is
     * scaled 2.4 times horizontally and 5.4 times vertically.
     */
    private Bitmap convert(Bitmap source, int width, int height)
    {
        int w = source.getWidth();
        int h = source.getHeight();

        Bitmap newb = Bitmap.createBitmap(
                width, height, Bitmap.Config.ARGB_8888); // 创建指定宽高的新位图

        Canvas cv = new Canvas(newb);

        Matrix m = new Matrix();
        m.postScale(1, -1);   //镜像垂直翻转

        Bitmap new2 = Bitmap.createBitmap(source, 0, 0, w, h, m, true);

        //将翻转后的图缩放绘制到目标尺寸
        cv.drawBitmap(new2, new Rect(0, 0, new2.getWidth(), new2.getHeight()),
                new Rect(0, 0, width, height), null);

        return newb;
    }

    private Bitmap rotateBitmap(Bitmap origin, float alpha) {
        if (origin == null) {
            return null;
        }
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(alpha);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, 1000, height, matrix, false);
        //生成了新图时回收原图
        if (!newBM.equals(origin)) {
            origin.recycle();
        }
        return newBM;
    }

    Bitmap adjustPhotoRotation(Bitmap bm, int x ,int y,final int orientationDegree) {

        //以图片中心为旋转中心
        Matrix m = new Matrix();
        m.setRotate(orientationDegree,  (float) bm.getWidth() / 2,
                (float) bm.getHeight() / 2);
        //因为旋转后画布大小变了,所以需要重新设置移动比例
        float dx;
        float yx;
        if(orientationDegree == 90){
            dx =  bm.getHeight();
            yx = 0;
        }else{
            dx =  bm.getHeight();
            yx =  bm.getWidth();
        }
        //dx,yx为旋转后需要移动的距离
        float[] values = new float[9];
        m.getValues(values);

        float x1 = values[Matrix.MTRANS_X];
        float y1 = values[Matrix.MTRANS_Y];

        m.postTranslate(dx - x1, yx - y1);

        Bitmap bm1 = Bitmap.createBitmap(1000, 100, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bm1);
        canvas.drawBitmap(bm, m, paint);

        return bm1;
    }

    /**
     * Fills the side bars left when the game's aspect ratio is narrower than the screen's. appWith
     * is the game width scaled to the full screen height; for a 2400x1080 screen and a 1280x720
     * game it is 1280*1080/720 = 1920, leaving 480 pixels, so each bar is 240 wide.
     */
    private void correctWinSize(int width0, int height0) {
        WindowManager wm = getWindowManager();
        int nWidth = wm.getDefaultDisplay().getWidth();
        int nHeight = wm.getDefaultDisplay().getHeight();
        float width = nWidth;
        float height = nHeight;
        float appWith = width0 * height / height0;
        // On a screen no wider than the scaled game width, nothing is added.
        if(width > appWith)
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Full decode, so outWidth and outHeight hold the decoded image size.
            options.inJustDecodeBounds = false;
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.img_bg,options);
            float bannerW = (width - appWith) * 0.5f;
            float scaleX = bannerW / options.outWidth;
            float scaleY = height / options.outHeight;
            float scale = Math.max(scaleX, scaleY);
            int nImgHeight = nHeight;
            int nImgWidth = (int)Math.ceil(bannerW);
            int nBannerH = (int)Math.ceil(height);

            // One flipped and stretched bitmap is shared by both side images.
            Bitmap bmpTarget = convert(bmp,nImgWidth,nImgHeight);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(nWidth, nBannerH);
            params.height = nImgHeight;
            params.width = nImgWidth;
            params.setMargins(0, 0, 0,0);
            ImageView imgView = new ImageView(this);
            imgView.setImageBitmap(bmpTarget);
            addContentView(imgView,params);

            ImageView imgView0 = new ImageView(this);
            FrameLayout.LayoutParams params0 = new FrameLayout.LayoutParams(nWidth, nBannerH);
            // The right bar starts after the left bar and the game area; in the example above it
            // starts at 240 + 1920 = 2160.
            params0.setMargins((int)(nImgWidth+appWith), 0,0,0);
            params0.height = nImgHeight;
            params0.width = nImgWidth;
            imgView0.setImageBitmap(bmpTarget);
            addContentView(imgView0,params0);
        }
    }

    /**
     * Public entry for correctWinSize, taking the game's design width and height.
     */
    public void viewAddImage(int width0,int height0) {
        correctWinSize(width0,height0);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // TerransForce should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        mContext = (Activity) glSurfaceView.getContext();

        PluginWrapper.init(this);
        PluginWrapper.setGLSurfaceView(glSurfaceView);

        return glSurfaceView;
    }

    public static void disableDeviceSleep(final boolean notSleep) {
        if (mView != null && mContext != null) {
            // setKeepScreenOn touches the view, so it is posted to the UI thread; the flag is
            // final so the Runnable can capture it.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mView.setKeepScreenOn(notSleep);
                }
            });
        }
    }

    public static void enableScreenAutoRotate(final boolean autoRotate) {
        if (mContext != null) {
            // true follows the sensor in every direction; false ignores the sensor.
            if(autoRotate) {
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            }
            else {
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            }
        }
    }

    public static void setScreenOrientation(final float orientation) {
        if (mContext != null) {
            // The value is truncated to int, so 0.7 means landscape and 1.5 means portrait; any
            // other value leaves the orientation unchanged.
            if ((int)orientation == 0) {
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            else if ((int)orientation == 1) {
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    public void SerializeMethod(TFNotificationMessage message) {

        //Get an instance of the AlarmManager
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        //Create an intent for TFBroadcastReceiver & a bundle for passing object
        Intent intent = new Intent(this, TFBroadcastReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(SER_KEY, message);
        intent.putExtras(bundle);
        //Use the intent in a PendingIntent
        PendingIntent pendingintent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //Trigger mark seconds after the call
        long triggerAtMillis = System.currentTimeMillis() + message.getMark() * 1000L;

        //The PendingIntent will allow the alarm manager to run the command within 'intent' at a specified time - triggerAtMillis
        if (message.getRepeatTimes() <= 1) {
            Log.v("MyService", "alarmManager ");
            alarmManager.set(AlarmManager.RTC, triggerAtMillis, pendingintent);
        } else {
            Log.v("MyService", "alarmManager repeat");
            alarmManager.setRepeating(AlarmManager.RTC, triggerAtMillis, message.getMark() * 1000L, pendingintent);
        }
    }

    //push a notification message
    public static void pushMessage(String message, int mark, int repeats) {
        System.out.println("TFNotification.passFromJni()" + mark);

        TFNotificationMessage nmObj = new TFNotificationMessage();
        nmObj.setMessage(message);
        nmObj.setMark(mark);
        nmObj.setId(repeats);
        nmObj.setRepeatTimes(repeats);

        mNotificationObj.SerializeMethod(nmObj);

    }

    //remove notification (only logs)
    public static void removeNotification() {
        System.out.println("TFNotification.removeNotification()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        HTGameProxy.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HTGameProxy.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        HTGameProxy.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        HTGameProxy.onStop();
    }

    @Override
    protected void onDestroy() {
        // The proxy is notified before the base teardown, the reverse of the other lifecycle
        // callbacks.
        HTGameProxy.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HTGameProxy.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HTGameProxy.onActivityResult(requestCode, resultCode, data);
        // Both HTGameProxy and ZaltevelSdkManager see every result, whatever the request code.
        ZaltevelSdkManager.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HTGameProxy.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        HTGameProxy.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HTGameProxy.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int pKeyCode, KeyEvent pKeyEvent) {
        boolean ret = true;

        // Back is always consumed (ret stays true) and handed to loginExit; every other key falls
        // through to the base activity.
        switch (pKeyCode) {
            case KeyEvent.KEYCODE_BACK:
                ZaltevelSdkManager.loginExit();
            break;
        default:
            ret = super.onKeyDown(pKeyCode, pKeyEvent);
        }

        return ret;
    }
}
