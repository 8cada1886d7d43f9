/*
 * Shows the phone-number login form with a verification code. Typing exactly 11 characters shows a
 * tick icon beside the phone field. The get-code button validates the phone and requests a code.
 * On a 200 reply it starts a 90-second countdown on that button, replacing any earlier timer.
 * Login validates the phone and the code, then sends them with a fixed OS type. On success it
 * reports to the bridge listener, stores the reply, the phone and login method 1, marks the user
 * logged in, shows the float window, and dismisses the dialog set through setDialog. After that it
 * starts an auth check. setDestroy stops the countdown.
 */
package com.lanlevio.topsdk.ui.view.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.topsdk.ui.floatwindow.utils.FloatWindowHelper;
import com.lanlevio.topsdk.ui.utils.ResourceUtil;
import com.lanlevio.topsdk.ui.utils.SharedPreferencesUtil;
import com.lanlevio.topsdk.ui.view.net.TopUserDao;
import com.lanlevio.topsdk.ui.view.net.common.TopBrigHelper;
import com.lanlevio.topsdk.ui.view.net.common.TopResultlistener;
import com.lanlevio.topsdk.ui.view.util.MyCountDownTimer;
import com.lanlevio.topsdk.ui.view.util.UserLoginHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopPhoneloginView extends TopBaseView implements View.OnClickListener {

    private TextView btn_login;
    private EditText ed_phone;
    private EditText ed_code;
    private TextView txt_getCode;
    private EditText ed_account;
    private ImageView im_hook;
    private DialogFragment dialogFragment;

    /**
     * Holds the running countdown, if any, so a new code request or setDestroy can cancel it.
     */
    private MyCountDownTimer timer = null;


    public TopPhoneloginView(Context context) {
        super(context);
        initView(context);

    }


    public TopPhoneloginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopPhoneloginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setDialog(DialogFragment dialog) {
        this.dialogFragment = dialog;
    }

    /**
     * Inflates first so the lookups below resolve, then attaches the phone watcher and the click
     * handlers.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "yzx_top_login_phone_v"), this, true);
        btn_login = (TextView) findViewById(ResourceUtil.getId(mContext, "yzx_top_btn_login"));
        ed_phone = (EditText) findViewById(ResourceUtil.getId(mContext, "yzx_top_ed_phone"));
        ed_code = (EditText) findViewById(ResourceUtil.getId(mContext, "yzx_top_ed_vercode"));
        txt_getCode = (TextView) findViewById(ResourceUtil.getId(mContext, "yzx_top_btn_get_vercode"));
        ed_account = (EditText) findViewById(ResourceUtil.getId(mContext, "yzx_top_ed_account"));
        im_hook = (ImageView) findViewById(ResourceUtil.getId(mContext, "yzx_top_im_phonehook"));

        ed_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon shows only at exactly 11 characters; 10 or 12 hide it.
                if (s.length() == 11) {
                    im_hook.setVisibility(View.VISIBLE);
                } else {
                    im_hook.setVisibility(View.GONE);
                }
            }
        });

        initClick();
    }

    private void initClick() {

        btn_login.setOnClickListener(this);
        txt_getCode.setOnClickListener(this);
    }

    /**
     * Only the login and get-code IDs are handled; other clicks do nothing.
     */
    @Override
    public void onClick(View view) {
        int mId = view.getId();
        if (mId == ResourceUtil.getId(mContext, "yzx_top_btn_login")) {
            phoneLogin();
        } else if (mId == ResourceUtil.getId(mContext, "yzx_top_btn_get_vercode")) {
            getCode();
        }
    }


    /**
     * Checks run in order: empty phone, phone length, empty code, code length. The first failure
     * shows a toast and sends nothing.
     */
    public void phoneLogin() {

        final String phone = ed_phone.getText().toString().trim();
        String code = ed_code.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(mContext.getString(ResourceUtil.getStringId(mContext, "yzx_top_str_onputphone")));
            return;
        }

        // Rejects a phone shorter than 11 characters; no other format check happens here.
        if (phone.length() < 11) {
            showToast("手机号码格式不正确");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            showToast(mContext.getString(ResourceUtil.getStringId(mContext, "yzx_top_str_inputcode")));
            return;
        }

        // Equivalent to a length other than 6, so both "12345" and "1234567" are rejected.
        if (code.length() < 6 || code.length() > 6) {
            showToast("验证码为6位数");
            return;
        }

        Map<String, String> mMap = new HashMap<>();
        mMap.put("phone", phone);
        mMap.put("code", code);
        // The OS type is sent as a fixed value with every phone login.
        mMap.put("ostype", "android");

        TopUserDao.getInstances().loginPhone((Activity) mContext, mMap, new TopResultlistener() {
            @Override
            public void onSucces(String resultMsg) {
                try {
                    JSONObject obj = new JSONObject(resultMsg);
                    // Only a reply code of 200 counts as success; other codes report the server
                    // msg to the listener and as a toast.
                    if (obj.optInt("code") == 200) {

                        JSONObject data = obj.optJSONObject("data");
                        int isauth = data.optInt("isauth");
                        TopBrigHelper.getInstances().getLoginListener().loginSucess(data.toString());

                        SharedPreferencesUtil.saveObject(mContext, "userinfo", resultMsg);
                        // Stores the phone number used, in place of the account history kept by
                        // the account login view.
                        SharedPreferencesUtil.saveObject(mContext, "PHONEUSER", phone);
                        // Login method 1 marks a phone login; the account view stores 2.
                        SharedPreferencesUtil.saveObject(mContext, "LOGINMETHOD", 1);
                        UserLoginHelper.getInstance().setLogin(true);
                        FloatWindowHelper.getInstance().showFloatWindow();

                        if (dialogFragment != null) {
                            dialogFragment.dismiss();
                        }

                        // The auth check runs after the dialog is dismissed, and its failure shows
                        // nothing, as in the account flow.
                        TopUserDao.getInstances().checkAuth(resultMsg, (Activity) mContext, new TopResultlistener() {
                            @Override
                            public void onSucces(String resultMsg) {
                            }

                            @Override
                            public void onFail(String eMsg) {
                                //  这个接口请求失败，不在给用户弹窗
                            }
                        }, true, isauth);

                    } else {
                        UserLoginHelper.getInstance().setLogin(false);
                        TopBrigHelper.getInstances().getLoginListener().loginFail(obj.optString("msg"));
                        showToast(obj.optString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply fails the login the same way a failed request does.
                    onFail(e.getMessage());
                }
            }

            @Override
            public void onFail(String eMsg) {
                UserLoginHelper.getInstance().setLogin(false);
                TopBrigHelper.getInstances().getLoginListener().loginFail(eMsg);
                showToast("登录失败" + eMsg);
            }
        });

    }

    /**
     * Uses the same empty and length checks as phoneLogin, but does not require a code.
     */
    public void getCode() {

        String phone = ed_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(mContext.getString(ResourceUtil.getStringId(mContext, "yzx_top_str_onputphone")));
            return;
        }

        if (phone.length() < 11) {
            showToast("手机号码格式不正确");
            return;
        }

        Map<String, String> mMap = new HashMap();
        // The request carries a fixed type value alongside the phone.
        mMap.put("type", "5");
        mMap.put("phone", phone);
        TopUserDao.getInstances().getValidateVode((Activity) mContext, mMap, new TopResultlistener() {
            @Override
            public void onSucces(String resultMsg) {
                try {
                    JSONObject obj = new JSONObject(resultMsg);
                    // The countdown starts only on code 200; another code shows the server msg and
                    // starts no timer.
                    if (obj.optInt("code") == 200) {
                        // 90 seconds in 1-second ticks, driving the text of the get-code button; an
                        // earlier timer is stopped first.
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = new MyCountDownTimer(90*1000, 1000, (Activity) mContext);
                        timer.setTextView(txt_getCode);
                        timer.start();
                        showToast(mContext.getString(ResourceUtil.getStringId(mContext, "yzx_top_str_getcode_suc")));
                    } else {
                        showToast(obj.optString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unreadable reply is shown through the same failure toast as a failed
                    // request.
                    onFail(e.getMessage());
                }
            }

            @Override
            public void onFail(String eMsg) {
                showToast("获取验证码失败:" + eMsg);
            }
        });

    }

    /**
     * Cancels any running countdown; if no code was requested, the timer is null and nothing
     * happens.
     */
    public void setDestroy() {
        if (timer != null) {
            timer.cancel();
        }
    }




}
