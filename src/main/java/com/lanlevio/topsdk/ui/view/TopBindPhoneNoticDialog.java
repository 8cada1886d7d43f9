/*
 * Shows a non-cancelable notice naming the account currently logged in, using the "username" from
 * the cached "userinfo" JSON. The bind button closes the notice and then opens the user center
 * through ShowViewUtils. The close icon only dismisses the notice.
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
import android.widget.TextView;

import com.lanlevio.topsdk.ui.utils.ResourceUtil;
import com.lanlevio.topsdk.ui.utils.SharedPreferencesUtil;

import org.json.JSONObject;

/**
 * 游客登录状态下 提醒绑定手机弹框
 */

public class TopBindPhoneNoticDialog extends TopBaseDialog {
    private View mView = null;
    private TextView btn_toBind;
    private ImageView im_dis;
    private TextView text_curr;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Gives the window a translucent dark background in place of the theme's default.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
        mView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "yzx_top_bindphone_notic"), container);
        return mView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style is set here, before the dialog is created, so the window has no title bar.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back presses and outside taps are ignored, so only the two buttons close this notice.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        btn_toBind = (TextView)mView. findViewById(ResourceUtil.getId(mContext, "yzx_top_to_bind"));
        im_dis = (ImageView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_noti_diss"));

        text_curr = (TextView)mView. findViewById(ResourceUtil.getId(mContext, "yzx_top_youke_curr"));
        // If nothing is cached, or there is no "data" object, the label keeps its layout text.
        // Parse errors are caught and logged.
        String userInfo = (String) SharedPreferencesUtil.readObject(mContext,"userinfo");
        if(!TextUtils.isEmpty(userInfo)){
            try {
                JSONObject object = new JSONObject(userInfo);
                JSONObject data = object.optJSONObject("data");
                if(data!=null){
                    text_curr.setText("当前登录账号："+ data.optString("username"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        btn_toBind .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then opens the user center with the dialog's stored context.
                dismiss();
                ShowViewUtils.getInstance().showUserCenterView(mContext);
            }
        });
        im_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
