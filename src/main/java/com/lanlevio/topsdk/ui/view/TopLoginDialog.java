/*
 * Shows a login dialog that swaps an account-login view and a phone-login view in and out of one
 * container, marking the active tab with an underline and resizing the outer layout for each mode.
 * The account view is shown first. The phone view is built at the same time but is only attached
 * when its tab is clicked, so both views keep their state across tab switches. onCreate raises the
 * "login dialog showing" flag in UserLoginHelper. onDestroyView lowers it, shows the float window
 * again if the user is logged in, and lets the phone view release itself. Because initView looks
 * up children in mView, it runs in onActivityCreated, after onCreateView has inflated the layout.
 */
package com.lanlevio.topsdk.ui.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevio.topsdk.ui.floatwindow.utils.FloatWindowHelper;
import com.lanlevio.topsdk.ui.utils.FontDisplayUtil;
import com.lanlevio.topsdk.ui.utils.ResourceUtil;
import com.lanlevio.topsdk.ui.view.util.UserLoginHelper;
import com.lanlevio.topsdk.ui.view.widget.TopAccountLoginView;
import com.lanlevio.topsdk.ui.view.widget.TopBaseView;
import com.lanlevio.topsdk.ui.view.widget.TopPhoneloginView;

public class TopLoginDialog extends TopBaseDialog implements View.OnClickListener, TopBaseView.ChangeViewListener {
    private View mView = null;
    private TopAccountLoginView loginView;//账号登录
    private TopPhoneloginView topPhoneloginView;//手机号登录
    private LinearLayout layout_accoount;
    private LinearLayout layout_contain;
    private LinearLayout layout_parent;
    private LinearLayout layout_phone;
    private TextView txt_line1;
    private TextView txt_line2;
    private ImageView im_dis;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Gives the dialog window a translucent background instead of the theme's opaque one.
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color
                        .parseColor("#33000000")));
        mView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "yzx_top_login_v"), container);
        return mView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment applies its style when the dialog is built, so setStyle has to be called
        // here in onCreate and not later.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
        // This flag stays true until onDestroyView clears it.
        UserLoginHelper.getInstance().setShowLoginDialog(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Turns off back-button and outside-touch dismissal, so the dialog only closes through the
        // close icon handled in onClick.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        im_dis = (ImageView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_login_v_dis"));
        txt_line1 = (TextView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_login_v_line1"));
        txt_line2 = (TextView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_login_v_line2"));
        layout_accoount = (LinearLayout) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_login_v_account"));
        layout_phone = (LinearLayout) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_login_v_phone"));
        layout_contain = (LinearLayout) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_login_v_contain"));
        layout_parent = (LinearLayout) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_login_v_layout"));
        layout_phone.setOnClickListener(this);
        layout_accoount.setOnClickListener(this);
        im_dis.setOnClickListener(this);
        // The account view goes in first, which makes the account tab the default when the dialog
        // opens.
        loginView = new TopAccountLoginView(mContext);
        loginView.setChangeListener(this);
        loginView.setDialog(this);
        layout_contain.addView(loginView);
        // The phone view is created now and not attached, so onClick can reuse the same instance;
        // it is the only child that gets a teardown call in onDestroyView.
        topPhoneloginView = new TopPhoneloginView(mContext);
        topPhoneloginView.setDialog(this);
    }

    /**
     * 设置布局高度
     *
     * @param type 1 为账号登录，其他为手机号登录
     */
    public void setHeigth(int type) {
        // Sets the outer layout to 270 dp for type 1 and to 250 dp for any other value, converted
        // to pixels with dip2px. For example, setHeigth(2) gives 250 dp. layout_parent is assigned
        // in initView, so this must not run before initView.
        ViewGroup.LayoutParams params = layout_parent.getLayoutParams();
        if (type == 1)
            params.height = FontDisplayUtil.dip2px(mContext, 270);
        else
            params.height = FontDisplayUtil.dip2px(mContext, 250);
        layout_parent.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Resource ids are resolved by name on each click and matched against the id of the
        // clicked view.
        int mId = v.getId();
        if (mId == ResourceUtil.getId(mContext, "yzx_top_login_v_dis")) {// 退出
            // Closing goes back to the login-type selection screen.
            dismiss();
            ShowViewUtils.getInstance().showSelectLoginType(mContext);
        } else if (mId == ResourceUtil.getId(mContext, "yzx_top_login_v_account")) {
            // The unselected underline is made INVISIBLE rather than GONE, so it keeps its space
            // and the tab row does not shift.
            txt_line1.setVisibility(View.VISIBLE);
            txt_line2.setVisibility(View.INVISIBLE);
            // A view can have only one parent, so the container is emptied before addView;
            // re-adding an attached view would throw an IllegalStateException.
            layout_contain.removeAllViews();
            layout_contain.addView(loginView);
            setHeigth(1);
        } else if (mId == ResourceUtil.getId(mContext, "yzx_top_login_v_phone")) {//手机号登录
            txt_line1.setVisibility(View.INVISIBLE);
            txt_line2.setVisibility(View.VISIBLE);
            layout_contain.removeAllViews();
            layout_contain.addView(topPhoneloginView);
            setHeigth(2);
        }
    }


    @Override
    public void ChangeViewListener(int index) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // The float window is hidden while this dialog is in the foreground; onDestroyView shows
        // it again only for a logged-in user.
        FloatWindowHelper.getInstance().hideFloatWindow();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserLoginHelper.getInstance().setShowLoginDialog(false);
        if (UserLoginHelper.getInstance().isLogin())
            FloatWindowHelper.getInstance().showFloatWindow();
        // The null check covers a view that is destroyed before initView has created the phone
        // view.
        if (topPhoneloginView != null)
            topPhoneloginView.setDestroy();
    }


}
