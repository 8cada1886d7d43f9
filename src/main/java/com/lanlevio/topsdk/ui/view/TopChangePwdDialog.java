/*
 * Shows a dialog that changes the account password. The old, new and confirmation fields are
 * checked in that order, each for emptiness and then for format, and the first failure stops with
 * a toast. Only when all pass is one request sent with the old and new passwords and the token
 * from TopGetToken. A 200 reply closes the dialog, while any other code or a failure shows the
 * same generic toast and leaves it open for another try.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevio.topsdk.ui.utils.ResourceUtil;
import com.lanlevio.topsdk.ui.utils.ToastUtils;
import com.lanlevio.topsdk.ui.view.net.TopUserDao;
import com.lanlevio.topsdk.ui.view.net.common.TopResultlistener;
import com.lanlevio.topsdk.ui.view.util.MatchUtils;
import com.lanlevio.topsdk.ui.view.util.TopGetToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码弹框
 */
public class TopChangePwdDialog extends TopBaseDialog implements View.OnClickListener {

    private View mView=null;

    private ImageView im_dis;
    private LinearLayout layout_parant;
    private TextView btn_submit;
    private TextView txt_oldPwd,txt_newPwd,txt_configPwd;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Black at alpha 0x33, about 20% opacity, as the window background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
        mView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(),"yzx_top_change_pwd"),container);
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound after onCreateView has filled mView; no cancel flags are changed, so the
        // fragment's default cancel behaviour applies.
        iitView();
    }

    private void iitView() {
        im_dis = mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_cpwd_diss"));
        layout_parant = mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_cpwd_diss_layout"));

        txt_oldPwd = mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_cpwd_oldpwd"));
        txt_newPwd = mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_cpwd_newpwd"));
        txt_configPwd = mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_cpwd_configpwd"));

        btn_submit = mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_cpwd_submit"));
        btn_submit.setOnClickListener(this);
        im_dis.setOnClickListener(this);
        // The outer layout's clicks reach onClick, which has no branch for them, so they are taken
        // and ignored.
        layout_parant.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int mId = v.getId();
        if (mId == ResourceUtil.getId(mContext, "yzx_top_cpwd_diss")) {
            if (getDialog() != null && getDialog().isShowing()) {
                dismiss();
            }
        } else if (mId == ResourceUtil.getId(mContext, "yzx_top_cpwd_submit")) {

            changePwd();
        }
    }

    /**
     * 修改密码
     */
    public void changePwd(){
        // Trimming means leading or trailing spaces never reach the format check or the server.
        String oldPwd = txt_oldPwd.getText().toString().trim();
        String newPwd = txt_newPwd.getText().toString().trim();
        String configPwd = txt_configPwd.getText().toString().trim();

        if (TextUtils.isEmpty(oldPwd)){
            ToastUtils.showToast(getActivity(), getString(ResourceUtil.getStringId(mContext, "yzx_top_str_pwd5")));
            return;
        }
        // MatchUtils.isPwd decides the format; a failure here stops before the new and
        // confirmation fields are looked at.
        if (!MatchUtils.isPwd(oldPwd)){
            showToast("密码格式不正确，长度为6-15英文和数字组合");
            return;
        }

        if (TextUtils.isEmpty(newPwd)){
            ToastUtils.showToast(getActivity(), getString(ResourceUtil.getStringId(mContext, "yzx_top_str_pwd4")));
            return;
        }
        if (!MatchUtils.isPwd(newPwd)){
            showToast("密码格式不正确，长度为6-15英文和数字组合");
            return;
        }
        if (TextUtils.isEmpty(configPwd)){
            ToastUtils.showToast(getActivity(), getString(ResourceUtil.getStringId(mContext, "yzx_top_str_pwd3")));
            return;
        }
        if (!MatchUtils.isPwd(configPwd)){
            showToast("密码格式不正确，长度为6-15英文和数字组合");
            return;
        }
        // The match keeps case, so "Abc123" and "abc123" differ.
        if (!newPwd.equals(configPwd)){
            ToastUtils.showToast(getActivity(), getString(ResourceUtil.getStringId(mContext, "yzx_top_str_pwd2")));
            return;
        }

        // Only the old and new passwords are sent; the confirmation is checked locally only.
        Map<String, String> mMap = new HashMap<>();
        mMap.put("password", oldPwd);
        mMap.put("newpassword", newPwd);
        mMap.put("token", TopGetToken.getToken(getActivity()));
        TopUserDao.getInstances().changePwd(getActivity(), mMap, new TopResultlistener() {
            @Override
            public void onSucces(String resultMsg) {
                try {
                    JSONObject obj = new JSONObject(resultMsg);
                    if (obj.optInt("code") == 200){
                        showToast("修改密码成功");
                        dismiss();
                    }else{
                        // The server's "msg" is not shown, so every refused change gives the same
                        // toast.
                        showToast("修改密码失败");
                    }
                } catch (JSONException e) {
                    // A non-JSON reply is only logged; no toast appears and the dialog stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String eMsg) {
                showToast("修改密码失败");
            }
        });
    }


    @Override
    public void showToast(String msg){
        ToastUtils.showToast(getActivity(),msg);
    }


}
