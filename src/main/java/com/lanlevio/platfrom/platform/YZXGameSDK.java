/*
 * Gives the game one object for init, login, account switch, logout, pay, role reports, exit and
 * Activity lifecycle forwarding. Each call goes to the YZXSDK singleton or its user and pay
 * plugins. init stores the game's YZXInitCallback and registers one fixed YZXSDKListener, which
 * sorts SDK results by numeric type into the callback's methods. Calls that open SDK screens first
 * set the current activity on YZXSDK, and pay and submitExtraData stamp the current token's openid
 * on their params. init must run before any SDK result arrives, because the listener calls the
 * stored callback directly.
 */
package com.lanlevio.platfrom.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;

import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.core.itf.YZXSDKListener;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;
import com.lanlevio.platfrom.core.plugin.pay.YZXPay;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayParams;
import com.lanlevio.platfrom.core.plugin.user.YZXUsers;
import com.lanlevio.platfrom.verify.NTProductQueryResult;
import com.lanlevio.platfrom.verify.NTToken;

import java.util.List;

/**
 * The games' facade: calls go to YZXSDK and its plugins, and every SDK result comes back to the
 * callback given to the last init.
 */
public class YZXGameSDK {

    /**
     * Selects the test base URL of the platform API.
     */
    public static boolean DEBUG = false;

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static YZXGameSDK instance;
    /**
     * Replaced by each init; every listener method reports to whatever callback is stored when the
     * result arrives.
     */
    private YZXInitCallback callback;

    public static YZXGameSDK getInstance() {
        if (instance == null) {
            instance = new YZXGameSDK();
        }
        return instance;
    }

    /**
     * Registered once; a later init only replaces the callback it reports to.
     */
    private final YZXSDKListener listener = new YZXSDKListener() {
        @Override
        public void onResult(int type, String data) {
            // Types not listed are dropped. For example, type 10 goes to onPayResult with data
            // unchanged, while 40 calls onExit and ignores data.
            switch (type) {
                case 1:
                case 2:
                case 41:
                    callback.onInitResult(type, data);
                    break;
                case 5:
                    // A failed login (5) reaches the game with a null token; success comes only
                    // through onAuthResult as code 4.
                    callback.onLoginResult(type, null);
                    break;
                case 10:
                case 11:
                case 33:
                    callback.onPayResult(type, data);
                    break;
                case 37:
                case 38:
                    callback.onSubmitExtraDataResult(type);
                    break;
                case 40:
                    callback.onExit();
                    break;
            }
        }

        @Override
        public void onLoginResult(NTToken token) {
        }

        @Override
        public void onSwitchAccount() {
            // Both switch variants ignore any argument and pass on the token YZXSDK holds at that
            // moment.
            callback.onSwitchAccount(YZXSDK.getInstance().getNTToken());
        }

        @Override
        public void onSwitchAccount(String data) {
            callback.onSwitchAccount(YZXSDK.getInstance().getNTToken());
        }

        @Override
        public void onLogout() {
            callback.onLogout();
        }

        @Override
        public void onPayResult(int action, String msg) {
            callback.onPayResult(action, msg);
        }

        @Override
        public void onAuthResult(NTToken token) {
            // Code 4 is YZXInitCallback's login success and carries the token held after the
            // platform exchange.
            callback.onLoginResult(4, token);
        }

        @Override
        public void onProductQueryResult(List<NTProductQueryResult> result) {
            callback.onProductQueryResult(result);
        }
    };

    public void init(Activity activity, YZXInitCallback callback) {
        this.callback = callback;
        // The listener is set before initialization, so results raised during it reach the stored
        // callback.
        YZXSDK.getInstance().setSDKListener(listener);
        YZXSDK.getInstance().initialization(activity);
    }

    public void login(Activity activity) {
        // The SDK's current activity is updated before the login screen opens, as it is before
        // switch and pay.
        YZXSDK.getInstance().setActivity(activity);
        YZXUsers.getInstance().login();
    }

    public void logOut() {
        YZXUsers.getInstance().logout();
    }

    public void swithAccount(Activity activity) {
        YZXSDK.getInstance().setActivity(activity);
        YZXUsers.getInstance().switchLogin();
    }

    /**
     * The report carries the platform openid of the logged-in user.
     */
    public void submitExtraData(YZXAnalyticsParams params) {
        // openid() is null when no token exists, and the report then carries a null openid.
        params.setOpenid(openid());
        YZXUsers.getInstance().submitExtraData(params);
    }

    /**
     * The order carries the platform openid of the logged-in user.
     */
    public void pay(Activity activity, YZXPayParams params) {
        YZXSDK.getInstance().setActivity(activity);
        params.setOpenid(openid());
        YZXPay.getInstance().pay(params);
    }

    /**
     * Reads the openid from the token YZXSDK currently holds, or gives null when there is no
     * token.
     */
    private String openid() {
        NTToken token = YZXSDK.getInstance().getNTToken();
        return token == null ? null : token.getOpenid();
    }

    public void exit() {
        YZXUsers.getInstance().exit();
    }

    public void showUserCenter() {
        YZXUsers.getInstance().showAccountCenter();
    }

    /**
     * Shows the text with one button that runs the Runnable; it cannot be cancelled.
     */
    public void showAlertDialog(String text, final Runnable runnable) {
        // The dialog is built on the activity YZXSDK holds, so an activity must have been set
        // earlier.
        new AlertDialog.Builder(YZXSDK.getInstance().getActivity())
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes before the Runnable runs.
                        dialog.dismiss();
                        runnable.run();
                    }
                }).show();
    }

    /**
     * This and the following lifecycle and input methods only forward to YZXSDK; the game's
     * Activity calls each one from its matching callback.
     */
    public void onCreate() {
        YZXSDK.getInstance().onCreate();
    }

    public void onStart() {
        YZXSDK.getInstance().onStart();
    }

    public void onRestart() {
        YZXSDK.getInstance().onRestart();
    }

    public void onResume() {
        YZXSDK.getInstance().onResume();
    }

    public void onPause() {
        YZXSDK.getInstance().onPause();
    }

    public void onStop() {
        YZXSDK.getInstance().onStop();
    }

    public void onDestroy() {
        YZXSDK.getInstance().onDestroy();
    }

    public void onNewIntent(Intent intent) {
        YZXSDK.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YZXSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        YZXSDK.getInstance().onBackPressed();
    }

    public void attachBaseContext() {
        YZXSDK.getInstance().attachBaseContext();
    }

    public void onConfigurationChanged(Configuration configuration) {
        YZXSDK.getInstance().onConfigurationChanged(configuration);
    }

    public void dispatchTouchEvent(MotionEvent event) {
        YZXSDK.getInstance().dispatchTouchEvent(event);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        YZXSDK.getInstance().onWindowFocusChanged(hasFocus);
    }
}
