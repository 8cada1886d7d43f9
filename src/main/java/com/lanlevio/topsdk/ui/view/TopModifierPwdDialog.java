/*
 * Runs a two-step forgot-password flow in one dialog, with the type field choosing what the
 * submit, back and close controls do. In step 1 (type 1), getCode requests an SMS code and starts
 * a 90-second countdown on the get-code button. Submit then validates phone and code and asks the
 * server to check the code through checkCode. When that succeeds, the code fields are hidden and
 * the password fields appear (type 2). In step 2, submit runs changePwd, which validates all four
 * fields again and calls resetPassword; on success the dialog closes and opens the account/phone
 * login screen. Every server reply is parsed as JSON, and a top-level code of 200 counts as
 * success.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevio.topsdk.ui.utils.ResourceUtil;
import com.lanlevio.topsdk.ui.utils.ToastUtils;
import com.lanlevio.topsdk.ui.view.net.TopUserDao;
import com.lanlevio.topsdk.ui.view.net.common.TopResultlistener;
import com.lanlevio.topsdk.ui.view.util.MatchUtils;
import com.lanlevio.topsdk.ui.view.util.MyCountDownTimer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopModifierPwdDialog extends TopBaseDialog implements View.OnClickListener {
    private EditText ed_againPwd;
    private EditText ed_code;
    private EditText ed_phone;
    private EditText ed_pwd;
    private View mView = null;
    private TextView txt_getCode, btn_fpwd_back, txt_submit;
    private ImageView im_dis;
    /**
     * Stays null until the first successful code request. It is shared by getCode, which replaces
     * it, the close path, which cancels it, and a successful reset, which finishes it.
     */
    private MyCountDownTimer timer = null;
    /**
     * 1 means the phone and code verification step, 2 means the new-password step. It starts at 1,
     * becomes 2 only after a successful checkCode, and showView sets it back to 1.
     */
    private int type = 1;
    private TextView txt_title;
    private LinearLayout layout;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color
                        .parseColor("#33000000")));
        mView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "yzx_top_fpwd"), container);
        return mView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must be called before DialogFragment builds the dialog, so it runs in onCreate.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog cannot be dismissed by the back button or an outside touch; it closes only
        // through the paths in onClick.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        im_dis = (ImageView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_login_fp_dis"));
        btn_fpwd_back = (TextView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_fpwd_back"));
        ed_phone = (EditText) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_ed_phone1"));
        ed_code = (EditText) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_ed_vercode1"));
        ed_pwd = (EditText) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_ed_npwd"));
        ed_againPwd = (EditText) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_ed_configpwd"));
        txt_getCode = (TextView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_btn_get_vercode1"));
        txt_submit = (TextView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_sub_txt"));
        txt_title = (TextView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_txt2"));
        layout = (LinearLayout) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_l1"));
        txt_getCode.setOnClickListener(this);
        btn_fpwd_back.setOnClickListener(this);
        txt_submit.setOnClickListener(this);
        im_dis.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int mId = v.getId();
        // In step 1 close and back leave for the login screen; in step 2 they only go back to code
        // entry.
        if (mId == ResourceUtil.getId(mContext, "yzx_top_login_fp_dis") || mId == ResourceUtil.getId(mContext, "yzx_top_fpwd_back")) {
            // The countdown is cancelled before dismissing, so it stops updating a button that
            // belongs to a closed dialog.
            if (type == 1) {
                if (timer != null) {
                    timer.cancel();
                }
                dismiss();
                ShowViewUtils.getInstance().showAccountAndPhoneLogin(mContext);
            } else
                showView();
        } else if (mId == ResourceUtil.getId(mContext, "yzx_top_sub_txt")) {
            // The same submit button either verifies the code (step 1) or submits the new password
            // (step 2).
            if (type == 1)
                hideView();
            else
                changePwd();
        } else if (mId == ResourceUtil.getId(mContext, "yzx_top_btn_get_vercode1")) {
            getCode();
        }
    }

    /**
     * Validates step 1 and then starts server verification; it does not hide anything itself. The
     * checks run in order and stop at the first failure: empty phone, phone shorter than 11
     * characters, empty code, code not exactly 6 characters. For example, code "12345" shows the
     * 6-digit message, while "123456" goes on to checkCode.
     */
    public void hideView() {
        String phone = ed_phone.getText().toString().trim();
        String code = ed_code.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(mContext.getString(ResourceUtil.getStringId(mContext, "yzx_top_str_onputphone")));
            return;
        }
        // Only a minimum length is enforced here, so a 12-character phone passes this check.
        if (phone.length() < 11) {
            showToast("手机号码格式不正确");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast(mContext.getString(ResourceUtil.getStringId(mContext, "yzx_top_str_inputcode")));
            return;
        }
        // Requires exactly 6 characters; their content is not checked.
        if (code.length() < 6 || code.length() > 6) {
            showToast("验证码为6位数");
            return;
        }
        checkCode();
    }

    /**
     * Restores the step 1 layout. EditText contents are left untouched, so the phone number and
     * code typed earlier are still there when the user returns.
     */
    public void showView() {
        type = 1;
        txt_submit.setText("下一步");
        txt_title.setText("忘记密码");
        layout.setVisibility(View.VISIBLE);
        ed_code.setVisibility(View.VISIBLE);
        txt_submit.setVisibility(View.VISIBLE);
        txt_getCode.setVisibility(View.VISIBLE);
        ed_pwd.setVisibility(View.GONE);
        ed_againPwd.setVisibility(View.GONE);
    }

    private void checkCode() {
        String phone = ed_phone.getText().toString().trim();
        String code = ed_code.getText().toString().trim();
        // The request sends phone, code and type "2", the same type value that getCode sends when
        // requesting the code.
        Map<String, String> mMap = new HashMap<String, String>();
        mMap.put("phone", phone);
        mMap.put("code", code);
        mMap.put("type", "2");
        TopUserDao.getInstances().checkCode(mContext, mMap, new TopResultlistener() {
            @Override
            public void onSucces(String resultMsg) {
                JSONObject object;
                try {
                    object = new JSONObject(resultMsg);
                    // Needs code 200 and data.status 1 to move on; if "data" is missing, data is
                    // null and optInt throws a NullPointerException, which this catch does not
                    // handle.
                    if (object.optInt("code") == 200) {
                        JSONObject data = object.optJSONObject("data");
                        int status = data.optInt("status");
                        if (status == 1) {
                            // Switches to step 2. ed_code is only hidden, so changePwd can still
                            // read the verified code from it.
                            type = 2;
                            txt_submit.setText("确定");
                            txt_title.setText("设置新密码");
                            layout.setVisibility(View.GONE);
                            txt_getCode.setVisibility(View.GONE);
                            ed_code.setVisibility(View.GONE);
                            ed_pwd.setVisibility(View.VISIBLE);
                            ed_againPwd.setVisibility(View.VISIBLE);
                        } else
                            showToast("验证码不正确");
                    } else
                        showToast("验证码不正确");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String eMsg) {
                showToast("验证码不正确：" + eMsg);
            }
        });
    }

    /**
     * Repeats the step 1 checks because phone and code are sent again with the new password. It
     * then requires a non-empty password that passes MatchUtils.isPwd, the same for the
     * confirmation, and finally that the two are equal. For example, "abc123" and "abc124" fail
     * only at the last check.
     */
    private void changePwd() {
        String phone = ed_phone.getText().toString().trim();
        String code = ed_code.getText().toString().trim();
        String pwd = ed_pwd.getText().toString().trim();
        String again_pwd = ed_againPwd.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(mContext.getString(ResourceUtil.getStringId(mContext, "yzx_top_str_onputphone")));
            return;
        }
        if (phone.length() < 11) {
            showToast("手机号码格式不正确");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast(mContext.getString(ResourceUtil.getStringId(mContext, "yzx_top_str_inputcode")));
            return;
        }
        if (code.length() < 6 || code.length() > 6) {
            showToast("验证码为6位数");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast(mContext.getString(ResourceUtil.getStringId(mContext, "yzx_top_str_inputpwd")));
            return;
        }
        if (!MatchUtils.isPwd(pwd)) {
            showToast("密码格式不正确，长度为6-15英文和数字组合");
            return;
        }
        if (TextUtils.isEmpty(again_pwd)) {
            showToast(mContext.getString(ResourceUtil.getStringId(mContext, "yzx_top_str_conpwds")));
            return;
        }
        if (!MatchUtils.isPwd(again_pwd)) {
            showToast("密码格式不正确，长度为6-15英文和数字组合");
            return;
        }
        if (!pwd.equals(again_pwd)) {
            showToast(mContext.getString(ResourceUtil.getStringId(mContext, "yzx_top_str_twopwd")));
            return;
        }
        Map<String, String> mMap = new HashMap<String, String>();
        mMap.put("phone", phone);
        mMap.put("code", code);
        mMap.put("password", pwd);
        // resetPassword receives phone, code and password. The screen is only left when the reply
        // has code 200.
        TopUserDao.getInstances().resetPassword(mContext, mMap, new TopResultlistener() {
            @Override
            public void onSucces(String resultMsg) {
                try {
                    JSONObject obj = new JSONObject(resultMsg);
                    if (obj.optInt("code") == 200) {
                        ToastUtils.showToast(mContext, mContext
                                .getString(ResourceUtil.getStringId(mContext, "yzx_top_str_changepwdsuc")));
                        // onFinish is called directly so that the countdown's end handling runs at
                        // once, and cancel then stops any further ticks.
                        if (timer != null) {
                            timer.onFinish();
                            timer.cancel();
                        }
                        dismiss();
                        // After a successful reset the user is sent back to the account/phone
                        // login screen.
                        ShowViewUtils.getInstance().showAccountAndPhoneLogin(mContext);
                    } else
                        showToast("修改密码失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String eMsg) {
                showToast("修改密码失败");

            }
        });
    }

    /**
     * 获取验证码
     */
    public void getCode() {
        // Only the phone field is validated before requesting a code, with the same empty and
        // minimum-length rules as hideView.
        String phone = ed_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(mContext.getString(ResourceUtil.getStringId(mContext, "yzx_top_str_onputphone")));
            return;
        }
        if (phone.length() < 11) {
            showToast("手机号码格式不正确");
            return;
        }
        Map<String,String> mMap=new HashMap<String,String>();
        mMap.put("type","2");
        mMap.put("phone",phone);
        TopUserDao.getInstances().getValidateVode(mContext, mMap, new TopResultlistener() {

            @Override
            public void onSucces(String resultMsg) {
                try {
                    JSONObject obj=new JSONObject(resultMsg);
                    // On code 200 the countdown starts; any other code shows the server's "msg"
                    // text.
                    if(obj.optInt("code")==200){
                        // Countdown of 90000 ms in 1000 ms ticks, i.e. 90 one-second steps,
                        // attached to the get-code button; an earlier one is stopped first.
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = new MyCountDownTimer(90000, 1000, mContext);
                        timer.setTextView(txt_getCode);
                        timer.start();
                        showToast(mContext.getString(ResourceUtil.getStringId(mContext,"yzx_top_str_getcode_suc")));
                    }
                    else
                        showToast(obj.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON is passed to onFail, so the user sees a
                    // failure toast with the parser's message.
                    onFail(e.getMessage());
                }

            }

            @Override
            public void onFail(String eMsg) {
                showToast("获取验证码失败:"+eMsg);
            }
        });
    }

}
