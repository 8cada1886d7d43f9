/*
 * Shows a dialog that binds a phone number to the signed-in account, or changes the bound number
 * in two steps; Back and outside taps cannot close it. The mode in mType picks the texts in
 * initView and the path in onClick. Mode 0 sends the phone and code to bingNewPhone. Mode 1 only
 * checks the old phone and code, keeps them in oldPhone and oldCode, clears the inputs and
 * switches to mode 2, which sends the old and new pairs to changeBindPhone. After either call
 * succeeds, getUserInfo refreshes the stored user record, calls the BindPhoneListener and closes
 * the dialog, while a countdown timer attached to the get-code button starts after each accepted
 * code request.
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
import com.lanlevio.topsdk.ui.utils.SharedPreferencesUtil;
import com.lanlevio.topsdk.ui.utils.ToastUtils;
import com.lanlevio.topsdk.ui.view.net.TopUserDao;
import com.lanlevio.topsdk.ui.view.net.common.TopResultlistener;
import com.lanlevio.topsdk.ui.view.util.MyCountDownTimer;
import com.lanlevio.topsdk.ui.view.util.TopGetToken;
import com.lanlevio.topsdk.ui.view.util.UserLoginHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号弹框
 */
public class TopBindingPhoneDialog extends TopBaseDialog implements View.OnClickListener {

    private View mView=null;
    /**
     * ed_phone holds the old number in step one of a change and the new number in step two;
     * ed_code follows it the same way.
     */
    private EditText ed_phone,ed_code;

    /**
     * Called only from getUserInfo once the refresh reply parses, never directly on a bind reply.
     */
    private BindPhoneListener listener;
    private ImageView im_dis;
    private LinearLayout layout_parant;
    private TextView txt_title,btn_submit,txt_getCode;
    /**
     * Must be set before the dialog's activity is created, because initView reads it once to set
     * the texts; onClick itself moves it from 1 to 2.
     */
    private int mType=0;//0 绑定手机  1修改绑定步骤一  2修改绑定步骤二

    /**
     * Null until the first successful code request; each later one cancels and replaces it.
     */
    private MyCountDownTimer countDownTimer = null;


    /**
     * Filled in step one and read only by changeBindPhone, which sends them as "phone" and "code"
     * beside the new pair.
     */
    private String oldPhone = "",oldCode = "";

    /**
     * 绑定成功回调
     */
    public interface BindPhoneListener{
        /**
         * Receives the raw JSON text of the user-info reply, not the bind reply.
         */
        public void bingSuce(String resultMsg);
    }

    public void setBindPhoneListener(BindPhoneListener listener){
        this.listener = listener;
    }

    /**
     * 0 绑定手机  1修改绑定步骤一  2修改绑定步骤二
     * @param type
     */
    public void setType(int type){
        mType = type;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The window background is black at alpha 0x33, about 20% opacity.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
        // The layout is resolved by resource name at runtime; every view id in this class is found
        // the same way.
        mView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(),"yzx_top_binding_phone"),container);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With both flags off, within this class only the close icon or a finished bind flow
        // dismisses the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        // Runs after onCreateView, so mView is already inflated when the views are looked up.
        initView();
    }

    private void initView() {
        im_dis = mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_bp_diss"));
        layout_parant = mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_bp_diss_layout"));
        txt_title = mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_bp_title"));
        ed_phone = mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_bp_ed_phone"));
        ed_code = mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_bp_ed_vercode"));
        btn_submit = mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_btn_bp_submit"));
        txt_getCode = mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_btn_bp_vercode"));
        txt_getCode.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // Modes 0 and 1 differ in title, phone hint and button label; a mode of 2 set from outside
        // keeps the layout's own texts.
        if (mType == 0){
            txt_title.setText(getActivity().getResources().getString(ResourceUtil.getStringId(mContext,"yzx_login_str_bphone")));
            ed_phone.setHint(getActivity().getResources().getString(ResourceUtil.getStringId(mContext,"yzx_top_txt_phonenum")));
            btn_submit.setText(getActivity().getResources().getString(ResourceUtil.getStringId(mContext,"yzx_login_str_confirm")));
        }else if (mType == 1){
            txt_title.setText(getActivity().getResources().getString(ResourceUtil.getStringId(mContext,"yzx_top_str_mbp")));
            ed_phone.setHint(getActivity().getResources().getString(ResourceUtil.getStringId(mContext,"yzx_top_str_om")));
            btn_submit.setText(getActivity().getResources().getString(ResourceUtil.getStringId(mContext,"yzx_top_str_next")));

        }
        im_dis.setOnClickListener(this);
        // Taps on the outer layout reach onClick, where that branch does nothing.
        layout_parant.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The normal style with a light, title-less theme.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name on each click, so the branches compare with if/else rather
        // than a switch on constants.
        int mId = v.getId();
        if (mId == ResourceUtil.getId(mContext, "yzx_top_bp_diss")) {
            if (getDialog() != null && getDialog().isShowing()) {
                dismiss();
            }
        } else if (mId == ResourceUtil.getId(mContext, "yzx_top_bp_diss_layout")) {
            //点击外部布局，不关闭弹框
            if (getDialog() != null && getDialog().isShowing()) {
            }
        } else if (mId == ResourceUtil.getId(mContext, "yzx_top_btn_bp_submit")) {
            //绑定手机号
            if (mType == 1){
                // Step one of a change: the old number and code are only checked and kept for step
                // two; no request is sent yet.
                oldPhone = ed_phone.getText().toString().trim();
                oldCode = ed_code.getText().toString().trim();
                if (TextUtils.isEmpty(oldPhone)) {
                    ToastUtils.showToast(getActivity(), getString(ResourceUtil.getStringId(mContext, "yzx_top_str_ph1")));
                    return;
                }
                // The phone must be exactly 11 characters and, below, the code exactly 6; nothing
                // checks that they are digits.
                if (oldPhone.length() < 11 || oldPhone.length() > 11){
                    ToastUtils.showToast(getActivity(), "手机号码格式不正确");
                    return;
                }
                if (TextUtils.isEmpty(oldCode)) {
                    ToastUtils.showToast(getActivity(), getString(ResourceUtil.getStringId(mContext, "yzx_top_str_ph2")));
                    return;
                }
                if (oldCode.length() < 6 || oldCode.length() > 6){
                    ToastUtils.showToast(getActivity(), "请输入正确的验证码");
                    return;
                }

                // Clearing both fields lets the same inputs take the new phone and its code.
                ed_code.setText("");
                ed_phone.setText("");

                txt_title.setText(getActivity().getResources().getString(ResourceUtil.getStringId(mContext,"yzx_top_txt_cm")));
                ed_phone.setHint(getActivity().getResources().getString(ResourceUtil.getStringId(mContext,"yzx_top_txt_np")));
                btn_submit.setText(getActivity().getResources().getString(ResourceUtil.getStringId(mContext,"yzx_login_str_confirm")));

                // From here submit goes to bindPhone, which calls changeBindPhone for mode 2.
                mType = 2;
                // Ends the countdown started for the old number before the new number is entered.
                if (countDownTimer != null){
                    countDownTimer.onFinish();
                    countDownTimer.cancel();
                }

            }else{
                // Reached for mode 0, mode 2 and any other value except 1.
                bindPhone();
            }

        } else if (mId == ResourceUtil.getId(mContext, "yzx_top_btn_bp_vercode")) {//获取验证码
            // Mode 2 falls through to "4", so the new number's code is requested with the binding
            // type.
            if (mType == 1){
                getCode("3");  //3 更改绑定手机号时验证原手机号；4 绑定手机号
            }else{
                getCode("4");
            }
        }
    }

    /**
     * 绑定手机号
     */
    public void bindPhone(){
        // Applies the same checks as step one, then picks the request by mode; a mode other than 0
        // or 2 passes the checks and sends nothing.
        String phone = ed_phone.getText().toString().trim();
        String code = ed_code.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(getActivity(), getString(ResourceUtil.getStringId(mContext, "yzx_top_str_ph1")));
            return;
        }
        // The empty branch means the length is exactly 11; for example, "1381234567" (10
        // characters) gets the format toast.
        if (phone.length()>=11 && phone.length() <= 11){

        }else{
            ToastUtils.showToast(getActivity(), "手机号码格式不正确");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(getActivity(), getString(ResourceUtil.getStringId(mContext, "yzx_top_str_ph2")));
            return;
        }
        if (code.length()>=6 && code.length() <= 6){

        }else{
            ToastUtils.showToast(getActivity(), "请输入正确的验证码");
            return;
        }

        // Two separate ifs, but mType holds one value, so at most one request goes out.
        if (mType == 0){
            bingNewPhone(phone,code);
        }
        if (mType == 2){
            changeBindPhone(phone,code);
        }

    }

    /**
     * 未绑定过手机号
     * @param phone
     * @param code
     */
    public void bingNewPhone(String phone,String code){
        // Sends the new phone, its code and the token from TopGetToken; a 200 reply toasts and
        // refreshes through getUserInfo, any other code shows the server's "msg".
        Map<String, String> mMap = new HashMap<>();
        mMap.put("phone", phone);
        mMap.put("code", code);
        mMap.put("token", TopGetToken.getToken(getActivity()));
        TopUserDao.getInstances().bindPhone(getActivity(), mMap, new TopResultlistener() {
            @Override
            public void onSucces(String resultMsg) {
                try {
                    JSONObject obj = new JSONObject(resultMsg);
                    if (obj.optInt("code") == 200){
                        showToast("绑定手机号成功");
                        //刷新个人信息,绑定成功回调
                        getUserInfo();
                    }else{
                        showToast(obj.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON is only logged, with no toast, and the dialog stays
                    // open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String eMsg) {
                showToast("绑定手机号失败："+eMsg);
            }
        });
    }


    /**
     * 绑定过手机号后修改绑定
     * @param phone
     * @param code
     */
    public void changeBindPhone(String phone,String code){
        // The pair captured in step one goes under "phone" and "code", the pair typed now under
        // "newphone" and "newcode".
        Map<String, String> mMap = new HashMap<>();
        mMap.put("phone", oldPhone);
        mMap.put("code", oldCode);
        mMap.put("newphone", phone);
        mMap.put("newcode", code);
        mMap.put("token", TopGetToken.getToken(getActivity()));
        TopUserDao.getInstances().changeBindPhone(getActivity(), mMap, new TopResultlistener() {
            @Override
            public void onSucces(String resultMsg) {
                try {
                    JSONObject obj = new JSONObject(resultMsg);
                    if (obj.optInt("code") == 200){
                        showToast("修改绑定手机号成功");
                        //刷新个人信息，绑定成功回调
                        getUserInfo();
                    }else{
                        showToast(obj.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String eMsg) {
                // The failure text matches bingNewPhone's, so the toast does not tell the two
                // calls apart.
                showToast("绑定手机号失败："+eMsg);
            }
        });
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(){
        // If the record saved under "userinfo" is missing, empty or lacks "data", no request is
        // made, the listener is not called and the dialog stays open after the success toast.
        String userInfo = (String)SharedPreferencesUtil.readObject(mContext,"userinfo");
        if (!TextUtils.isEmpty(userInfo)){
            try {
                JSONObject object = new JSONObject(userInfo);
                JSONObject data = object.optJSONObject("data");
                if (data != null){
                    Map<String, String> params = new HashMap<>();
                    // The refresh uses the token stored in that record, not the one from
                    // TopGetToken.
                    params.put("token", data.optString("token"));
                    TopUserDao.getInstances().getUserInfo(mContext, params, new TopResultlistener() {
                        @Override
                        public void onSucces(String resultMsg) {
                            try {
                                JSONObject obj = new JSONObject(resultMsg);
                                if (obj.optInt("code") == 200){
                                    JSONObject userData = obj.optJSONObject("data");
                                    // A reply with code 200 but no "data" object makes userData null
                                    // and throws a NullPointerException here, which the
                                    // JSONException handler does not catch.
                                    int isauth = userData.optInt("isauth");
                                    // Overwrites the stored record with the fresh reply, so the
                                    // next read of "userinfo" sees the new data.
                                    SharedPreferencesUtil.saveObject(mContext,"userinfo",resultMsg);
                                    UserLoginHelper.getInstance().setLogin(true);
                                    //检查是否需要跳转到认证
                                    TopUserDao.getInstances().checkAuth(resultMsg, mContext, new TopResultlistener() {
                                        @Override
                                        public void onSucces(String resultMsg) {

                                        }

                                        @Override
                                        public void onFail(String eMsg) {
                                        }
                                    },false,isauth);
                                }
                                // Runs for any parsed reply, including a non-200 code, so the
                                // listener fires and the dialog closes even when the refresh was
                                // refused.
                                if (listener != null) {
                                    listener.bingSuce(resultMsg);
                                }
                                dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // On a failed refresh the dialog closes without calling the listener.
                        @Override
                        public void onFail(String eMsg) {
                            //绑定成功但未获取到用户信息，关闭弹框
                            dismiss();
                        }
                    },true,false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取验证码
     */
    public void getCode(String type){
        // Only an empty phone or one under 11 characters is stopped here; the type string passed
        // in tells the server which code to send.
        String phone = ed_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)){
            showToast(getActivity().getString(ResourceUtil.getStringId(mContext, "yzx_top_str_onputphone")));
        }else if (phone.length()<11){
            showToast("手机号码格式不正确");
        }else{
            Map<String, String> params = new HashMap<>();
            // The type and phone are the only parameters; no token is sent.
            params.put("type", type);
            params.put("phone", phone);
            TopUserDao.getInstances().getValidateVode(getActivity(), params, new TopResultlistener() {
                @Override
                public void onSucces(String resultMsg) {
                    try {
                        JSONObject obj = new JSONObject(resultMsg);
                        if (obj.optInt("code") == 200){
                            // A 90 000 ms countdown in 1 000 ms ticks, i.e. 90 one-second steps
                            // shown on the code button; an earlier one is stopped first.
                            if (countDownTimer != null){
                                countDownTimer.cancel();
                            }
                            countDownTimer = new MyCountDownTimer(90000, 1000,mContext);
                            countDownTimer.setTextView(txt_getCode);
                            countDownTimer.start();
                            showToast(mContext.getString(ResourceUtil.getStringId(mContext, "yzx_top_str_getcode_suc")));
                        }else{

                            showToast(obj.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed reply goes through this listener's own onFail, giving the
                        // same toast as a network error.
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


    @Override
    public void showToast(String msg){
        ToastUtils.showToast(mContext,msg);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer attached to txt_getCode once the dialog's views are destroyed.
        if (countDownTimer != null){
            countDownTimer.cancel();
        }

    }
}
