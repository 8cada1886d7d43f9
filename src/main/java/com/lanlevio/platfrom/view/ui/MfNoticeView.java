/*
 * Shows a non-cancelable notice dialog whose content and close button depend on a type chosen
 * before display. Callers set the notice text, type and result callback, then show the dialog.
 * onActivityCreated calls initView, which reads those fields, so they must be set before that
 * point. Type 1 parses the notice as JSON with title, content and isclose. Other types parse it
 * into LoginModel.DataBean and show its tip message. The close button runs the callback only for
 * type 1 with a non-empty result, and dismisses in every case.
 */
package com.lanlevio.platfrom.view.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevio.platfrom.crash.crashutils.GsonUtil;
import com.lanlevio.platfrom.model.LoginModel;
import com.lanlevio.topsdk.ui.utils.ResourceUtil;
import com.lanlevio.platfrom.utils.SDKDensityUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MfNoticeView extends MfBaseView implements View.OnClickListener {

    private TextView txt_title, txt_content, txt_diss;

    private View mView = null;

    private Activity mContext;
    private String mNotice = "";
    /**
     * Defaults to 1, the JSON notice layout, when setType is not called.
     */
    private int mType = 1;
    private Runnable mListener;
    private String mResult;
    private LinearLayout layout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // 无边框
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
        // The layout is looked up by resource name through ResourceUtil rather than by an R
        // constant.
        mView = inflater.inflate(ResourceUtil.getResId(getActivity(), "mf_yzx_notice", "layout"), container);
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Neither the back key nor a touch outside closes the dialog, so only the close button,
        // when visible, or onDestroy dismisses it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        mContext = getActivity();
        initView();
    }


    private void initView() {
        txt_title = (TextView) mView.findViewById(ResourceUtil.getResId(mContext, "mf_yzx_top_notice_title", "id"));
        txt_content = (TextView) mView.findViewById(ResourceUtil.getResId(mContext, "mf_yzx_top_notice_content", "id"));
        txt_diss = (TextView) mView.findViewById(ResourceUtil.getResId(mContext, "mf_yzx_top_notice_submit", "id"));
        layout = (LinearLayout) mView.findViewById(ResourceUtil.getResId(mContext, "mf_yzx_notice_layout", "id"));

        txt_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (mType == 1) {
            // 调整高度，大小
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            // Type 1 fixes the container height at 280 dp.
            params.height = SDKDensityUtil.dip2px(mContext, 280);
            layout.setLayoutParams(params);
            txt_content.setGravity(Gravity.LEFT);
            try {
                // An empty or non-JSON notice throws here, and the catch leaves every view at its
                // layout default.
                JSONObject jsonObject = new JSONObject(mNotice);
                txt_title.setVisibility(View.VISIBLE);
                if (mNotice != null && mNotice.length() > 0) {
                    Log.d("initView", "initView: " + jsonObject.optString("title"));
                    txt_title.setText(jsonObject.optString("title"));
                    txt_content.setText(jsonObject.optString("content"));
                    // getInt throws when isclose is absent, but title and content are already set
                    // by then. An isclose value of 0 hides the close button, so the user has no
                    // way to dismiss the notice.
                    int isclose = jsonObject.getInt("isclose");
                    if (isclose == 0) {
                        txt_diss.setVisibility(View.GONE);
                    }


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Type 3 shows the close button, and every other type except 1 hides it.
            if (mType == 3) {
                txt_diss.setVisibility(View.VISIBLE);
            } else {
                txt_diss.setVisibility(View.GONE);
            }
            // Types other than 1 expect the notice as JSON for LoginModel.DataBean, and only its
            // tip message is shown.
            LoginModel.DataBean dataBean = GsonUtil.GsonToBean(mNotice, LoginModel.DataBean.class);
            txt_content.setText(dataBean.getTip_msg());
        }
        txt_diss.setOnClickListener(this);
    }

    public void setNotice(String notice) {
        mNotice = notice;
    }

    @Override
    public void onClick(View v) {
        // mListener runs only for type 1 and only when setResult supplied a non-empty result. The
        // dismiss below runs for every type.
        if (mType == 1) {
            if (mListener != null && !TextUtils.isEmpty(mResult)) {
                mListener.run();
            }
        }
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses only while the fragment still holds a dialog.
        if (getDialog() != null)
            dismiss();
    }

    public void setType(int type) {
        mType = type;
    }

    public void setResult(Runnable listener, String result) {
        mListener = listener;
        mResult = result;
    }
}
