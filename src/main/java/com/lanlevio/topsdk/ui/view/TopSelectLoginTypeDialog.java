/*
 * Entry dialog that offers visitor login or account/phone login, gated by a privacy-agreement
 * checkbox whose state is kept under "PRIVACY". The visitor path reuses stored "username,password"
 * credentials through accountLogin when they exist and TopGetToken.getisbindphone returns 0.
 * Otherwise, or whenever that account login fails, it calls loginCustom to get a fresh visitor
 * account from the server. Both success paths store user info, mark the user logged in, show the
 * float window, dismiss, and run checkAuth when isauth is 0. The select-view flag in
 * UserLoginHelper is set in onCreate and cleared in onDestroyView, so it is true for as long as
 * this dialog is alive.
 */
package com.lanlevio.topsdk.ui.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanlevio.topsdk.ui.floatwindow.utils.FloatWindowHelper;
import com.lanlevio.topsdk.ui.utils.ResourceUtil;
import com.lanlevio.topsdk.ui.utils.SharedPreferencesUtil;
import com.lanlevio.topsdk.ui.view.net.TopUserDao;
import com.lanlevio.topsdk.ui.view.net.common.TopBrigHelper;
import com.lanlevio.topsdk.ui.view.net.common.TopResultlistener;
import com.lanlevio.topsdk.ui.view.util.TopGetToken;
import com.lanlevio.topsdk.ui.view.util.UserLoginHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopSelectLoginTypeDialog extends TopBaseDialog implements View.OnClickListener {

    private View mView = null;
    private TextView btn_login_accountAndPhone;
    private TextView btn_visitor;

    private CheckBox checkBox;

    private TextView txt_privacy;
    private TextView txt_privacy3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        //去掉dialog边框
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
        mView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "yzx_top_select_login_type"), container);
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle is called here because it only takes effect before the dialog is created.
        super.onCreate(savedInstanceState);
        //去掉dialog头部
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);

        // Cleared again in onDestroyView, so other code can tell whether this selection dialog is
        // currently up.
        UserLoginHelper.getInstance().setShowSelectView(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //点击其余地方不消失
        getDialog().setCancelable(false);
        // Back and outside taps cannot close it; the dialog only goes away through one of its own
        // buttons or links.
        getDialog().setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView() {
        btn_visitor = mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_slogin_visitor"));
        btn_login_accountAndPhone = mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_slogin_pa"));
        checkBox = mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_slogin_cb"));
        txt_privacy = mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_slogin_ys1"));
        txt_privacy3 = mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_slogin_ys3"));
        btn_login_accountAndPhone.setOnClickListener(this);
        btn_visitor.setOnClickListener(this);
        txt_privacy.setOnClickListener(this);
        txt_privacy3.setOnClickListener(this);

        //添加下划线
        txt_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txt_privacy3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Nothing is stored on first run, so the box starts checked. The login buttons save the
        // box only after confirming it is checked, so this class only ever writes true.
        Object obj = SharedPreferencesUtil.readObject(mContext, "PRIVACY");
        boolean isCheck = true;
        if (obj != null) {
            isCheck = (boolean) obj;
        }

        checkBox.setChecked(isCheck);
    }

    @Override
    public void onClick(View v) {
        // The checkbox is read up front but only gates the two login buttons; the privacy and
        // registration links open whatever its state.
        boolean isChecked = checkBox.isChecked();
        int mId = v.getId();

        if (mId == ResourceUtil.getId(mContext, "yzx_top_slogin_visitor")) {
            if (!isChecked) {
                showToast("请先同意用户隐私及注册协议");
                return;
            }

            SharedPreferencesUtil.saveObject(mContext, "PRIVACY", isChecked);

            loginVisitor();

        } else if (mId == ResourceUtil.getId(mContext, "yzx_top_slogin_pa")) {
            if (!isChecked) {
                showToast("请先同意用户隐私及注册协议");
                return;
            }

            SharedPreferencesUtil.saveObject(mContext, "PRIVACY", isChecked);

            dismiss();
            ShowViewUtils.getInstance().showAccountAndPhoneLogin(mContext);
        } else if (mId == ResourceUtil.getId(mContext, "yzx_top_slogin_ys1")) {
            Log.d("TAG", "pri------");
            // The link opens its web view and closes this dialog, so a new selection dialog is
            // needed to come back.
            ShowViewUtils.getInstance().showPrivacyWebView(mContext);
            dismiss();
        } else if (mId == ResourceUtil.getId(mContext, "yzx_top_slogin_ys3")) {
            Log.d("TAG", "register pro------");
            ShowViewUtils.getInstance().showRegisterWebView(mContext);
            dismiss();
        }
    }

    /**
     * 游客登录
     */
    public void loginVisitor() {

        // Written by loginCustom as username and password joined by a comma, e.g. "u1,p1" splits
        // into account "u1" and pwd "p1".
        String visitor = (String) SharedPreferencesUtil.readObject(mContext, "LOGINNISITOR");

        // Stored credentials are reused only when they exist and getisbindphone returns 0; in
        // every other case a new visitor account is requested.
        if (!TextUtils.isEmpty(visitor) && TopGetToken.getisbindphone(mContext) == 0) {

            String[] array = visitor.split(",");

            String account = array[0];

            String pwd = array[1];

            accountLogin(account, pwd);

        } else {

            loginCustom();
        }

    }

    /**
     * 直接调用游客登陆接口获取账号密码后登陆
     */
    public void loginCustom() {
        TopUserDao.getInstances().loginVisitor(mContext, new TopResultlistener() {
            @Override
            public void onSucces(String resultMsg) {


                try {

                    JSONObject obj = new JSONObject(resultMsg);

                    if (obj.optInt("code") == 200) {
                        JSONObject data = obj.optJSONObject("data");


                        int isauth = data.optInt("isauth");

                        // When resetflag is 1, the bind-phone notice follows. If isauth is 0 it
                        // shows after checkAuth finishes, whether it succeeds or fails; otherwise
                        // it shows at once.
                        int resetflag = data.optInt("resetflag");

                        SharedPreferencesUtil.saveObject(mContext, "RESET_FLAG", resetflag);

                        String visitor = data.optString("username") + "," + data.optString("password");

                        // Saved so the next visitor tap can log in with these credentials through
                        // accountLogin instead of creating another account.
                        SharedPreferencesUtil.saveObject(mContext, "LOGINNISITOR", visitor);
                        //登录成功事件回调
                        TopBrigHelper.getInstances().getLoginListener().loginSucess(data.toString());
                        //保存用户信息
                        SharedPreferencesUtil.saveObject(mContext, "userinfo", resultMsg);
                        //设置登录状态为登录
                        UserLoginHelper.getInstance().setLogin(true);
                        //显示悬浮窗
                        FloatWindowHelper.getInstance().showFloatWindow();


                        // The dialog is dismissed before checkAuth or the bind-phone notice can
                        // show, so those appear without this dialog behind them.
                        dismiss();
                        if (isauth == 0) {
                            TopUserDao.getInstances().checkAuth(resultMsg, mContext, new TopResultlistener() {
                                @Override
                                public void onSucces(String resultMsg) {
                                    if (resetflag == 1) {
                                        ShowViewUtils.getInstance().showBindPhoneNotic(mContext);

                                    }

                                }

                                @Override
                                public void onFail(String eMsg) {
                                    if (resetflag == 1) {
                                        ShowViewUtils.getInstance().showBindPhoneNotic(mContext);

                                    }
                                }
                            }, true, isauth);
                        } else {
                            if (resetflag == 1) {
                                ShowViewUtils.getInstance().showBindPhoneNotic(mContext);
                            }
                        }
                    } else {
                        //设置登录状态为未登录
                        UserLoginHelper.getInstance().setLogin(false);

                        //登录失败事件回调
                        TopBrigHelper.getInstances().getLoginListener().loginFail(obj.optString("msg"));

                        // A non-200 visitor reply ends here with the server's message. Unlike
                        // accountLogin there is no further fallback.
                        showToast(obj.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparsable JSON goes through onFail: the user is logged out, the listener
                    // gets loginFail, and the visitor-failed toast is shown.
                    onFail(e.getMessage());
                }
            }

            @Override
            public void onFail(String eMsg) {

                //设置登录状态为未登录
                UserLoginHelper.getInstance().setLogin(false);

                TopBrigHelper.getInstances().getLoginListener().loginFail(eMsg);
                showToast("游客登录失败" + eMsg);
            }
        });
    }


    /**
     * 账号密码登录，失败时改用游客登录接口
     */
    public void accountLogin(final String account, final String pwd) {

        // Any failure here, whether a non-200 code, a transport error or bad JSON, falls back to
        // loginCustom. The listener can therefore get loginFail followed by a loginSucess from the
        // new visitor account.
        Map<String, String> mMap = new HashMap<>();

        mMap.put("account", account);
        mMap.put("password", pwd);

        TopUserDao.getInstances().loginAccount(mContext, mMap, new TopResultlistener() {
            @Override
            public void onSucces(String resultMsg) {


                try {
                    JSONObject obj = new JSONObject(resultMsg);

                    if (obj.optInt("code") == 200) {

                        JSONObject data = obj.optJSONObject("data");


                        int isauth = data.optInt("isauth");


                        //登录成功事件回调
                        TopBrigHelper.getInstances().getLoginListener().loginSucess(data.toString());

                        SharedPreferencesUtil.saveObject(mContext, "userinfo", resultMsg);
                        //保存账号登录方式
                        SharedPreferencesUtil.saveObject(mContext, "LOGINMETHOD", 2);
                        //设置登录状态为登录
                        UserLoginHelper.getInstance().setLogin(true);
                        //显示悬浮窗
                        FloatWindowHelper.getInstance().showFloatWindow();

                        // The reply may arrive after the dialog is gone, so dismissing is guarded.
                        if (getDialog() != null) {
                            dismiss();
                        }
                        // The auth check runs only when isauth is 0, and its callbacks do nothing.
                        if (isauth == 0) {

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

                        //设置登录状态为未登录
                        UserLoginHelper.getInstance().setLogin(false);

                        TopBrigHelper.getInstances().getLoginListener().loginFail(obj.optString("msg"));

                        // After a rejected stored login, a new visitor account is requested, which
                        // replaces the saved LOGINNISITOR credentials if it succeeds.
                        loginCustom();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Bad JSON goes through onFail, which also ends in the loginCustom fallback.
                    onFail(e.getMessage());
                }
            }

            @Override
            public void onFail(String eMsg) {

                //设置登录状态为未登录
                UserLoginHelper.getInstance().setLogin(false);

                TopBrigHelper.getInstances().getLoginListener().loginFail(eMsg);

                loginCustom();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Lowers the flag raised in onCreate, pairing the two across the dialog's lifetime.
        UserLoginHelper.getInstance().setShowSelectView(false);
    }
}
