/*
 * Static bridge between the Cocos2d-x game and the HTGameProxy SDK. Native code calls the public
 * static methods to log in, pay, share, enter the game or exit. SDK events reach mProxyListener or
 * the share listener, and both turn them into the small result codes below. resultCallback then
 * queues the native callBack on the GL thread, using the function id stored by init(String, int).
 * init(Activity) must run first because it stores mActivity, which the dialogs, sharing, saving
 * and exit paths all use.
 */
package org.cocos2dx.TerransForce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.zaltevel.api.HTGameProxy;
import com.zaltevel.listener.HTProxyListener;
import com.zaltevel.model.HTAppUpdateInfo;
import com.zaltevel.model.HTBaseEntity;
import com.zaltevel.model.HTError;
import com.zaltevel.model.HTGameInfo;
import com.zaltevel.model.HTPayInfo;
import com.zaltevel.model.HTUser;
import com.zaltevel.model.HTWXBindInfo;
import com.zaltevel.plugin.share.HTSharePlugin;
import com.xd.jiujian.guopan.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class ZaltevelSdkManager {
	public static String Tag = "XYJ";

    /**
     * Login fields are filled by the code-10 branch of mProxyListener and read by the getters;
     * they stay empty strings until a login succeeds.
     */
    public static String userid = "";
    public static String platformUserId = ""; // 用户的平台ID
    public static String platformId = "";
    public static String token = "";
    public static String custom = "";
    /**
     * Result codes sent to native callBack as its second argument; the SDK's own codes (10, 11,
     * 20, ...) are translated into these.
     */
    private static int LOGIN_IN_SUCESS = 1; // 登录成功
    private static int LOGIN_IN_FAIL = 2; // 登录失败
    private static int LOGIN_OUT_SUCESS = 3; //注销账号成功
    private static int LOGIN_OUT_FAIL = 4; //注销账号失败
    private static int PAY_SUCESS = 5; //支付成功
    private static int PAY_FAIL = 6; //支付失败
    private static int LOGIN_SHARE_SUCESS = 7; //分享成功
    private static int LOGIN_SHARE_FAIL = 8; //分享失败
    private static int ACCELEROMETER_NOTICE = 9; //加速计 
    private static int EXIT_GAME = 100; //退出游戏。第三方渠道退出 或 游戏自带退出
    
    /**
     * Function id passed back to native on every callBack; it stays 0 until init(String, int)
     * stores one.
     */
    private static int fuctionID = 0;
    
    // 分享类型
    private static final int Share_WeiXinGroup = 1;
    private static final int Share_QQGroup = 2;
    private static final int Share_WeiBo = 3;
    private static final int Share_WeiXin = 4;
    private static final int Share_QQ = 5;
    private static Activity mActivity = null;
    
    // 分享 APPID
    private static String WXAPP_ID = "HT_WECHAT_SHARE_APPID";
    private static String QQAPP_ID = "HT_QQ_SHARE_APPID";
    private static String SinaAPP_KEY = "HT_SINA_SHARE_APPKEY";

	private static HTAppUpdateInfo UpdateInfo;
    
    /**
     * Example: code 10 copies the HTUser fields into the statics and calls resultCallback(1, ...),
     * which on the GL thread becomes callBack(fuctionID, 1, desc). Unlisted codes are ignored.
     */
    public static HTProxyListener mProxyListener = new HTProxyListener()
	{
		@Override
		public void onCallBack(int nCallBackCode , HTBaseEntity htBaseEntityObj)
		{
			switch (nCallBackCode){
			case 10: // 登录成功
				{
					HTUser loginUser = (HTUser) htBaseEntityObj;
					userid = loginUser.userId;
					platformUserId = loginUser.platformUserId;
					platformId = loginUser.platformId;
					token = loginUser.token;
					custom =  loginUser.custom;
					Log.d(Tag, "登录成功，user=" + loginUser.toString());
					resultCallback(LOGIN_IN_SUCESS , "登录成功");
				}
				break;
			case 11: // 登录失败
				{
					HTError loginError = (HTError) htBaseEntityObj;
					Log.e(Tag, "登录失败，message=" + loginError.message);
					resultCallback(LOGIN_IN_FAIL , loginError.message);
				}
			break;
			case 20: // 切换账号成功
				{
					Log.d(Tag, "切换账号成功");
					// new Handler() binds to the looper of the thread delivering this callback, so
					// the logout result reaches the game 500 ms later from that thread.
					new Handler().postDelayed(new Runnable(){
					    public void run() {
					    	resultCallback(LOGIN_OUT_SUCESS , "注销成功");
					    }
					 }, 500);
				}
				break;
			case 21: // 切换账号失败
				{
					HTError switchAccountError = (HTError) htBaseEntityObj;
					resultCallback(LOGIN_OUT_FAIL , "注销失败");
					Log.e(Tag, "切换账号失败，message=" + switchAccountError.message);
				}
				break;
			case 30: // 支付成功
				{
					Log.d(Tag, "支付成功");
					resultCallback(PAY_SUCESS , "支付成功");
				}
				break;
			case 31: // 支付失败
			{
					HTError payError = (HTError) htBaseEntityObj;
					Log.e(Tag, "支付失败，message=" + payError.message);
					resultCallback(PAY_FAIL , payError.message);
			}
				break;
			case 40: // 第三方渠道退出
				{
					Log.d(Tag, "第三方渠道退出");
					// 这里退出游戏
					exitGameAfterCallback();
				}
				break;
			case 41: // 游戏自带退出
				{
					// 需要游戏自己显示退出游戏交互界面
					showExitGameDialog();
					Log.d(Tag, "游戏自带退出");
				}
				break;
			case 50:
				{
					// APP更新
					HTAppUpdateInfo appUpdateInfo = (HTAppUpdateInfo) htBaseEntityObj;
					// Only the native update hook is called; it takes no arguments, and the update
					// info is just logged.
					updatecallBack();
					Log.d(Tag, "APP需要更新，appUpdateInfo=" + appUpdateInfo.toString());
				}
				break;
			case 60: // 微信绑定查询
				{
					HTWXBindInfo info = (HTWXBindInfo) htBaseEntityObj;
					Log.d(Tag, "微信绑定查询完成，info=" + info.toString());
				}
				break;
			default:
				break;
			}
		}
	};

	String sdCardPath;
	/**
	 * Share channel keys indexed by pushShare; the order here fixes which TypeID reaches which
	 * channel.
	 */
	static String[] socials = {"qq", "qzone", "wechat_session", "wechat_timeline", "sina"};
	
	public static void init(Activity activity){
		// Stored before any SDK call because init, onCreate and initShareSdk all read mActivity.
		mActivity = activity;
		System.out.println("-----初始化黑桃SDK----");
		HTGameInfo gameInfo = new HTGameInfo(
				"古龙群侠传2", "gl2", HTGameInfo.HTDirection.Landscape);
		
		HTGameProxy.init(mActivity, gameInfo, mProxyListener);
		
		HTGameProxy.setLogEnable(false);
		HTGameProxy.setDebugEnable(false);
		HTGameProxy.onCreate(mActivity);
		initShareSdk();
		System.out.println("----初始化黑桃SDK end----");
	}
	public static void onActivityResult(int requestCode, int resultCode, Intent data){
	}
	private static void initShareSdk() {
		Map<String, String> wxMapPars = new HashMap<String, String>();
		wxMapPars.put("app_id", WXAPP_ID);
		Map<String, String> qqMapPars = new HashMap<String, String>();
		qqMapPars.put("app_id", QQAPP_ID);
		Map<String, String> sinaMapPars = new HashMap<String, String>();
		sinaMapPars.put("app_key", SinaAPP_KEY);
		
		// Each channel gets its own parameter map; the chat and timeline channels used by
		// pushShare are both initialised under the single "wechat" key.
		HTSharePlugin.plugin().initPlugin(mActivity, wxMapPars, "wechat");
		HTSharePlugin.plugin().initPlugin(mActivity, qqMapPars, "qq");
		HTSharePlugin.plugin().initPlugin(mActivity, sinaMapPars, "sina");

		HTSharePlugin.plugin().setShareListener(new HTSharePlugin.HTShareListener() {
			@Override
			public void onShareSuccess(HTSharePlugin.HTSharePluginObject shareObject) {
				System.out.println("LOGIN_SHARE_SUCESS");
				resultCallback(LOGIN_SHARE_SUCESS , "");
			}
			
			@Override
			public void onShareFailure(HTSharePlugin.HTSharePluginObject shareObject) {
				System.out.println("LOGIN_SHARE_FAIL");
				resultCallback(LOGIN_SHARE_FAIL , "");
			}
		});
	}
	
	 public static String setTestFuctionID(int callBackFunctionId) 
	 {
		 System.out.println("callBackFunctionId2 = " + callBackFunctionId);
		 return "fuctionid2 = " + callBackFunctionId;
	 }

    /**
     * Overload called from native; the id it stores is sent with every later result, so it must
     * run before results are expected.
     */
    public static String init(String desc, int callBackFunctionId) 
    {
    	System.out.println("callBackFunctionId = " + callBackFunctionId);
    	fuctionID = callBackFunctionId;
    	return "desc = " + desc + "   fuctionid = " + callBackFunctionId;
    }
    
    public static boolean isLogined(boolean paramBoolean){
         Log.d(Tag, "isLogined...");
         return HTGameProxy.isLogined(paramBoolean);
         
         
    }
    /**
     * Events may arrive on any thread; queueEvent moves the native call onto the GL thread, where
     * the game's native code runs.
     */
    public static void resultCallback(final int nResult , final String desc){
    	Log.d(Tag, "result SDKCallBack ...." + nResult);
    	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
    	    public void run() {
    	    	Log.d(Tag, "SDKCallBack....fuctionID:  " + nResult );
		    	callBack(fuctionID, nResult,desc);
    	    }
    	});
    	
    }
    public static void login(){
		 Log.d(Tag, "start login...");
		 HTGameProxy.doLogin();
    }
    
    public static void loginOut(){
		 Log.d(Tag, "start switchAccount...");
		 HTGameProxy.doSwitchAccount();
    }
    
    public static void loginExit(){
    	Log.d(Tag, "start Exit Game...");
    	HTGameProxy.doExit();
    }
    
    public static void roleNameChanged(String name){
    	Log.d(Tag, "role Name Changed...");
    	HTGameProxy.onPlayerRoleNameChanged(true, name);
    }
    
    
    /**
     * The SDK's product id comes from CoinImagePath, not from the productId argument. The letters
     * are tested in order A, B, C, so "coinBA" yields gl2_fulia, and a path with none of them
     * yields an empty id.
     */
    public static void pay(int price, int rate, int count, int fixedMoney, String unitName
    	, String productId, String serverId, String cpExtendInfo, String sycee, String level
    	, String viplevel, String isPayMonth, String party, String CoinImagePath, String description){
    	JSONObject customJson = new JSONObject();
    	// If put throws, the exception is only printed and whatever keys were added so far are
    	// still sent.
    	try {
			customJson.put("user_balance", sycee);
			customJson.put("vip_level", viplevel);
	    	customJson.put("role_level", level);
	    	customJson.put("user_party", party);
	    	customJson.put("is_pay_month", isPayMonth);
	    	customJson.put("coin_image_name", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}    	
    	// This local shadows the static custom field, so a payment never changes the value
    	// returned by getcustom.
    	String custom = customJson.toString();
    	Log.d(Tag, "start Exit pay...");
    	String coinProductId;
    	if(CoinImagePath.indexOf("A") != -1)
    	{
    		coinProductId = "gl2_fulia";
    	}
    	else if(CoinImagePath.indexOf("B") != -1)
    	{
    		coinProductId = "gl2_fulib";
    	}
    	else if(CoinImagePath.indexOf("C") != -1)
    	{
    		coinProductId = "gl2_fulic";
    	}
    	else
    	{
    		coinProductId = "";
    	}
    	Log.d(Tag, "pay data: price:" + price + " rate:" + rate + " count:" + count + " fixedMoney:" 
    		+ fixedMoney + " unitName:" + unitName + " productId:" + coinProductId + " serverId:" 
    		+ serverId + " cpExtendInfo:" + cpExtendInfo + " name:" + CoinImagePath + " description:" + description + " custom:" + custom);
    	
    	HTPayInfo payInfo = new HTPayInfo(price, rate, count, fixedMoney, unitName
    			, coinProductId, serverId, CoinImagePath, "", description , cpExtendInfo, custom);
    	HTGameProxy.doPay(payInfo);
    }
    public static boolean startGame(){
    	Log.d(Tag, "start startGame...");
		return HTGameProxy.onStartGame();
    }
    
    public static void enterGame(final String serverid, final String servername,
    		final String roleid, final String rolename,
    		final String rolelevel, final String is_roleNew){
    	Log.d(Tag, "start enterGame...");
    	Log.d(Tag, "enterGame data: serverid:" + serverid + " servername:" + servername
    			+ " roleid:" + roleid + " rolename:" + rolename + " level:" + rolelevel
    			+ " isNewRole:" + is_roleNew);
    	
    	// Without a logged-in user the method returns after logging, and the game receives no
    	// result.
    	if(!HTGameProxy.isLogined(true)){
    		Log.e(Tag, "未登录，不可以开始游戏");
    		return;
    	}
		Map<String, String> parsMap = new HashMap<String, String>();
		parsMap.put("cp_server_id", serverid);
		parsMap.put("cp_server_name", servername);
		parsMap.put("role_id", roleid);
		parsMap.put("role_name", rolename);
		parsMap.put("role_level", rolelevel);
		parsMap.put("is_new_role", is_roleNew);
		
		HTGameProxy.onEnterGame(parsMap);
		
	}
    
    public static void ShowFunctionMenu(boolean bShowMenu)
    {
    	HTGameProxy.setShowFunctionMenu(bShowMenu);
    }
    /**
     * Confirming leads to the same exit sequence as a channel-driven exit; cancelling just closes
     * the dialog.
     */
    private static void showExitGameDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage("确定要退出游戏吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				ZaltevelSdkManager.exitGameAfterCallback();
			}
		});

		builder.setNegativeButton("取消", null);
		builder.create().show();
	}
    /** 先通知游戏 EXIT_GAME，GL 线程执行完这个回调后再退出游戏 */
    private static void exitGameAfterCallback()
    {
		resultCallback(EXIT_GAME , "第三方 SDK 退出");
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			public void run() {
				exitGame();
			}
		});
    }
    private static void exitGame()
    {
		// The SDK is told first, then the activity finishes and the process ends, so nothing after
		// System.exit runs.
		HTGameProxy.onConfirmExit();
		mActivity.finish();
		System.exit(0);
    }
    public static String getuserid()
    {
    	return userid;
    }
    public static String getplatformUserId()
    {
    	return platformUserId;
    }
    public static String getplatformId()
    {
    	// Returns a fixed string rather than the platformId field filled at login.
    	return "673";
    }
    public static String gettoken()
    {
    	return token;
    }
    public static String getcustom()
    {
    	return custom;
    }
    
    public static void GameLevelChanged(int level)
    {
    	HTGameProxy.onGameLevelChanged(level);
    }
    
    private static void doRunnableOnMainLooper(Runnable r)
    {
        // Posting to the main looper lets callers on the GL thread reach activity views safely
        // from the UI thread.
        Handler h = new Handler(mActivity.getMainLooper());
        h.post(r);
    }
    
    public static void openQQ(String qqnum)
    {
    	// The activity is taken from the GL view's context, not from mActivity; an unhandled URI
    	// scheme makes startActivity throw ActivityNotFoundException.
    	Activity activity = (Activity)(Cocos2dxGLSurfaceView.getInstance().getContext());
    	
		final String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqnum;// uin是发送过去的qq号码
		System.out.println("-----openQQ---- url="+url);
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
    
    public static void onUseGiftCode(String giftCode)
    {
    	Map<String, String> parsMap = new HashMap<String, String>();
    	parsMap.put("cardno", giftCode);
    	
    	// The gift code travels under the key cardno in a gamegiftuse request; any answer arrives
    	// through the SDK, not as a return value.
    	HTGameProxy.doSendData("gamegiftuse", parsMap);
    }
    
    public static void openUrl(String url)
    {
    	Activity activity = (Activity)(Cocos2dxGLSurfaceView.getInstance().getContext());
    	System.out.println("-----openUrl---- url="+url);
    	activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
    
    public static void pushShare(String TypeID, String Title, String Msg, String WebUrl, String ImagePath)
    {
    	// A non-numeric TypeID throws NumberFormatException here, before anything is shared.
    	final int typeID = Integer.parseInt(TypeID);
		Map<String, Object> conMap = new HashMap<String, Object>();
		conMap.put("title", Title);
		conMap.put("text", "HTShareText");
		conMap.put("description", Msg);
		// A web URL longer than one character wins, so the image path is used only when the URL is
		// empty or one character long.
		if(WebUrl.length() > 1)
		{
			conMap.put("link_url", WebUrl);
		}
		else if(ImagePath.length() > 1)
		{
			conMap.put("image_local_path", ImagePath);
		}

    	// The app icon is decoded as the thumbnail for every share, and the stream is closed at
    	// once after decoding.
    	InputStream iconStream = mActivity.getResources().openRawResource(R.drawable.icon);
    	Bitmap thumData = BitmapFactory.decodeStream(iconStream);
    	try {
    		iconStream.close();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
        conMap.put("thumb_image_data", thumData);		// 缩略图数据
        
        Log.i("HTGame", "typeID = " + typeID);
        // The share runs on the UI thread. For example, TypeID "1" selects socials[3] and "5"
        // selects socials[0]; an unknown number shares nothing and sends no callback.
        mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				switch (typeID)
				{
				case Share_WeiXinGroup:
					HTSharePlugin.plugin().doShare(mActivity, conMap, socials[3]);
					break;
				case Share_QQGroup:
					HTSharePlugin.plugin().doShare(mActivity, conMap, socials[1]);
					break;
				case Share_WeiBo:
					HTSharePlugin.plugin().doShare(mActivity, conMap, socials[4]);
					break;
				case Share_WeiXin:
					HTSharePlugin.plugin().doShare(mActivity, conMap, socials[2]);
					break;
				case Share_QQ:
					HTSharePlugin.plugin().doShare(mActivity, conMap, socials[0]);
					break;
				default:
					break;
				}
			}
		});
    }
    
    public static void saveImageToGallery(String filePath)
    {
    	// mkdir creates only this one directory, so the external storage root must already exist.
    	File appDir = new File(Environment.getExternalStorageDirectory(), "glshot");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        Bitmap bmp = BitmapFactory.decodeFile(filePath);
        
        // A millisecond timestamp as the name keeps repeated saves from overwriting each other.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // On a write error the method returns here, so the media scanner is notified only
            // after a completed write.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //发送广播，通知刷新图库的显示
		mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://"+file.getAbsolutePath())));
    }
    
    public static void viewAddImage(final int width0, final int height0)
    {
    	Log.d("TerransForce", "AAAAA------  viewAddImage  width"+width0+"  height "+height0);
    	doRunnableOnMainLooper(new Runnable(){
            public void run() {
            	((TerransForce)mActivity).viewAddImage(width0, height0);
            }
    	});
    	
    }
    
    
    /**
     * Implemented in native code; Java only declares these entry points, and resultCallback calls
     * callBack on the GL thread.
     */
    private static native void callBack(int functionId, int result, String desc);
    private static native void updatecallBack();
    /**
     * 获取sdk的版本号
     */
    public static String getSDKVersion(){
    	return HTGameProxy.getSDKVersion();
    }
    
    /**
     * 获取渠道SDK的版本号
     */
    public static String getChannelSDKVersion(){
    	return HTGameProxy.getChannelSDKVersion();
    }
    
    /**
     * 设置是否开启调试功能
     * @param debugEnable true开启 false关闭
     */
    public static void setDebugEnable(boolean debugEnable){
    	HTGameProxy.setDebugEnable(debugEnable);
    }
    
    /**
     * 设置是否开启log功能
     * @param logEnable true开启log功能，false不开启log输出
     */
    public static void setLogEnable(boolean logEnable){
    	HTGameProxy.setLogEnable(logEnable);
    }
}
