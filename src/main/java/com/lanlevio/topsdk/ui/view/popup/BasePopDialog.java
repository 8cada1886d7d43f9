package com.lanlevio.topsdk.ui.view.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the SDK's popups: inflates the subclass's layout as the content when it is built.
 */
public abstract class BasePopDialog extends PopupWindow {

    protected Context mContext;

    public BasePopDialog(Context context) {
        // WRAP_CONTENT both ways, so the popup takes the size of its inflated content.
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContext = context;
        // Runs inside the constructor: getViewResId and initData are called before the subclass's
        // field initialisers and constructor body have run.
        View contentView = LayoutInflater.from(context).inflate(getViewResId(), null);
        setContentView(contentView);
        initData(contentView);
    }

    public abstract int getViewResId();

    public abstract void initData(View contentView);
}
