/*
 * Base layout for the login widgets. It keeps the construction Context in mContext for resource
 * lookups and toasts, and holds an optional ChangeViewListener set by callers.
 */
package com.lanlevio.topsdk.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lanlevio.topsdk.ui.utils.ToastUtils;

public class TopBaseView extends RelativeLayout {
    public Context mContext = null;
    public ChangeViewListener mChangeListener;

    public TopBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public TopBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TopBaseView(Context context) {
        super(context);
        mContext = context;
    }


    public interface ChangeViewListener {
        void ChangeViewListener(int state);
    }

    public void setChangeListener(ChangeViewListener listener) {
        mChangeListener = listener;
    }

    /**
     * Toast helper shared by subclasses; it always uses the Context passed at construction.
     */
    public void showToast(String msg) {
        ToastUtils.showToast(mContext, msg);
    }

}
