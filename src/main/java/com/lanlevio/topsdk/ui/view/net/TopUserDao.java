/*
 * Sends each account request as a POST through the shared HttpUtils instance and hands the raw
 * reply text to a TopResultlistener, with reply text going to onSucces and error text to onFail.
 * Most methods pass the caller's map unchanged and pass true as postString's last argument.
 * callInfo builds its own map and passes false, and getUserInfo passes the caller's isShow.
 * getUserInfo is the only method that reads the reply: a non-200 code or any error clears the
 * cached "userinfo" preference and the login flag, and a non-200 code also sends control back into
 * TopBrigHelper's login flow. checkAuth sends no request and decides from the stored "AUTH" value
 * and an isauth flag whether to show the verification view.
 */
package com.lanlevio.topsdk.ui.view.net;

import android.app.Activity;
import android.text.TextUtils;

import com.lanlevio.topsdk.helper.entity.TopRoleBean;
import com.lanlevio.topsdk.ui.okhttp.HttpUtils;
import com.lanlevio.topsdk.ui.okhttp.utils.TopHttpListener;
import com.lanlevio.topsdk.ui.utils.SharedPreferencesUtil;
import com.lanlevio.topsdk.ui.view.ShowViewUtils;
import com.lanlevio.topsdk.ui.view.net.common.TopBrigHelper;
import com.lanlevio.topsdk.ui.view.net.common.TopResultlistener;
import com.lanlevio.topsdk.ui.view.util.TopGetToken;
import com.lanlevio.topsdk.ui.view.util.UserLoginHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUserDao {

    /**
     * Built when the class loads, and getInstances returns this same object every time; the class
     * has no other fields, so each request's state lives only in its arguments and callbacks.
     */
    private static TopUserDao userDao = new TopUserDao();

    public static TopUserDao getInstances() {
        return userDao;
    }

    /**
     * 获取手机验证码
     *
     * @param mContext
     * @param mMap
     * @param topResultlistener
     */
    public void getValidateVode(Activity mContext, final Map<String, String> mMap, final TopResultlistener topResultlistener) {
        // The reply is passed on without parsing, so a reply carrying an error code still arrives
        // through onSucces, and callers must check the code field themselves.
        HttpUtils.getInstance().postString(mContext, "/comm/validatecode", mMap, new TopHttpListener() {
            @Override
            public void onHttpSuccess(String result) {
                topResultlistener.onSucces(result);
            }

            @Override
            public void onHttpError(String error) {
                topResultlistener.onFail(error);

            }
        }, true);
    }


    /**
     * 手机号注册
     *
     * @param mContext
     * @param mMap
     * @param topResultlistener
     */
    public void registerPhone(Activity mContext, Map<String, String> mMap, final TopResultlistener topResultlistener) {
        // Same relay pattern as getValidateVode: the map is sent unchanged to /user/registerphone,
        // and success or failure text goes straight to the listener.
        HttpUtils.getInstance().postString(mContext, "/user/registerphone", mMap, new TopHttpListener() {
            @Override
            public void onHttpSuccess(String result) {
                topResultlistener.onSucces(result);
            }

            @Override
            public void onHttpError(String error) {
                topResultlistener.onFail(error);
            }
        }, true);
    }

    /**
     * 手机号登陆
     *
     * @param mContext
     * @param mMap
     * @param topResultlistener
     */
    public void loginPhone(Activity mContext, Map<String, String> mMap, final TopResultlistener
            topResultlistener) {
        // Phone login only returns the reply text; saving the session and setting the login flag
        // are left to the caller.
        HttpUtils.getInstance().postString(mContext, "/user/loginphone", mMap, new TopHttpListener() {
            @Override
            public void onHttpSuccess(String result) {
                topResultlistener.onSucces(result);
            }

            @Override
            public void onHttpError(String error) {
                topResultlistener.onFail(error);
            }
        }, true);
    }

    /**
     * 刷新用户信息
     *
     * @param mContext
     * @param mMap
     * @param topResultlistener
     */
    public void getUserInfo(final Activity mContext, Map<String, String> mMap, final TopResultlistener topResultlistener, boolean isShow, final boolean isShowAuthen) {
        // Only this request lets the caller choose postString's last argument, through isShow;
        // every other request here that the user starts passes true.
        HttpUtils.getInstance().postString(mContext, "/user/logintoken", mMap, new TopHttpListener() {
            @Override
            public void onHttpSuccess(String result) {
                // Only code 200 reaches onSucces. Any other code clears the cached "userinfo",
                // marks the user logged out and restarts the login flow, and the listener is not
                // called. A reply that cannot be parsed is handled as a transport error.
                try {
                    JSONObject resultJson = new JSONObject(result);
                    if (resultJson.optInt("code") == 200) {
                        topResultlistener.onSucces(result);
                    } else {
                        // Saving an empty string rather than removing the key is enough, because
                        // TopBrigHelper.getUserInfo treats an empty "userinfo" as no saved
                        // session.
                        SharedPreferencesUtil.saveObject(mContext, "userinfo", "");

                        UserLoginHelper.getInstance().setLogin(false);
                        // login hides the float window, clears the flag again and calls
                        // TopBrigHelper.getUserInfo only if isNotici is false and isInit is true;
                        // "userinfo" is now empty, so that call shows the login type selection.
                        TopBrigHelper.getInstances().login(mContext);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Sending a parse failure down the error path means a malformed reply also
                    // wipes the cached session, and the listener gets onFail with the parser's
                    // message.
                    onHttpError(e.getMessage());
                }
            }

            @Override
            public void onHttpError(String error) {
                // Unlike the non-200 branch, this path does not restart login itself; the
                // listener's onFail decides what to show next.
                SharedPreferencesUtil.saveObject(mContext, "userinfo", "");

                UserLoginHelper.getInstance().setLogin(false);
                topResultlistener.onFail(error);
            }
        }, isShow);

    }

    /**
     * Account-name registration on /user/register, relayed like registerPhone with no reply check.
     */
    public void registerAccount(Activity mContext, Map<String, String> mMap, final TopResultlistener topResultlistener) {
        HttpUtils.getInstance().postString(mContext, "/user/register", mMap, new TopHttpListener() {
            @Override
            public void onHttpSuccess(String result) {
                topResultlistener.onSucces(result);
            }

            @Override
            public void onHttpError(String error) {
                topResultlistener.onFail(error);
            }
        }, true);
    }

    /**
     * Account login on /user/login; as with loginPhone, the caller must store the returned
     * session.
     */
    public void loginAccount(Activity mContext, Map<String, String> mMap, final TopResultlistener topResultlistener) {
        HttpUtils.getInstance().postString(mContext, "/user/login", mMap, new TopHttpListener() {
            @Override
            public void onHttpSuccess(String result) {
                topResultlistener.onSucces(result);
            }

            @Override
            public void onHttpError(String error) {
                topResultlistener.onFail(error);

            }
        }, true);
    }

    /**
     * 检查是否认证
     *
     * @param result
     * @param isauth
     */
    public void checkAuth(final String result, Activity mContext, final TopResultlistener topResultlistener, boolean isShowAuthen, int isauth) {
        // readObject returns an Object: a missing AUTH entry counts as 0, and any other value is
        // cast to int, which throws ClassCastException unless it is an Integer.
        int status = SharedPreferencesUtil.readObject(mContext, "AUTH") == null ? 0 : (int) SharedPreferencesUtil.readObject(mContext, "AUTH");
        // A prompt is due only when AUTH is nonzero and isauth is 0; the prompt reports to the
        // listener when it closes. With no prompt due the listener gets onFail at once.
        if (status != 0) {
            // Example: AUTH 1, isauth 0 and isShowAuthen false give onSucces(result) with no view;
            // AUTH 1 with isauth 1, or AUTH 0, gives onFail(result), which carries the reply text,
            // not an error message.
            if (isauth == 0) {
                if (isShowAuthen) {
                    ShowViewUtils.getInstance().showAuthenticationView(mContext, null, topResultlistener, result);
                } else {
                    topResultlistener.onSucces(result);
                }
                return;
            }
        }
        topResultlistener.onFail(result);
    }

    /**
     * 绑定手机号
     *
     * @param mContext
     * @param mMap
     * @param topResultlistener
     */
    public void bindPhone(Activity mContext, Map<String, String> mMap, final TopResultlistener
            topResultlistener) {
        // Binds a phone number through /user/bindphone, with all fields supplied by the caller in
        // mMap.
        HttpUtils.getInstance().postString(mContext, "/user/bindphone", mMap, new TopHttpListener() {

            @Override
            public void onHttpSuccess(String result) {
                topResultlistener.onSucces(result);
            }

            @Override
            public void onHttpError(String error) {
                topResultlistener.onFail(error);

            }
        }, true);

    }

    /**
     * 换绑手机号
     *
     * @param mContext
     * @param mMap
     * @param topResultlistener
     */
    public void changeBindPhone(Activity mContext, Map<String, String>
            mMap, final TopResultlistener topResultlistener) {
        // Replaces an already bound number through /user/resetbindphone, using the same relay
        // pattern as bindPhone.
        HttpUtils.getInstance().postString(mContext, "/user/resetbindphone", mMap, new TopHttpListener() {
            @Override
            public void onHttpSuccess(String result) {
                topResultlistener.onSucces(result);
            }

            @Override
            public void onHttpError(String error) {
                topResultlistener.onFail(error);
            }
        }, true);

    }

    /**
     * 实名认证
     *
     * @param mContext
     * @param mMap
     * @param topResultlistener
     */
    public void authentication(Activity mContext, Map<String, String> mMap, final TopResultlistener
            topResultlistener) {
        // Sends the caller's verification fields to /user/authentication and relays the reply
        // unchanged.
        HttpUtils.getInstance().postString(mContext, "/user/authentication", mMap, new TopHttpListener() {
            @Override
            public void onHttpSuccess(String result) {
                topResultlistener.onSucces(result);

            }

            @Override
            public void onHttpError(String error) {
                topResultlistener.onFail(error);

            }
        }, true);
    }

    /**
     * 修改密码
     */
    public void changePwd(Activity mContext, Map<String, String> mMap, final TopResultlistener topResultlistener) {
        // Password change through /user/changepassword; what the map must contain is set entirely
        // by the caller.
        HttpUtils.getInstance().postString(mContext, "/user/changepassword", mMap, new TopHttpListener() {
            @Override
            public void onHttpSuccess(String result) {
                topResultlistener.onSucces(result);
            }

            @Override
            public void onHttpError(String error) {
                topResultlistener.onFail(error);
            }
        }, true);
    }

    /**
     * 重置密码
     */
    public void resetPassword(Activity mContext, Map<String, String> mMap, final TopResultlistener topResultlistener) {
        // Password reset through /user/resetpassword, relayed like changePwd.
        HttpUtils.getInstance().postString(mContext, "/user/resetpassword", mMap, new TopHttpListener() {

            @Override
            public void onHttpSuccess(String result) {
                topResultlistener.onSucces(result);
            }

            @Override
            public void onHttpError(String error) {
                topResultlistener.onFail(error);
            }
        }, true);
    }

    public void callInfo(Activity mContext, TopRoleBean bean, final TopResultlistener topResultlistener) {
        // A null bean ends the call at once, so topResultlistener is never called back in that
        // case.
        if (bean == null) {
            return;
        }
        Map<String, String> mMap = new HashMap<String, String>();
        // openid is always sent. Each role field is added only when it is neither null nor empty,
        // so blank fields are left out of the request instead of being sent as empty values.
        mMap.put("openid", TopGetToken.getOpenid(mContext));
        if (!TextUtils.isEmpty(bean.getRoleid()))
            mMap.put("roleid", bean.getRoleid());
        if (!TextUtils.isEmpty(bean.getRolename()))
            mMap.put("rolename", bean.getRolename());
        if (!TextUtils.isEmpty(bean.getRolelevel()))
            mMap.put("rolelevel", bean.getRolelevel());
        if (!TextUtils.isEmpty(bean.getServerid()))
            mMap.put("serverid", bean.getServerid());
        if (!TextUtils.isEmpty(bean.getServername()))
            mMap.put("servername", bean.getServername());
        if (!TextUtils.isEmpty(bean.getType()))
            mMap.put("type", bean.getType());
        // Passes false as postString's last argument, unlike the requests the user starts.
        HttpUtils.getInstance().postString(mContext, "/user/collinfo", mMap, new TopHttpListener() {

            @Override
            public void onHttpSuccess(String result) {
                topResultlistener.onSucces(result);
            }

            @Override
            public void onHttpError(String error) {
                topResultlistener.onFail(error);

            }
        }, false);
    }

    /**
     * 游客登陆
     *
     * @param mContext
     * @param topResultlistener
     */
    public void loginVisitor(Activity mContext, final TopResultlistener topResultlistener) {
        // The request body carries no fields of its own; the map is created empty just to satisfy
        // postString.
        final Map<String, String> map = new HashMap<String, String>();
        HttpUtils.getInstance().postString(mContext, "/user/loginvisitor", map, new TopHttpListener() {


            @Override
            public void onHttpSuccess(String result) {
                topResultlistener.onSucces(result);
            }

            @Override
            public void onHttpError(String error) {
                topResultlistener.onFail(error);
            }
        }, true);
    }

    /**
     * 验证验证码
     *
     * @param mContext
     * @param mMap
     * @param topResultlistener
     */
    public void checkCode(Activity mContext, Map<String, String> mMap, final TopResultlistener topResultlistener) {
        // Checks a code entered by the user against /comm/checkcode; the verdict stays inside the
        // relayed reply text.
        HttpUtils.getInstance().postString(mContext, "/comm/checkcode", mMap, new TopHttpListener() {

            @Override
            public void onHttpSuccess(String result) {
                topResultlistener.onSucces(result);
            }

            @Override
            public void onHttpError(String error) {
                topResultlistener.onFail(error);

            }
        }, true);
    }

    public void resetUserName(Activity mContext, Map<String, String> mMap, final TopResultlistener topResultlistener) {
        // Renames the account through /user/resetusername and relays the reply unchanged.
        HttpUtils.getInstance().postString(mContext, "/user/resetusername", mMap, new TopHttpListener() {

            @Override
            public void onHttpSuccess(String result) {
                topResultlistener.onSucces(result);
            }

            @Override
            public void onHttpError(String error) {
                topResultlistener.onFail(error);

            }
        }, true);
    }
}
