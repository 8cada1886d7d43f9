/*
 * Runs SDK initialization by posting an empty parameter map to /comm/init and turning the response
 * into shared state. On code 200 with a data object, it updates the UserLoginHelper flags and may
 * show the update or notice dialog. It also stores the raw response, auth statuses and protocol
 * URLs in SharedPreferences and calls initSuc. Any other code, a missing data object, a JSON
 * exception or an HTTP error sets init to false and calls initFail. The listener may be null.
 */
package com.lanlevio.topsdk.ui.view.net;

import android.app.Activity;

import com.lanlevio.topsdk.helper.service.TopInitListener;
import com.lanlevio.topsdk.ui.okhttp.HttpUtils;
import com.lanlevio.topsdk.ui.okhttp.utils.TopHttpListener;
import com.lanlevio.topsdk.ui.utils.SharedPreferencesUtil;
import com.lanlevio.topsdk.ui.view.ShowViewUtils;
import com.lanlevio.topsdk.ui.view.util.UserLoginHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * //初始化相关接口
 */

public class TopInitDao {
    /**
     * 初始化
     */
    public static void topInit(final Activity mContext, final TopInitListener listener) {
        // The request carries no parameters of its own.
        final Map<String, String> mMap = new HashMap<>();
        HttpUtils.getInstance().postString(mContext, "/comm/init", mMap, new TopHttpListener() {
            @Override
            public void onHttpSuccess(String result) {
                // The login flag is reset on every response before it is parsed.
                UserLoginHelper.getInstance().setLogin(false);
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.optInt("code");
                    if (code == 200) {
                        JSONObject dataObj = object.optJSONObject("data");
                        if (dataObj != null) {
                            //检查版本跟新
                            JSONObject versionObj = dataObj.optJSONObject("version");
                            // A non-empty version object with nonzero status shows the update
                            // view, passing the whole object as a JSON string, and sets the update
                            // flag. Status 0 clears the flag. A missing or empty object leaves the
                            // flag unchanged.
                            if (versionObj != null && versionObj.length() != 0) {
                                int version = versionObj.optInt("versionid");
                                int status = versionObj.optInt("status");
                                if (status != 0) {
                                    ShowViewUtils.getInstance().showUpateView(mContext, versionObj.toString());
                                    UserLoginHelper.getInstance().setUpdate(true);
                                } else {
                                    UserLoginHelper.getInstance().setUpdate(false);
                                }
                            }
                            // Init is marked true before the remaining parsing. If a later step
                            // throws, onHttpError sets it back to false, but any dialogs shown and
                            // values saved stay in place.
                            UserLoginHelper.getInstance().setInit(true);
                            SharedPreferencesUtil.saveObject(mContext, "INITINFO", result);
                            //初始化成功 提示公告
                            JSONObject noticeObj = dataObj.optJSONObject("notice");
                            if (noticeObj != null && noticeObj.length() > 0) {
                                // The notice is shown now only when no update prompt is active. An
                                // empty but present version object gives status 0 and so still
                                // shows it. The notice flag is set either way, which lets
                                // TopUpdateDialog's close path show the notice afterward.
                                if (versionObj == null || versionObj.optInt("status") == 0) {
                                    ShowViewUtils.getInstance().showNotic(mContext, result);
                                }
                                UserLoginHelper.getInstance().setNotici(true);
                            } else {
                                UserLoginHelper.getInstance().setNotici(false);
                            }

                            // Type 1 entries store AUTH and type 2 entries store AUTH_PAY. Other
                            // types are ignored. A missing or empty array resets AUTH to 0 but
                            // leaves any stored AUTH_PAY unchanged.
                            JSONArray arry = dataObj.optJSONArray("auth");
                            if (arry != null && arry.length() > 0) {
                                for (int i = 0; i < arry.length(); i++) {
                                    // Throws JSONException if an element is not an object, which
                                    // sends the whole response to the error path.
                                    JSONObject authObj = arry.getJSONObject(i);
                                    if (authObj != null && authObj.length() > 0) {
                                        int type = authObj.optInt("type");
                                        if (type == 1) {//实名认证
                                            int authStatus = authObj.optInt("status");
                                            SharedPreferencesUtil.saveObject(mContext, "AUTH", authStatus);
                                        }else if(type ==2){//支付提示框
                                            int payAuthStatus = authObj.optInt("status");
                                            SharedPreferencesUtil.saveObject(mContext, "AUTH_PAY", payAuthStatus);
                                        }
                                    }
                                }
                            } else {
                                SharedPreferencesUtil.saveObject(mContext, "AUTH", 0);
                            }

                            // getString throws if either protocol URL key is missing, so initSuc
                            // is skipped and init ends as failed.
                            String url = dataObj.getString("privacy_protocol_url");
                            SharedPreferencesUtil.saveObject(mContext, "PRIVACYURL", url);
                            String url_register = dataObj.getString("register_protocol_url");
                            SharedPreferencesUtil.saveObject(mContext, "REGISTER_PRO", url_register);
                            if (listener != null) listener.initSuc();
                        } else {
                            UserLoginHelper.getInstance().setInit(false);
                            if (listener != null) listener.initFail();
                        }
                    } else {
                        UserLoginHelper.getInstance().setInit(false);
                        if (listener != null) listener.initFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reuses the HTTP error path, so parse failures reset both flags and notify
                    // initFail.
                    onHttpError(e.getMessage());
                }
            }

            @Override
            public void onHttpError(String error) {
                // Clears login and init together on any failure.
                UserLoginHelper.getInstance().setLogin(false);
                UserLoginHelper.getInstance().setInit(false);
                if (listener != null) listener.initFail();
            }
        }, false);
    }


}
