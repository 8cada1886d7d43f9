/*
 * Shows an announcement taken from the cached init response saved under "INITINFO" in
 * SharedPreferences, reading its title, content and close permission from data.notice. The dialog
 * cannot be cancelled, and when the notice sets canclose to 0 its confirm button is hidden as
 * well. Pressing confirm clears the notice flag in UserLoginHelper. It then shows the float window
 * for a logged-in user or starts login through TopBrigHelper for everyone else, and dismisses the
 * dialog. The float window is hidden while the dialog is resumed.
 */
package com.lanlevio.topsdk.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevio.topsdk.ui.floatwindow.utils.FloatWindowHelper;
import com.lanlevio.topsdk.ui.utils.ResourceUtil;
import com.lanlevio.topsdk.ui.utils.SharedPreferencesUtil;
import com.lanlevio.topsdk.ui.view.net.common.TopBrigHelper;
import com.lanlevio.topsdk.ui.view.util.UserLoginHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class TopNoticeDialog extends TopBaseDialog implements View.OnClickListener {
    /**
     * This class keeps its own Activity reference, set in onActivityCreated, and initView uses it
     * for every resource lookup.
     */
    private Activity mContext;
    private View mView = null;
    private TextView txt_title, txt_content;
    private TextView txt_diss;
    private String mNotice = "";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color
                        .parseColor("#33000000")));
        mView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "yzx_top_notice"), container);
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
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // mContext is assigned before initView because initView passes it to ResourceUtil for each
        // id.
        mContext=getActivity();
        initView();
    }

    private void initView() {
        txt_title = (TextView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_notice_title"));
        txt_content = (TextView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_notice_content"));
        txt_diss = (TextView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_notice_submit"));
        //普通滚动
        txt_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        txt_diss.setOnClickListener(this);
        // When the cached value is null or empty, the method returns early and the texts from the
        // layout stay as they are.
        String result = (String) SharedPreferencesUtil.readObject(getActivity(), "INITINFO");
        if (TextUtils.isEmpty(result))
            return;
        try {
            JSONObject object = new JSONObject(result);
            // A reply whose code is not 200 clears both texts. With code 200, the texts are only
            // set if data and a non-empty notice object are both present.
            if (object.optInt("code") == 200) {
                JSONObject data = object.optJSONObject("data");
                if (null != data) {
                    JSONObject notice = data.optJSONObject("notice");
                    if (null != notice && notice.length() > 0) {
                        txt_title.setText(notice.optString("title"));
                        txt_content.setText(notice.optString("content"));
                        // optInt returns 0 when "canclose" is missing, so a notice without that
                        // key also hides the confirm button.
                        int canclose = notice.optInt("canclose");
                        if (canclose == 0)
                            txt_diss.setVisibility(View.GONE);
                    }
                }
            } else {
                txt_title.setText("");
                txt_content.setText("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setNotice(String notice) {
        mNotice = notice;
    }


    @Override
    public void onClick(View v) {
        // txt_diss is the only view registered with this listener, so every click here is the
        // confirm button.
        UserLoginHelper.getInstance().setNotici(false);
        if (UserLoginHelper.getInstance().isLogin())
            FloatWindowHelper.getInstance().showFloatWindow();
        else
            TopBrigHelper.getInstances().login(getActivity());
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        FloatWindowHelper.getInstance().hideFloatWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The notice flag is cleared here too, so it is reset even when the view is destroyed
        // without confirm being pressed; dismiss only runs while a dialog still exists.
        UserLoginHelper.getInstance().setNotici(false);
        if (null != getDialog())
            dismiss();
    }

}
