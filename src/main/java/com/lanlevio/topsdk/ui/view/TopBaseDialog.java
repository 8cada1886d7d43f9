package com.lanlevio.topsdk.ui.view;

import android.app.Activity;
import android.app.DialogFragment;

import com.lanlevio.topsdk.ui.utils.ToastUtils;

/**
 * Base of the top SDK's dialogs: keeps the activity they are shown in.
 */
public class TopBaseDialog extends DialogFragment {

    protected Activity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for subclasses; nothing here clears it when the dialog detaches.
        mContext = activity;
    }

    public void showToast(String msg) {
        // Uses getActivity(), which is null while the dialog is not attached, unlike mContext.
        ToastUtils.showToast(getActivity(), msg);
    }
}
