/*
 * Connects YZXSDK to the MfTopHelper channel helper through a lazily created singleton. init
 * registers an activity proxy that forwards start, pause, resume, stop and destroy to the helper.
 * It also initialises the helper on the current activity and installs login and switch-account
 * listeners, which report their outcomes back through YZXSDK. login, logout and switchAccount call
 * the helper directly, and submit sends role data to both YZXSDK and the helper. pay first asks
 * YZXSDK to create an order and passes the order to the helper only inside that callback. exit
 * asks the user to confirm in a dialog before calling YZXSDK.toExit.
 */
package com.lanlevio.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.lanlevio.platfrom.core.ActivityProxyImlp;
import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayOrderCallback;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayParams;
import com.lanlevio.platfrom.log.YZXSDKLogger;
import com.lanlevio.platfrom.verify.NTToken;
import com.lanlevio.topsdk.helper.MfTopHelper;
import com.lanlevio.topsdk.helper.entity.TopRoleBean;
import com.lanlevio.topsdk.helper.service.TopCallInfoListener;
import com.lanlevio.topsdk.helper.service.TopInitListener;
import com.lanlevio.topsdk.helper.service.TopLoginListener;
import com.lanlevio.topsdk.helper.service.TopPayListener;
import com.lanlevio.topsdk.helper.service.TopSwitchAccountListener;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUtils {
    public static SDKUtils instance;
    /**
     * The outer null test skips the lock once the instance exists, and the second test under the
     * class lock stops two first callers from each creating an instance.
     */
    public static SDKUtils getInstance(){
        if(instance==null){
            synchronized (SDKUtils.class){
                if(instance==null){
                    instance=new SDKUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the activity from YZXSDK on every call, so each helper call uses whichever activity
     * YZXSDK holds at that moment.
     */
    public Activity getActivity(){
        return YZXSDK.getInstance().getActivity();
    }

    public void init(){
        // Only start, pause, resume, stop and destroy are overridden; every other lifecycle event
        // keeps the behaviour of ActivityProxyImlp.
        YZXSDK.getInstance().registerActivity(new ActivityProxyImlp(){
            @Override
            public void onStart() {
                MfTopHelper.getInstance().mfOnStart();
            }

            @Override
            public void onPause() {
                MfTopHelper.getInstance().mfOnPause();
            }

            @Override
            public void onResume() {
                MfTopHelper.getInstance().mfOnResume();
            }
            @Override
            public void onStop() {
                MfTopHelper.getInstance().mfOnStop();
            }
            @Override
            public void onDestroy() {
                MfTopHelper.getInstance().mfOnDestroy();
            }
        });

        // The init outcome arrives through this listener, not as a return value, so callers learn
        // of it only through YZXSDK.onResult, with code 1 on success and 2 on failure.
        MfTopHelper.getInstance().mfInit(getActivity(), new TopInitListener() {
            @Override
            public void initSuc() {
                YZXSDK.getInstance().onResult(1, "初始化成功");
            }

            @Override
            public void initFail() {
                YZXSDK.getInstance().onResult(2, "初始化失败");
            }
        });
        // The listener is installed once here and handles the result of every later mfLogin call
        // made by login.
        MfTopHelper.getInstance().setMfLoginListener(new TopLoginListener() {
            @Override
            public void loginSucess(String mResult) {
                // The whole result string becomes the token extension and its openid field becomes
                // the SDK user id, so {"openid":"u1"} gives user id u1. A missing openid yields an
                // empty string from optString. Text that is not JSON goes to the catch and is
                // reported as code 5, the same code loginFail uses.
                try {
                    JSONObject loginResult = new JSONObject(mResult);
                    NTToken mNTToken = new NTToken();
                    mNTToken.setExtension(mResult);
                    mNTToken.setSdkUserID(loginResult.optString("openid"));
                    YZXSDK.getInstance().onLoginResult(mNTToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                    YZXSDK.getInstance().onResult(5, "登录失败");
                }
            }

            @Override
            public void loginFail(String mResult) {
                YZXSDK.getInstance().onResult(5, "登录失败");
            }
        });
        MfTopHelper.getInstance().setSwitchAccountListener(new TopSwitchAccountListener() {
            @Override
            public void onSwitchAccountSuc() {
                YZXSDKLogger.d("onSwitchAccountSuc");
                // A successful switch is reported to YZXSDK as a logout and no new login is
                // started here; a failed switch triggers no action.
                YZXSDK.getInstance().onLogout();
            }

            @Override
            public void onSwitchAccountFail() {
            }
        });
    }

    public void login(){
        MfTopHelper.getInstance().mfLogin(getActivity());
    }

    public void logout(){
        System.out.println("YZXLog:logout ");
        MfTopHelper.getInstance().mfLogout();
    }
    public void switchAccount(){
        System.out.println("YZXLog:switchAccount "  );
        MfTopHelper.getInstance().mfSwitchAccount();
    }
    public void exit(){
        // The dialog is built on the activity from getActivity. Cancel only dismisses it, and only
        // Confirm calls YZXSDK.toExit before dismissing.
        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage("请您确认是否退出游戏")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        YZXSDK.getInstance().toExit();
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    public void submit(YZXAnalyticsParams data){
        // Role data goes to YZXSDK first. The same fields are then copied one by one into a
        // TopRoleBean for the helper, whose outcome is reported as onResult 37 on success or 38 on
        // failure, both with empty messages.
        YZXSDK.getInstance().submitInfo(data);

        TopRoleBean topRoleData = new TopRoleBean();
        topRoleData.setRoleid(data.getRoleid());//用户当前角色ID
        topRoleData.setRolename(data.getRolename());//用户当前角色名称
        topRoleData.setRolelevel(data.getRolelevel());//用户当前角色等级
        topRoleData.setServerid(data.getServerid());//用户服务器ID
        topRoleData.setServername(data.getServername());//用户服务器名称
        topRoleData.setType(data.getType());//上报类型
        MfTopHelper.getInstance().mfResportRole(getActivity(), topRoleData, new TopCallInfoListener() {
            @Override
            public void callInfoSuc() {
                YZXSDK.getInstance().onResult(37, "");
            }

            @Override
            public void callInfoFail() {
                YZXSDK.getInstance().onResult(38, "");
            }
        });

    }
    public void pay(final YZXPayParams payParams) {

        // cuserid carries the user id from YZXSDK's current login token into order creation.
        Map<String, Object> extraMap = new WeakHashMap<>();
        extraMap.put("cuserid", YZXSDK.getInstance().getNTToken().getSdkUserID());
        // The helper payment starts only inside this callback and uses the data object YZXSDK
        // passes back, not the original payParams. The order id from onPayOrderID and the
        // signature are read from that returned object.
        YZXSDK.getInstance().onPayOrder(payParams, extraMap, new YZXPayOrderCallback() {
            @Override
            public void order(YZXPayParams data) {
                // Non-string fields are turned into strings by appending an empty string, so a buy
                // count of 2 is sent as "2".
                Map<String, String> mMap = new HashMap<>();
                mMap.put("openid", YZXSDK.getInstance().getNTToken().getSdkUserID());//用户登录ID
                mMap.put("warename", data.getProductName());//商品名称
                mMap.put("count", data.getBuyNum() + "");//购买个数
                mMap.put("paybill", data.getPrice() + "");//单价
                mMap.put("serverid", data.getServerId());//用户服务器ID
                mMap.put("servername", data.getServerName());//用户服务器名称
                mMap.put("roleid", data.getRoleId());//用户当前角色ID
                mMap.put("rolename", data.getRoleName());//用户当前角色名称
                mMap.put("rolelevel", data.getRoleLevel() + "");//用户当前角色等级
                mMap.put("extstr", data.onPayOrderID());//订单号
                mMap.put("timestamp", data.getTime());//时间戳
                mMap.put("signature", data.getSign());//签名

                MfTopHelper.getInstance().doMfPay(getActivity(), mMap, new TopPayListener() {
                    @Override
                    public void paySuc(String mResult) {
                        // Only a code reaches YZXSDK, 10 on success or 11 on failure, and the
                        // helper's result string is dropped.
                        YZXSDK.getInstance().onResult(10, "");
                    }

                    @Override
                    public void payFail(String mResult) {
                        YZXSDK.getInstance().onResult(11, "");
                    }
                });
            }
        });
    }
}
