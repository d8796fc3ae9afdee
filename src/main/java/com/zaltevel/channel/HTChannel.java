/*
 * Connects the game's common channel layer to the channel SDK. HTChannel passes activity
 * lifecycle, login, logout, payment, exit and role-info events to the SDK singletons. It reports
 * their outcomes back through the doXxxCompleted and doXxxFailed methods of HTBaseChannel. initSDK
 * registers the SDK notifiers once and starts initialization; a login asked for before init
 * succeeds is remembered in a flag and replayed from the init success callback. Payment first asks
 * the game server for an order number through HTPayOrderNumber, and only then builds the SDK order
 * from the cached role fields and the JSON in mPayInfo.custom.
 */
package com.zaltevel.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zaltevel.common.HTConsts;
import com.zaltevel.common.HTDataCenter;
import com.zaltevel.common.HTJSONHelper;
import com.zaltevel.common.HTLog;
import com.zaltevel.common.HTSDKInfoReader;
import com.zaltevel.common.HTUtils;
import com.zaltevel.listener.HTPayOrderListener;
import com.zaltevel.model.HTError;
import com.zaltevel.model.HTGameInfo;
import com.zaltevel.model.HTPayInfo;
import com.zaltevel.model.HTPayResult;
import com.zaltevel.model.HTSDKInfo;
import com.zaltevel.request.HTPayOrderNumber;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HTChannel extends HTBaseChannel {

    /**
     * This is the value that getChannelKey returns; onCreate replaces it with extendKey from the
     * SDK info file when that key is non-empty.
     */
    private String mChannelKey = "lyquick";

    /** 渠道商SDK是否初始化成功 */
    private boolean mIsInitSucceed = false;

    /** 是否调用了渠道商SDK的初始化方法 */
    private boolean mIsDidCallInitSDKMethod = false;

    /** 是否调用了doLogin方法 */
    private boolean mIsDidCallDoLoginMethod = false;
    /**
     * Holds the is_pay_month value of the latest doPay call. The order-number callback reads it
     * later to pick the count and goods name, so it always reflects the most recent doPay.
     */
    private String payType = "0";


    /**
     * Registers the init, login, logout, switch-account, pay and exit notifiers, then calls the
     * SDK init with appId and appKey from mSDKInfo. Repeat calls do nothing until the retry in
     * onInitFailed clears mIsDidCallInitSDKMethod. mContext must be an Activity, or the casts
     * throw ClassCastException.
     */
    private void initSDK()
    {
        if (!mIsDidCallInitSDKMethod)
        {
            // 设备方向（true:横屏，false:竖屏）
            QuickSDK.getInstance().setIsLandScape(HTDataCenter.getInstance().mGameInfo.direction == HTGameInfo.HTDirection.Landscape);
            // 初始化监听器设置
            QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
                // If doLogin was called while init was pending, doLogin(null) is replayed here.
                // Because mIsInitSucceed is now true, that call reaches User.login instead of
                // calling initSDK again.
                @Override
                public void onSuccess() {
                    HTLog.d("初始化成功");
                    mIsInitSucceed = true;
                    // 当调用登录方法，SDK还未完成初始化，则在SDK初始化成功后调用登录
                    if (mIsDidCallDoLoginMethod)
                    {
                        doLogin(null);
                    }
                }

                @Override
                public void onFailed(String code, String msg) {
                    HTLog.w("初始化失败");
                    mIsInitSucceed = false;
                    // onInitFailed checks mIsInitSucceed, which was just set to false here, so the
                    // retry/exit dialog is shown.
                    onInitFailed();
                }
            })
            // 登录监听器设置
            .setLoginNotifier(new LoginNotifier() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    HTLog.d("渠道登录成功");
                    // Builds the login result for the base class. uid and token come from the
                    // SDK's UserInfo, and cid is the SDK channel type turned into a string by
                    // concatenation with "".
                    Map<String, String> resultMap = new HashMap<String, String>();
                    resultMap.put("uid", userInfo.getUID());
                    resultMap.put("cid", Extend.getInstance().getChannelType() + "");
                    resultMap.put("token", userInfo.getToken());
                    // qk_ext is sent only on a normal login; the switch-account path below leaves
                    // it out.
                    resultMap.put("qk_ext", Extend.getInstance().getExtrasConfig("channel")); // 扩展参数，通过 channel 字段获取
                    doLoginCompleted(resultMap, null, true);
                }

                @Override
                public void onCancel() {
                    HTLog.w("登录取消");
                    // Cancel and failure differ only in the HTError passed on, which lets callers
                    // tell them apart.
                    doLoginFailed(HTError.getLoginCancelError());
                }

                @Override
                public void onFailed(String code, String msg) {
                    HTLog.w("登录失败");
                    doLoginFailed(HTError.getLoginFailError());
                }
            })
            // 注销监听器设置
            .setLogoutNotifier(new LogoutNotifier() {
                @Override
                public void onSuccess() {
                        HTLog.d("登出成功 ");
                        doLogoutCompleted(null);
                        // After a successful logout, login starts again at once, so the player
                        // sees the SDK login screen instead of staying signed out.
                        doLogin(null);
                }

                @Override
                public void onFailed(String code, String msg) {
                    doLogoutFailed(null);
                }
            })
            // 切换账号监听器设置
            .setSwitchAccountNotifier(new SwitchAccountNotifier() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    //切换登录 注意 切换登录也需要更新用户userID和token，并提交给服务器验证
                    doLogoutCompleted(null);
                    // Uses the same uid, cid and token keys as a normal login. doLogoutCompleted
                    // runs first, so the base class sees a logout followed by a fresh login.
                    Map<String, String> resultMap = new HashMap<String, String>();
                    resultMap.put("uid", userInfo.getUID());
                    resultMap.put("cid", Extend.getInstance().getChannelType() + "");
                    resultMap.put("token", userInfo.getToken());
                    doLoginCompleted(resultMap, null, true);
                    // The real-name check then runs for the newly switched account.
                    realName();
                }

                // Switch failure and cancel are ignored, so the current login stays as it is.
                @Override
                public void onFailed(String code, String msg) {

                }

                @Override
                public void onCancel() {

                }

            })
            // 支付完成监听器设置
            .setPayNotifier(new PayNotifier() {
                @Override
                public void onSuccess(String sdkOrderID, String cpOrderID,
                                      String extrasParams) {
                    HTLog.d("支付成功");
                    // The success result carries an empty map; the SDK order id, the CP order id
                    // and extrasParams are not passed on.
                    Map<String, String> customMap = new HashMap<String, String>();
                    doPayCompleted(HTPayResult.getPayCompleteResult(customMap));
                }

                @Override
                public void onCancel(String cpOrderID) {
                    HTLog.e("支付取消");
                    // Cancel and failure map to different HTError values in the same way the login
                    // callbacks do.
                    doPayFailed(HTError.getPayCancelError());
                }

                @Override
                public void onFailed(String cpOrderID, String code, String msg) {
                    HTLog.e("支付失败");
                    doPayFailed(HTError.getPayFailError());
                }

            })
            // 退出监听器设置
            .setExitNotifier(new ExitNotifier() {
                @Override
                public void onSuccess() {
                    HTLog.w("exit listener onSuccess");
                    // The SDK's exit confirmation ends in doThirdPartyExit; onFailed below only
                    // logs, and the game keeps running.
                    doThirdPartyExit();
                }

                @Override
                public void onFailed(String message, String custom) {
                    HTLog.w("exit listener onFailed");
                }
            });

            // 执行渠道商SDK的初始化方法
            Sdk.getInstance().init((Activity)mContext, mSDKInfo.appId, mSDKInfo.appKey);
            // Set after init is called, not when it succeeds, so a second call while init is
            // pending does nothing.
            mIsDidCallInitSDKMethod = true;
        }
    }

    /**
     * Shows a non-cancelable dialog on the main looper with a retry button and an exit button;
     * nothing is shown if init has already succeeded.
     */
    public void onInitFailed()
    {
        if (!mIsInitSucceed)
        {
            doRunnableOnMainLooper(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                    alertDialog.setTitle("提示");
                    alertDialog.setMessage("游戏初始化失败，请检查网络连接是否正常");
                    alertDialog.setCancelable(false);
                    // 重试按钮
                    alertDialog.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The flag must be cleared first, or the guard in initSDK would skip
                            // the second init attempt.
                            mIsDidCallInitSDKMethod = false;
                            initSDK();
                        }
                    });
                    // 退出按钮
                    alertDialog.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Same branch as doExit: use the SDK's own exit dialog when it has
                            // one, otherwise exit the game directly.
                            if (QuickSDK.getInstance().isShowExitDialog()) {
                                // 有退出框
                                HTLog.w("有退出框");
                                Sdk.getInstance().exit((Activity)mContext);
                            } else {
                                // 无退出框
                                HTLog.w("无退出框");
                                doGameExit();
                            }
                        }
                    });
                    alertDialog.show();
                }
            });
        }
    }

    /**
     * Runs SDK function 105 only when isFunctionSupported reports it. The success callback reads
     * uid, age, realName, resumeGame and other from the first argument. A missing key raises
     * JSONException, which is only printed.
     */
    private void realName() {
        //检测是否支持实名认证（功能编号 105）
        if (Extend.getInstance().isFunctionSupported(105)) {
            Extend.getInstance().callFunctionWithParamsCallBack((Activity)mContext, 105, new BaseCallBack() {
                @Override
                public void onSuccess(Object... t) {
                    // The callback acts only when at least one argument arrives, and it casts the
                    // first argument to JSONObject.
                    if (t != null && t.length > 0) {
                        JSONObject json = (JSONObject) t[0];
                        HTLog.i("==========" + json.toString());
                        try {
                            String uid = json.getString("uid");//实名认证的用户id
                            int age = json.getInt("age");
                            boolean realName = json.getBoolean("realName");//是否成功实名认证
                            boolean resumeGame = json.getBoolean("resumeGame");//是否可以继续游戏。
                            String other = json.getString("other");//预留参数。

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailed(Object... t) {

                }
            });
        }
    }

    /**
     * initSDK runs before the SDK's own onCreate, so every notifier is registered before the SDK
     * is given the activity.
     */
    @Override
    public void onCreate(Context context)
    {
        // Read before super.onCreate so a non-empty extendKey replaces the default channel key.
        HTSDKInfo sdkInfo = new HTSDKInfoReader().getSDKInfoFromFile(context);
        if (!HTUtils.isNullOrEmpty(sdkInfo.extendKey))
        {
            mChannelKey = sdkInfo.extendKey;
        }

        super.onCreate(context);
        initSDK();

        Sdk.getInstance().onCreate((Activity) mContext);

        // The private "ht_quick" preferences hold only the first-run flag read below. The default
        // of true makes a missing key count as a first run.
        SharedPreferences prefs = mContext.getSharedPreferences("ht_quick", Context.MODE_PRIVATE);

        boolean isFirstRun = prefs.getBoolean("isFirstRun", true);

        // 首次运行时补调一次 onStart
        SharedPreferences.Editor editor = prefs.edit();
        // The flag is saved in the private "ht_quick" preferences, so this extra onStart
        // goes out only on the first launch after the app data is empty. commit writes
        // synchronously, before onCreate returns.
        if(isFirstRun){
            Sdk.getInstance().onStart((Activity) mContext);
            editor.putBoolean("isFirstRun", false).commit();
        }

    }

    /**
     * Each lifecycle override calls the base class first, then passes the same event to the SDK
     * with mContext cast to Activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        Sdk.getInstance().onPause((Activity)mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        Sdk.getInstance().onResume((Activity)mContext);
    }

    @Override
    public void onStop() {
        super.onStop();
        Sdk.getInstance().onStop((Activity)mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy((Activity)mContext);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart((Activity)mContext);
    }

    @Override
    public void onStart() {
        super.onStart();
        Sdk.getInstance().onStart((Activity)mContext);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the intent is passed on here, without the activity.
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult((Activity)mContext, requestCode, resultCode, data);
    }

    /**
     * Returns "lyquick" unless onCreate found a non-empty extendKey.
     */
    @Override
    public String getChannelKey()
    {
        return mChannelKey;
    }

    @Override
    public String getChannelSDKVersion() {
        return "2.7.0";
    }

    /**
     * customParsMap goes only to the base class. Trace: doLogin before init sets the flag and
     * calls initSDK, which is a no-op if init was already started; init onSuccess then calls
     * doLogin(null), which now opens the SDK login.
     */
    @Override
    public void doLogin(final Map<String, String> customParsMap)
    {
        super.doLogin(customParsMap);

        // This flag is what the init success callback checks to replay the login.
        mIsDidCallDoLoginMethod = true;
        if (!mIsInitSucceed) {
            initSDK();
        } else {
            User.getInstance().login((Activity)mContext);
        }
    }

    @Override
    public void doLogout(Map<String, String> customParsMap)
    {
        super.doLogout(customParsMap);
        User.getInstance().logout((Activity)mContext);
    }


    /**
     * Flow: the base doPay runs, then the debug override, then the server order parameters are
     * built and payType is read. On the main looper an order number is requested, and on success
     * GameRoleInfo and OrderInfo are filled and Payment.pay is called. Price and count are read
     * from mPayInfo, not from payInfo.
     */
    @Override
    public void doPay(HTPayInfo payInfo)
    {
        super.doPay(payInfo);
        // In debug builds the order is forced to one unit at 1.0. For example, price 6.0 and count
        // 3 shows 18.0 in the toast, then charges 1.0.
        if (HTConsts.HTSDK_DEBUG) {
            HTUtils.doShowToast("当前为Debug模式，选择金额为" + (mPayInfo.price * mPayInfo.count) + "元，实际充值金额为1元。");
            mPayInfo.price = 1.0F;
            mPayInfo.count = 1;
        }
        final Map<String,String> parsMap = new HashMap<String, String>();
        // A null mServerId becomes an empty string; the other fields are put in as they are,
        // including nulls.
        parsMap.put("psid", mServerId == null ? "" : mServerId);
        parsMap.put("uid", mUser.userId);
        // Amount is price times count as float text; for example, 6.0 times 2 gives "12.0".
        parsMap.put("amount", "" + mPayInfo.price * mPayInfo.count);
        parsMap.put("extinfo", payInfo.cpExtendInfo);
        parsMap.put("psname", mServerName);
        parsMap.put("rolename", mRoleName);
        parsMap.put("level", "" + mRoleLevel);
        parsMap.put("roleid", mRoleId);
        // If mPayInfo.custom fails to parse, payType stays "0".
        payType = "0";
        try {
            // Any value other than "0" makes the SDK order below use count 1 with
            // payInfo.unitName.
            payType = HTJSONHelper.getString(new JSONObject(mPayInfo.custom),"is_pay_month");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        parsMap.put("paytype",payType);

        // Both the order-number request and the SDK pay call start from the main looper.
        doRunnableOnMainLooper(new Runnable() {
            @Override
            public void run() {
                HTPayOrderNumber payOrderNumber = new HTPayOrderNumber();
                payOrderNumber.doCreatePayOrderNumber(parsMap, new HTPayOrderListener() {
                    @Override
                    public void onHTPayOrderNumberFailed(HTError error) {
                        // On failure the cached order fields are cleared, the server message is
                        // shown as a toast if there is one, and the game gets the generic pay-fail
                        // error.
                        mCustomOrderNumber = null;
                        mCustomServerId = null;
                        mCustomOrderData = null;
                        if (error != null && !HTUtils.isNullOrEmpty(error.message)) {
                            HTUtils.doShowToast(error.message);
                        }
                        doPayFailed(HTError.getPayFailError());
                    }
                    @Override
                    public void onHTPayOrderNumberCompleted(String customOrderNumber, String customServerId, JSONObject customData) {
                        mCustomOrderNumber = customOrderNumber;
                        mCustomServerId = customServerId;
                        mCustomOrderData = customData;

                        // These defaults stay when custom is not valid JSON; the helper is also
                        // given the same defaults for each key.
                        String balance = "0";
                        String userParty = "无";
                        String vipLevel = "0";
                        try {
                            JSONObject json = new JSONObject(mPayInfo.custom);
                            balance = HTJSONHelper.getString(json, "user_balance", "0");
                            userParty = HTJSONHelper.getString(json, "user_party", "无");
                            vipLevel = HTJSONHelper.getString(json, "vip_level", "0");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        GameRoleInfo gameRoleInfo = new GameRoleInfo();
                        gameRoleInfo.setServerID(mServerId);//서버 ID
                        gameRoleInfo.setServerName(mServerName);
                        gameRoleInfo.setGameRoleName(mRoleName);//롤이름
                        gameRoleInfo.setGameRoleID(mRoleId);//롤아이디
                        gameRoleInfo.setGameUserLevel(mRoleLevel+"");//롤레벨
                        gameRoleInfo.setVipLevel(vipLevel);//vip레벨 없으면 0
                        gameRoleInfo.setGameBalance(balance);//금액이 없으면 0
                        gameRoleInfo.setPartyName(userParty);//롤 단체
                        gameRoleInfo.setGameRolePower("0");//전투력
                        // The creation time sent is the current time in seconds, not the role's
                        // real creation time; for example, 12345678 ms gives "12345".
                        gameRoleInfo.setRoleCreateTime(""+System.currentTimeMillis()/1000);//롤 생성시간.(s).

                        HTLog.e("vipLevel=" + vipLevel + ", balance=" + balance + ", userParty=" + userParty);


                        OrderInfo orderInfo = new OrderInfo();

                        // For a normal order (payType "0"), count is price times rate cut to an
                        // int with mPayInfo.unitName; for example, price 6.0 and rate 10 give 60.
                        // Any other payType gives count 1 with payInfo.unitName.
                        int count = 1;
                        String goodsName = payInfo.unitName;
                        if(payType.equals("0")) {
                            count =(int)(mPayInfo.price * mPayInfo.rate);
                            goodsName = mPayInfo.unitName;
                        }

                        orderInfo.setCount(count);//아이템 개수
                        orderInfo.setCpOrderID(mCustomOrderNumber);//주문번호
                        orderInfo.setGoodsDesc(payInfo.description);//상품 설명
                        orderInfo.setGoodsName(goodsName);//상품 명칭
                        // Amount is the total, as in the server order; price is the unit price.
                        orderInfo.setAmount(mPayInfo.price * mPayInfo.count);//충값금액
                        orderInfo.setPrice(mPayInfo.price);//단가

                        // The goods id is the "code" field of the data returned with the order
                        // number.
                        String goodsId = HTJSONHelper.getString(mCustomOrderData,"code");
                        HTLog.i("goodsId="+goodsId);
                        orderInfo.setGoodsID(goodsId);//상품 id
                        // The order number goes to the SDK twice: as the CP order id and as extras
                        // params.
                        orderInfo.setExtrasParams(mCustomOrderNumber);//전달되는 값: 주문번호
                        Payment.getInstance().pay((Activity)mContext, orderInfo, gameRoleInfo);
                    }
                });
            }
        });
    }

    /**
     * After the base class runs, the SDK exit dialog is used when isShowExitDialog reports one;
     * with that dialog, the exit notifier's onSuccess calls doThirdPartyExit. Otherwise the game
     * exits directly.
     */
    @Override
    public void doExit()
    {
        super.doExit();
        if (QuickSDK.getInstance().isShowExitDialog()) {
            // 有退出框
            HTLog.w("有退出框");
            Sdk.getInstance().exit((Activity)mContext);
        } else {
            // 无退出框
            HTLog.w("无退出框");
            doGameExit();
        }
    }


    /**
     * This channel has no function menu, so the override is empty.
     */
    @Override
    protected void doCreateFuntionMenu(boolean isFloatMenuButton) {
    }

    /**
     * Reports the role from the cp_server_id, cp_server_name, role_name, role_id and role_level
     * keys of gameInfoMap, with fixed VIP, balance, party and power values. A missing key leaves
     * null in that field.
     */
    @Override
    public void onEnterGame(Map<String, String> gameInfoMap) {
        super.onEnterGame(gameInfoMap);
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(gameInfoMap.get("cp_server_id"));//서버 ID
        gameRoleInfo.setServerName(gameInfoMap.get("cp_server_name"));
        gameRoleInfo.setGameRoleName(gameInfoMap.get("role_name"));//롤이름
        gameRoleInfo.setGameRoleID(gameInfoMap.get("role_id"));//롤아이디
        gameRoleInfo.setGameUserLevel(gameInfoMap.get("role_level"));//롤레벨
        gameRoleInfo.setVipLevel("0");//vip레벨 없으면 0
        gameRoleInfo.setGameBalance("0");//금액이 없으면 0
        gameRoleInfo.setPartyName("无");//롤 단체
        gameRoleInfo.setGameRolePower("0");//전투력
        gameRoleInfo.setRoleCreateTime(""+System.currentTimeMillis()/1000);//롤 생성시간.(s).
        // When mIsNewRole is "1", the info is sent twice, first with true and then with false;
        // otherwise it is sent only with false.
        if ("1".equals(mIsNewRole)) {
            User.getInstance().setGameRoleInfo((Activity)mContext, gameRoleInfo, true);
        }
        User.getInstance().setGameRoleInfo((Activity)mContext, gameRoleInfo, false);
    }

    /**
     * Works like onEnterGame but builds the info from the cached role fields and sends it only
     * with false. The level sent is mRoleLevel, not the roleLevel argument.
     */
    @Override
    public void onGameLevelChanged(int roleLevel) {
        super.onGameLevelChanged(roleLevel);
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(mServerId);//서버 ID
        gameRoleInfo.setServerName(mServerName);
        gameRoleInfo.setGameRoleName(mRoleName);//롤이름
        gameRoleInfo.setGameRoleID(mRoleId);//롤아이디
        gameRoleInfo.setGameUserLevel(mRoleLevel+"");//롤레벨
        gameRoleInfo.setVipLevel("0");//vip레벨 없으면 0
        gameRoleInfo.setGameBalance("0");//금액이 없으면 0
        gameRoleInfo.setGameRolePower("0");//전투력
        gameRoleInfo.setPartyName("无");//롤 단체
        gameRoleInfo.setRoleCreateTime(""+System.currentTimeMillis()/1000);//롤 생성시간.(s).

        User.getInstance().setGameRoleInfo((Activity)mContext, gameRoleInfo, false);
    }
}
