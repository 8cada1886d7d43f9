/*
 * Registers a new account from a form dialog and, when the server accepts it, treats the result as
 * a completed login. Submit runs the inputs through a fixed chain of checks, then sends account
 * and password through TopUserDao.registerAccount. On a 200 response it tells the login listener,
 * stores the account list, user info and auth flag, marks the user logged in, shows the float
 * window, closes itself and starts the auth check. The close icon returns to the account/phone
 * login view. Views are bound in onActivityCreated because initView reads mView, which
 * onCreateView fills first.
 */
package com.lanlevio.topsdk.ui.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.topsdk.ui.floatwindow.utils.FloatWindowHelper;
import com.lanlevio.topsdk.ui.utils.ResourceUtil;
import com.lanlevio.topsdk.ui.utils.SharedPreferencesUtil;
import com.lanlevio.topsdk.ui.view.net.TopUserDao;
import com.lanlevio.topsdk.ui.view.net.common.TopBrigHelper;
import com.lanlevio.topsdk.ui.view.net.common.TopResultlistener;
import com.lanlevio.topsdk.ui.view.util.MatchUtils;
import com.lanlevio.topsdk.ui.view.util.UserLoginHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopRegisterDialog extends TopBaseDialog implements View.OnClickListener{

    private TextView layout_submit;
    private ImageView imageView;
    private TextView txt_sucBcak;
    private TextView txt_toGame;
    private EditText ed_account, ed_pwd, ed_againPwd;
    private TextView txt_back;

    private View mView = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        //去掉dialog边框
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));

        mView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(),"yzx_top_register"), container);

        return mView;
    }

    /**
     * setStyle only affects the dialog if it runs before the dialog is built, which is why it sits
     * in onCreate rather than a later callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉dialog头部
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With cancel and outside-touch disabled, the dialog can only close through the close icon
        // or a successful registration.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView() {

        imageView = mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_register_dis"));

        layout_submit = mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_register_submit"));

        txt_sucBcak = mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_register_sucback"));

        txt_toGame = mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_register_togame"));

        ed_account = mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_ed_register_account"));
        ed_pwd = mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_ed_register_pwd"));
        ed_againPwd = mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_ed_register_configpwd"));

        // Only the submit and close views get click handling; the other bound views take no clicks
        // here.
        layout_submit.setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name at runtime through ResourceUtil, so clicks are matched the
        // same way instead of against compile-time constants.
        int mId = v.getId();
        if (mId == ResourceUtil.getId(mContext, "yzx_top_register_dis")){
            dismiss();
            ShowViewUtils.getInstance().showAccountAndPhoneLogin(mContext);
        } else if (mId == ResourceUtil.getId(mContext, "yzx_top_register_submit")){
            registerAccount();
        }
    }

    private void registerAccount() {
        // Inputs are trimmed first, so an entry of only spaces counts as empty and hits the
        // matching "input" toast.
        String account = ed_account.getText().toString().trim();
        String pwd = ed_pwd.getText().toString().trim();
        String again_pwd = ed_againPwd.getText().toString().trim();

        // Checks run in order and the first failure shows one toast and stops, so account errors
        // are reported before any password error.
        if (TextUtils.isEmpty(account)){
            showToast(mContext.getString(ResourceUtil.getStringId(mContext, "yzx_top_str_inputaccount")));
            return;
        }
        if (!MatchUtils.matchNewUserName(account)){
            showToast("账号格式错误，6到15位的数字加英文组合" );
            return;
        }
        if (TextUtils.isEmpty(pwd)){
            showToast(mContext.getString(ResourceUtil.getStringId(mContext, "yzx_top_str_inputpwd")));
            return;
        }
        if (!MatchUtils.isPwd(pwd)){
            showToast("密码格式不正确，长度为6-15英文和数字组合" );
            return;
        }
        if (TextUtils.isEmpty(again_pwd)){
            showToast(mContext.getString(ResourceUtil.getStringId(mContext, "yzx_top_str_conpwds")));
            return;
        }
        if (!MatchUtils.isPwd(again_pwd)){
            showToast("密码格式不正确，长度为6-15英文和数字组合" );
            return;
        }
        // The comparison is exact and case-sensitive, and runs only after both entries have passed
        // the format check on their own.
        if (!pwd.equals(again_pwd)){
            showToast(mContext.getString(ResourceUtil.getStringId(mContext, "yzx_top_str_twopwd")));
            return;
        }

        Map<String, String> mMap = new HashMap<>();
        mMap.put("account", account);
        mMap.put("password", pwd);

        TopUserDao.getInstances().registerAccount(mContext, mMap, new TopResultlistener() {
            @Override
            public void onSucces(String resultMsg) {

                try {
                    JSONObject obj = new JSONObject(resultMsg);
                    // optInt gives 0 when "code" is missing, so a reply without a code falls into
                    // the failure branch, which shows the server's "msg" (empty when absent).
                    if (obj.optInt("code") == 200){

                        JSONObject data = obj.optJSONObject("data");

                        // optInt gives 0 when the field is missing, so a missing isauth is stored
                        // and passed on as 0.
                        int isauth = data.optInt("isauth");

                        //登录成功事件回调
                        TopBrigHelper.getInstances().getLoginListener().loginSucess(data.toString());
                        //保存账号信息在本地
                        saveUserData(account);

                        //保存用户信息
                        SharedPreferencesUtil.saveObject(mContext, "userinfo", resultMsg);
                        //是否实名
                        SharedPreferencesUtil.saveObject(mContext, "CHECH_AUTH", isauth);
                        //设置登录状态为登录
                        UserLoginHelper.getInstance().setLogin(true);
                        //显示悬浮窗
                        FloatWindowHelper.getInstance().showFloatWindow();

                        // The reply can arrive after the dialog is already gone, so dismissing is
                        // guarded.
                        if (getDialog() != null){
                            getDialog().dismiss();
                        }

                        // Unlike the visitor and account logins, which call it only when isauth is
                        // 0, this path always runs checkAuth; its callbacks do nothing.
                        TopUserDao.getInstances().checkAuth(resultMsg, mContext, new TopResultlistener() {
                            @Override
                            public void onSucces(String resultMsg) {

                            }

                            @Override
                            public void onFail(String eMsg) {

                            }
                        },true, isauth);

                    } else {
                        //登录失败事件回调
                        TopBrigHelper.getInstances().getLoginListener().loginFail(obj.optString("msg"));
                        showToast(obj.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON is routed to onFail, so the listener gets
                    // loginFail and the user sees the register-failed toast with the parser's
                    // message.
                    onFail(e.getMessage());
                }
            }

            @Override
            public void onFail(String eMsg) {
                TopBrigHelper.getInstances().getLoginListener().loginFail(eMsg);
                showToast("注册失败："+ eMsg);
            }
        });
    }

    /**
     * 本地保存注册过的账号信息
     */
    public void saveUserData(String account){

        // Reads the stored account list, adds the account only if it is not already there, and
        // writes the list back; the first registration creates a one-item list.
        List<String> mList = (List<String>) SharedPreferencesUtil.readObject(mContext, "User_Data");

        if (mList == null){
            mList = new ArrayList<>();
            mList.add(account);
        } else {
            if (!mList.contains(account)){
                mList.add(account);
            }
        }

        SharedPreferencesUtil.saveObject(mContext, "User_Data", mList);
    }
}
