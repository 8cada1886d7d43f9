/*
 * Coordinates the login session, the payment entry and the floating window for the host Activity
 * through one shared instance. init should run first: it stores the Activity that login,
 * setTopLogout, setTopSwitchAccount and showDialog later use, then posts float window setup and
 * TopInitDao.topInit to the handler. The session is kept in the "userinfo" preference. getUserInfo
 * sends its token through TopUserDao.getUserInfo; on code 200 it saves the reply, sets the login
 * flag, shows the float window and then shows either the bind-phone notice or the verification
 * check, while a request error leads to loginFail and the login type selection. doPay reads isauth
 * from the same cached reply, and onResume shows the float window, onPause and onStop hide it,
 * onDestroy destroys it and onStart does nothing.
 */
package com.lanlevio.topsdk.ui.view.net.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.lanlevio.topsdk.helper.entity.TopRoleBean;
import com.lanlevio.topsdk.helper.service.TopCallInfoListener;
import com.lanlevio.topsdk.helper.service.TopInitListener;
import com.lanlevio.topsdk.helper.service.TopLoginListener;
import com.lanlevio.topsdk.helper.service.TopPayListener;
import com.lanlevio.topsdk.helper.service.TopSwitchAccountListener;
import com.lanlevio.topsdk.ui.floatwindow.utils.FloatWindowHelper;
import com.lanlevio.topsdk.ui.utils.SharedPreferencesUtil;
import com.lanlevio.topsdk.ui.view.ShowViewUtils;
import com.lanlevio.topsdk.ui.view.net.TopInitDao;
import com.lanlevio.topsdk.ui.view.net.TopUserDao;
import com.lanlevio.topsdk.ui.view.util.IntentHelp;
import com.lanlevio.topsdk.ui.view.util.TopGetToken;
import com.lanlevio.topsdk.ui.view.util.UserLoginHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopBrigHelper {
    /**
     * Built when the class loads and shared by all callers, so the listeners and Activity held
     * below apply to the whole process.
     */
    private static TopBrigHelper helper = new TopBrigHelper();
    /**
     * Set through setLoginListener; getUserInfo reports each login result to it and skips the
     * report when it is null.
     */
    private TopLoginListener loginListener;
    /**
     * Assigned only in init; login, setTopLogout, setTopSwitchAccount and showDialog use this
     * stored Activity, not one they receive.
     */
    private Activity mContext;
    /**
     * The no-argument constructor binds the handler to the Looper of the thread that loads this
     * class, so init's posted work runs on that thread's queue.
     */
    private Handler mHandler = new Handler();

    /**
     * setTopLogout and setTopSwitchAccount clear the session only when this is set; while it is
     * null both calls do nothing.
     */
    private TopSwitchAccountListener topSwitchAccountListener;

    public static TopBrigHelper getInstances() {
        return helper;
    }

    /**
     * 初始化悬浮窗与SDK
     *
     * @param mContext
     * @param listener
     */
    public void init(Activity mContext, final TopInitListener listener) {
        this.mContext = mContext;
        // Posting defers float window setup and the init request until the current message has
        // been handled; the init outcome reaches listener through TopInitDao.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                FloatWindowHelper.getInstance().initFloatWindow(mContext);
                TopInitDao.topInit(mContext, listener);
            }
        });

    }


    /**
     * 切换用户
     *
     * @param mContext
     */

    public void login(Activity mContext) {
        // These two steps run before mflogin's checks, so the window stays hidden and the user
        // counts as logged out even when mflogin returns early.
        FloatWindowHelper.getInstance().hideFloatWindow();
        UserLoginHelper.getInstance().setLogin(false);
        mflogin();

    }

    /**
     * 切换登录
     */
    private void mflogin() {

        // When isNotici is true, no request is sent and no view opens; getUserInfo runs only after
        // isInit reports true, using the Activity saved by init.
        if (UserLoginHelper.getInstance().isNotici()) {
            return;
        }
        if (UserLoginHelper.getInstance().isInit()) {
            getUserInfo(mContext);
        }

    }

    /**
     * 支付
     *
     * @param mContext
     * @param mMap
     * @param topPayListener
     */
    public void doPay(final Activity mContext, final Map<String, String> mMap, final TopPayListener topPayListener) {
        Log.e("TAG0", "----onResume-------" + TopGetToken.getAuth(mContext));
        String msg;
        int isauth = 0;

        // isauth stays 0 when "userinfo" is empty, the code is not 200 or the text does not parse;
        // catching Exception also covers a 200 reply with no data object.
        if (!TextUtils.isEmpty(msg = (String) SharedPreferencesUtil.readObject(mContext, "userinfo"))) {
            try {
                JSONObject object = new JSONObject(msg);
                if (object.optInt("code") == 200) {
                    JSONObject data = object.optJSONObject("data");
                    isauth = data.optInt("isauth");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        String data = "abc";

        // Example: a cached isauth of 0 with getAuth 1 opens the verification view first, and the
        // pay view opens only from its onSucces. isauth 1 or getAuth 0 opens the pay view
        // directly; the empty onFail means topPayListener is not called on that path.
        if (isauth == 0 && TopGetToken.getAuth(mContext) != 0) {
            Log.e("TAG", "----onResume-------");
            ShowViewUtils.getInstance().showAuthenticationPayView(mContext, null, new TopResultlistener() {
                @Override
                public void onSucces(String resultMsg) {
                    try {
                        ShowViewUtils.getInstance().showPayView(mContext, mMap, topPayListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String eMsg) {

                }
            }, data);

        } else {
            ShowViewUtils.getInstance().showPayView(mContext, mMap, topPayListener);

        }


    }

    /**
     * Clears the login flag, hides the window and empties "userinfo" before notifying, so the
     * listener sees an already logged-out state; setTopSwitchAccount runs the same steps.
     */
    public void setTopLogout() {

        if (topSwitchAccountListener != null) {
            UserLoginHelper.getInstance().setLogin(false);
            FloatWindowHelper.getInstance().hideFloatWindow();
            SharedPreferencesUtil.saveObject(mContext, "userinfo", "");
            topSwitchAccountListener.onSwitchAccountSuc();
        }
    }

    public void setTopSwitchAccount() {
        if (topSwitchAccountListener != null) {
            UserLoginHelper.getInstance().setLogin(false);
            FloatWindowHelper.getInstance().hideFloatWindow();
            SharedPreferencesUtil.saveObject(mContext, "userinfo", "");
            topSwitchAccountListener.onSwitchAccountSuc();
        }
    }

    public void setLoginListener(TopLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public TopLoginListener getLoginListener() {
        return loginListener;
    }

    public void setSwitchAccountListener(TopSwitchAccountListener listener) {
        this.topSwitchAccountListener = listener;
    }

    public TopSwitchAccountListener getTopSwitchAccountListener() {
        return topSwitchAccountListener;
    }

    public void toUserCenter(Activity mContext) {
        ShowViewUtils.getInstance().showUserCenterView(mContext);
    }

    /**
     * 上报角色信息
     *
     * @param mContext
     * @param roleBean
     * @param listener
     */
    public void resportRole(Activity mContext, TopRoleBean roleBean, final TopCallInfoListener listener) {
        // Only a reply with code 200 gives callInfoSuc. A non-200 code, unparsable text or a
        // request error gives callInfoFail, and a null roleBean gives no callback, because
        // callInfo returns first.
        TopUserDao.getInstances().callInfo(mContext, roleBean, new TopResultlistener() {
            @Override
            public void onSucces(String resultMsg) {
                try {
                    JSONObject obj = new JSONObject(resultMsg);
                    if (obj.optInt("code") == 200) {
                        listener.callInfoSuc();
                    } else {
                        listener.callInfoFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFail(e.getMessage());
                }

            }

            @Override
            public void onFail(String eMsg) {
                listener.callInfoFail();
            }
        });

    }

    public void onResume() {
        FloatWindowHelper.getInstance().showFloatWindow();
    }

    public void onPause() {
        FloatWindowHelper.getInstance().hideFloatWindow();
    }

    public void onDestroy() {
        FloatWindowHelper.getInstance().destoryFloatWindow();
    }


    public void onStop() {
        FloatWindowHelper.getInstance().hideFloatWindow();
    }

    public void onStart() {
    }

    /**
     * With no cached "userinfo", the login type selection opens at once. With cached text, its
     * stored token is sent to /user/logintoken, but if the text does not parse or has no data
     * object, nothing further happens and no view opens.
     */
    public void getUserInfo(final Activity mContext) {
        String msg = (String) SharedPreferencesUtil.readObject(mContext, "userinfo");
        if (!TextUtils.isEmpty(msg)) {

            try {
                final JSONObject object = new JSONObject(msg);
                JSONObject data = object.optJSONObject("data");
                if (data != null) {
                    java.util.Map<String, String> mMap = new HashMap<String, String>();
                    mMap.put("token", data.optString("token"));
                    TopUserDao.getInstances().getUserInfo(mContext, mMap, new TopResultlistener() {
                        @Override
                        public void onSucces(String resultMsg) {
                            try {
                                JSONObject obj = new JSONObject(resultMsg);
                                if (obj.optInt("code") == 200) {
                                    JSONObject retJson = obj.optJSONObject("data");
                                    int isauth = retJson.optInt("isauth");
                                    int resetflag = retJson.optInt("resetflag");
                                    // resetflag is kept as RESET_FLAG, and a value of 1 shows the
                                    // bind-phone notice below instead of running the verification
                                    // check.
                                    SharedPreferencesUtil.saveObject(mContext, "RESET_FLAG", resetflag);
                                    if (loginListener != null)
                                        loginListener.loginSucess(retJson.toString());
                                    // Overwriting the cache with the fresh reply means the next
                                    // call to getUserInfo sends the token from this reply.
                                    SharedPreferencesUtil.saveObject(mContext, "userinfo", resultMsg);
                                    UserLoginHelper.getInstance().setLogin(true);
                                    FloatWindowHelper.getInstance().showFloatWindow();
                                    Log.d("TAG", "accountLogin------");
                                    if (resetflag == 1) {
                                        ShowViewUtils.getInstance().showBindPhoneNotic(mContext);
                                    } else {
                                        // checkAuth calls this listener when no prompt is due or
                                        // when the prompt closes; nothing is needed here.
                                        TopUserDao.getInstances().checkAuth(resultMsg, mContext, new TopResultlistener() {
                                            @Override
                                            public void onSucces(String resultMsg) {


                                            }

                                            @Override
                                            public void onFail(String eMsg) {
                                            }
                                        }, true, isauth);
                                    }

                                } else {
                                    if (loginListener != null)
                                        loginListener.loginFail(obj.optString("msg"));
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFail(String eMsg) {
                            // TopUserDao has already emptied "userinfo" on this path; the flag is
                            // cleared again here and the user is sent back to choosing a login
                            // type.
                            if (loginListener != null) loginListener.loginFail(eMsg);
                            UserLoginHelper.getInstance().setLogin(false);
                            ShowViewUtils.getInstance().showSelectLoginType(mContext);
                        }
                    }, true, true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            SharedPreferencesUtil.saveObject(mContext, "userinfo", "");
            UserLoginHelper.getInstance().setLogin(false);
            ShowViewUtils.getInstance().showSelectLoginType(mContext);
        }


    }

    /**
     * Builds the dialog on the Activity stored by init.
     */
    public void showDialog() {
        AlertDialog mdialog = new AlertDialog.Builder(mContext)
                .setMessage("未授予悬浮窗权限,请去打开悬浮窗权限")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IntentHelp.getInstance().startIntent(mContext);
                    }
                }).create();
        // With back and outside touches both disabled, the button, which opens IntentHelp's
        // target, is the only way to close the dialog.
        mdialog.setCancelable(false);
        mdialog.setCanceledOnTouchOutside(false);
        mdialog.show();
    }
}
