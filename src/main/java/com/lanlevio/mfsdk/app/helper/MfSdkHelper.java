/*
 * Wraps YZXGameSDK behind one shared helper that maps game-side data into SDK parameter objects.
 * It also forwards activity lifecycle events to the SDK. In init it registers itself as the SDK's
 * callback. Each SDK result is then turned, by numeric code, into a call on the listener stored
 * for that kind of request. Only the latest listener of each kind is kept. A result that arrives
 * with no listener set is printed and dropped, so listeners must be registered before the matching
 * request. Result codes not handled in a switch are ignored.
 */
package com.lanlevio.mfsdk.app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.MotionEvent;

import com.lanlevio.mfsdk.app.entity.MfGamePayInfo;
import com.lanlevio.mfsdk.app.entity.MfGameRoleInfo;
import com.lanlevio.mfsdk.app.service.ExitListener;
import com.lanlevio.mfsdk.app.service.InitListener;
import com.lanlevio.mfsdk.app.service.LoginListener;
import com.lanlevio.mfsdk.app.service.LogoutListener;
import com.lanlevio.mfsdk.app.service.PayListener;
import com.lanlevio.mfsdk.app.service.RoleInfoListener;
import com.lanlevio.mfsdk.app.service.SwitchAccountListener;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayParams;
import com.lanlevio.platfrom.platform.YZXGameSDK;
import com.lanlevio.platfrom.platform.YZXInitCallback;
import com.lanlevio.platfrom.verify.NTProductQueryResult;
import com.lanlevio.platfrom.verify.NTToken;

import java.util.List;

public class MfSdkHelper implements YZXInitCallback {
    /**
     * Each listener field is overwritten by its setter or request method; an earlier listener
     * stops receiving results.
     */
    private InitListener initListener;
    private RoleInfoListener roleInfoListener;
    private LoginListener loginListener;
    private PayListener payListener;
    private LogoutListener logoutListener;
    private SwitchAccountListener switchAccountListener;
    private ExitListener exitListener;
    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private  static MfSdkHelper instance;

    public static MfSdkHelper getInstance(){
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (MfSdkHelper.class) {
                if (instance == null) {
                    instance = new MfSdkHelper();
                }
            }
        }
        return instance;
    }

//    *****************************************初始化SDK****************************************

    /**
     * 初始化
     * SDK刚启动时调用
     */
    public void init(Activity mContext, InitListener lisenter){
        // Stored before the SDK call, so an init result delivered during or after init finds it.
        initListener = lisenter;
        YZXGameSDK.getInstance().init(mContext,this);
    }

    /**
     * 登录
     */
    public void login(Activity mContext){
        // Takes no listener; the result reaches onLoginResult, which uses the listener set earlier
        // through loginListener.
        YZXGameSDK.getInstance().login(mContext);
    }

    /**
     * 上报角色信息
     * @param mContext
     * @param mRoleInfo
     */
    public void reportRoleInfo(Activity mContext, MfGameRoleInfo mRoleInfo,RoleInfoListener lisenter){
        roleInfoListener = lisenter;
        // Copies the role fields into the analytics object one to one, with the data type becoming
        // the type. The outcome arrives later in onSubmitExtraDataResult.
        YZXAnalyticsParams yzxAnalyticsParams = new YZXAnalyticsParams();
        yzxAnalyticsParams.setServerid(mRoleInfo.getServerID());
        yzxAnalyticsParams.setServername(mRoleInfo.getServerName());
        yzxAnalyticsParams.setRoleid(mRoleInfo.getRoleID());
        yzxAnalyticsParams.setRolename(mRoleInfo.getRoleName());
        yzxAnalyticsParams.setRolelevel(mRoleInfo.getRoleLevel());
        yzxAnalyticsParams.setType(mRoleInfo.getDataType());
        YZXGameSDK.getInstance().submitExtraData(yzxAnalyticsParams);
    }

    /**
     * 支付
     * @param mContext
     * @param mPayInfo
     */
    public void pay(Activity mContext, MfGamePayInfo mPayInfo, PayListener listener){
        payListener = listener;
        YZXPayParams yzxPayParams = new YZXPayParams();
        // Amount, count and role level go through Integer.valueOf, because the SDK object takes
        // integers. The outcome comes back in onPayResult.
        yzxPayParams.setPrice(Integer.valueOf(mPayInfo.getAmount()));
        yzxPayParams.setProductName(mPayInfo.getWarename());
        yzxPayParams.setBuyNum(Integer.valueOf(mPayInfo.getCount()));
        yzxPayParams.setExtension1(mPayInfo.getExtstr());
        yzxPayParams.setServerId(mPayInfo.getServerid());
        yzxPayParams.setServerName(mPayInfo.getServername());
        yzxPayParams.setRoleId(mPayInfo.getRoleid());
        yzxPayParams.setRoleName(mPayInfo.getRolename());
        yzxPayParams.setRoleLevel(Integer.valueOf(mPayInfo.getRolelevel()));
        yzxPayParams.setSign(mPayInfo.getSignature());
        YZXGameSDK.getInstance().pay(mContext, yzxPayParams);
    }

    /**
     * 登出
     * @param mContext
     */
    public void logout(Activity mContext){
        // Takes no listener; onLogout reports to the one set through logoutListener.
        YZXGameSDK.getInstance().logOut();
    }

    public void switchAccount(Activity mContext){
        Log.d("switchAccount", "switchAccount: ");
        // The SDK method name is used as spelled; its result arrives in onSwitchAccount.
        YZXGameSDK.getInstance().swithAccount(mContext);
    }

    /**
     * 退出
     * @param mContext
     */
    public void exitGame(Activity mContext,ExitListener listener){
        exitListener = listener;
        // Set before exit() so that onExit, which the SDK calls later, finds it.
        YZXGameSDK.getInstance().exit();
    }

    /**
     * 切换账号
     */
    public void switchAccountListener(Activity mContext,SwitchAccountListener listener){
        // Only records the listener and makes no SDK call; it must run before a switch happens for
        // onSwitchAccount to report it.
        switchAccountListener = listener;
    }

    /**
     * 登录
     */
    public void loginListener(Activity mContext,LoginListener lisenter){
        loginListener = lisenter;
    }

    /**
     * 登出
     */
    public void logoutListener(Activity mContext,LogoutListener lisenter){
        logoutListener = lisenter;
    }

    @Override
    public void onInitResult(int code, String msg) {
        if (initListener == null){
            System.out.println("未设置初始化回调");
            return;
        }
         // Code 1 maps to success and 2 to failure; any other code reaches no listener method.
         switch (code){
             case 1:
                 initListener.initSuccess();
                 break;
             case 2:
                 initListener.initFail();
                 break;
         }
    }

    @Override
    public void onLoginResult(int code, NTToken token) {
        if (loginListener == null){
            System.out.println("未设置登录回调");
            return;
        }
        // Code 4 passes the token's data to the game, and code 5 reports a fixed failure message.
        // The token is only read on success, and other codes are ignored.
        switch (code){
            case 4:
                loginListener.loginSuccess(token.getData());
                break;
            case 5:
                loginListener.loginFail("登录失败");
                break;
        }
    }

    @Override
    public void onSwitchAccount(NTToken token) {
        if (switchAccountListener == null){
            System.out.println("未设置切换账户回调");
            return;
        }
        // The new token is not passed on; the listener only learns that a switch happened.
        switchAccountListener.onSucess();
    }

    @Override
    public void onLogout() {
        if (logoutListener == null){
            System.out.println("未设置登出回调");
            return;
        }
        logoutListener.logoutSucess();
    }

    @Override
    public void onPayResult(int code, String msg) {
        if (payListener == null){
            System.out.println("未设置支付回调");
            return;
        }
        // Code 10 is success and 11 is failure, each with the SDK message, and 33 is cancel with
        // no message.
        switch (code){
            case 10:
                payListener.paySuccess(msg);
                break;
            case 11:
                payListener.payFail(msg);
                break;
            case 33:
                payListener.payCancel();
                break;
        }
    }

    @Override
    public void onProductQueryResult(List<NTProductQueryResult> list) {

    }

    @Override
    public void onSubmitExtraDataResult(int code) {
        if (roleInfoListener == null){
            System.out.println("未设置上报信息回调");
            return;
        }
        // Code 37 reports success and 38 reports failure for the last reportRoleInfo call.
        switch (code){
            case 37:
                roleInfoListener.roleSuccess();
                break;
            case 38:
                roleInfoListener.roleFail();
                break;
        }
    }

    @Override
    public void onExit() {
        if (exitListener == null){
            System.out.println("未设置上报信息回调");
            return;
        }
        exitListener.onSDKExit();
    }


//    *****************************************生命周期****************************************

    public void onCreate (Activity mContext){
        // The lifecycle methods below only forward to the SDK; the Activity arguments are not
        // passed on.
        YZXGameSDK.getInstance().onCreate();
    }
    public void onStart (Activity mContext){
        YZXGameSDK.getInstance().onStart();
    }
    public void onRestart (Activity mContext){
        YZXGameSDK.getInstance().onRestart();
    }
    public void onPause (Activity mContext){
        YZXGameSDK.getInstance().onPause();
    }
    public void onResume (Activity mContext){
        YZXGameSDK.getInstance().onResume();
    }
    public void onStop (Activity mContext){
        YZXGameSDK.getInstance().onStop();
    }
    public void onDestroy (Activity mContext){
        YZXGameSDK.getInstance().onDestroy();
    }
    public void onNewIntent(Intent intent){
        YZXGameSDK.getInstance().onNewIntent(intent);
    }
    public void onActivityResult(Activity mContext,int requestCode,int resultCode,Intent data){
        YZXGameSDK.getInstance().onActivityResult(requestCode,resultCode,data);
    }
    public void onBackPressed(){
        YZXGameSDK.getInstance().onBackPressed();
    }
    public void attachBaseContext(Context context) {
        // Forwards the call without the given context.
        YZXGameSDK.getInstance().attachBaseContext();
    }
    public void onConfigurationChanged(Configuration newConfig) {
        YZXGameSDK.getInstance().onConfigurationChanged(newConfig);
    }
    public void dispatchTouchEvent(Activity mContext,MotionEvent event) {
        // Returns nothing, so the activity's own touch dispatch result is decided elsewhere.
        YZXGameSDK.getInstance().dispatchTouchEvent(event);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        YZXGameSDK.getInstance().onWindowFocusChanged(hasFocus);
    }


}
