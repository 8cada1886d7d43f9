/*
 * Native demo screen that drives the YZXGameSDK singleton from five buttons and receives every SDK
 * result through the YZXInitCallback methods it implements. Initialization starts in onCreate, and
 * a successful init result starts login automatically. The pay button sends fixed order values
 * plus an MD5 signature that getSignature computes from the same values. Each lifecycle and system
 * callback first runs the Activity's own handling and then forwards the event to the SDK.
 */
package com.synofen.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.renberen.yzx.gg.R;
import com.lanlevio.mfsdk.app.entity.MfGamePayInfo;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayParams;
import com.lanlevio.platfrom.platform.YZXGameSDK;
import com.lanlevio.platfrom.platform.YZXInitCallback;
import com.lanlevio.platfrom.utils.MD5;
import com.lanlevio.platfrom.verify.NTProductQueryResult;
import com.lanlevio.platfrom.verify.NTToken;

import java.util.List;

public class MainActivity extends Activity implements YZXInitCallback {
    /**
     * Bound once in onCreate from the layout; onCreate attaches the click listeners right after
     * binding, so these must be found before then.
     */
    private Button logout, switchs, submit, pay, login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        logout = (Button) findViewById(R.id.logout);
        switchs = (Button) findViewById(R.id.switchs);
        submit = (Button) findViewById(R.id.submit);
        pay = (Button) findViewById(R.id.pay);
        login = (Button) findViewById(R.id.login);

        // The activity is passed both as the context and as the result callback, so init, login,
        // pay and submit outcomes all come back to the on*Result methods below.
        YZXGameSDK.getInstance().init(this, this);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YZXGameSDK.getInstance().login(MainActivity.this);
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YZXGameSDK.getInstance().logOut();
            }
        });

        switchs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YZXGameSDK.getInstance().swithAccount(MainActivity.this);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every role field is sent as an empty string, so this button only exercises the
                // submit path and its callback.
                YZXAnalyticsParams yzxAnalyticsParams = new YZXAnalyticsParams();
                yzxAnalyticsParams.setServername("");
                yzxAnalyticsParams.setRoleid("");
                yzxAnalyticsParams.setRolename("");
                yzxAnalyticsParams.setRolelevel("");
                yzxAnalyticsParams.setType("");
                YZXGameSDK.getInstance().submitExtraData(yzxAnalyticsParams);
            }
        });

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These values must match the ones hashed in getSignature (name, price 100, count
                // 1, extension, server id 1, role id 2124); if one side changes without the other,
                // the signature no longer covers the sent order.
                YZXPayParams ntPayParams = new YZXPayParams();
                ntPayParams.setProductName("商品1");
                ntPayParams.setPrice(100);
                ntPayParams.setBuyNum(1);
                ntPayParams.setExtension1("54545kldkdk");
                ntPayParams.setServerId("1");
                ntPayParams.setServerName("区服1");
                ntPayParams.setRoleId("2124");
                ntPayParams.setRoleName("打他");
                ntPayParams.setSign(getSignature());
                ntPayParams.setRoleLevel(13);
                YZXGameSDK.getInstance().pay(MainActivity.this, ntPayParams);
            }
        });
    }


    /**
     * Builds a MfGamePayInfo only to read the values back into a query string, then hashes it with
     * MD5. Only warename, count, paybill (the amount), serverid, roleid and extstr are hashed, in
     * that order, followed by the key constant. Server name, role name, role level, vip and the
     * order id are set but not hashed. For the fixed values the input begins
     * "warename=商品1&count=1&paybill=100&serverid=1&roleid=2124&extstr=54545kldkdk&". If hashing
     * throws, the exception is printed and an empty signature is returned.
     */
    private static String getSignature() {
        MfGamePayInfo mPayInfo = new MfGamePayInfo();
        mPayInfo.setWarename("商品1");
        mPayInfo.setAmount("100");
        mPayInfo.setCount("1");
        mPayInfo.setExtstr("54545kldkdk");
        mPayInfo.setServerid("1");
        mPayInfo.setServername("区服1");
        mPayInfo.setRoleid("2124");
        mPayInfo.setRolename("打他");
        mPayInfo.setRolelevel("13");
        mPayInfo.setVip("0");
        mPayInfo.setCpOrderId("54545kldkdk");
        String ss = "warename=" + mPayInfo.getWarename() + "&count=" + mPayInfo.getCount() + "&paybill=" + mPayInfo.getAmount() + "&serverid=" + mPayInfo.getServerid() + "&roleid=" + mPayInfo.getRoleid() + "&extstr=" + mPayInfo.getExtstr() + "&" + "YOUR_PAY_KEY";
        String s = "";
        try {
            s = com.lanlevio.platfrom.utils.MD5.getStringMD5String(ss);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    @Override
    public void onInitResult(int code, String msg) {
        // Only code 1 counts as a finished init and triggers login; any other code is ignored
        // without feedback.
        if (code == 1) {
            Log.d("", "onInitResult: CODE_INIT_SUC");
            YZXGameSDK.getInstance().login(this);
        }
    }

    @Override
    public void onLoginResult(int code, NTToken token) {

    }

    @Override
    public void onSwitchAccount(NTToken token) {
        // After an account switch the SDK is asked to log in again and then open its user center,
        // in that order.
        Toast.makeText(this, "onSwitchAccount", Toast.LENGTH_LONG).show();
        YZXGameSDK.getInstance().login(MainActivity.this);
        YZXGameSDK.getInstance().showUserCenter();
    }

    @Override
    public void onLogout() {
        Toast.makeText(this, "渠道登出成功 CP可进行操作", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPayResult(int code, String msg) {
        // Only code 10 is reported as a successful payment; every other code, including unknown
        // ones, shows the failure toast.
        if (code == 10) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onProductQueryResult(List<NTProductQueryResult> result) {

    }

    @Override
    public void onSubmitExtraDataResult(int code) {
        Toast.makeText(this, "渠道数据提交完毕的回调 没有成功失败之分", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onExit() {
        Toast.makeText(this, "渠道退出成功 CP可进行操作", Toast.LENGTH_LONG).show();
    }


    /**
     * Back press runs the Activity's default handling, which finishes this screen, before the SDK
     * is told.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        YZXGameSDK.getInstance().onBackPressed();
    }

    /**
     * Each of the lifecycle overrides from here down calls super first and then the SDK method of
     * the same name, so the SDK always sees the event after the Activity has handled it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        YZXGameSDK.getInstance().onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        YZXGameSDK.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        YZXGameSDK.getInstance().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        YZXGameSDK.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YZXGameSDK.getInstance().onRestart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YZXGameSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YZXGameSDK.getInstance().onNewIntent(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YZXGameSDK.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the SDK hears of it before init is called;
        // the new context itself is not handed over.
        super.attachBaseContext(newBase);
        YZXGameSDK.getInstance().attachBaseContext();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YZXGameSDK.getInstance().onConfigurationChanged(newConfig);
    }
}
