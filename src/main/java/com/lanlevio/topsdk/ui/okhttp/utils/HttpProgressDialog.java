package com.lanlevio.topsdk.ui.okhttp.utils;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Non-cancelable loading spinner shown while a request runs. dismiss() is safe to call at any
 * time, also when the dialog was never shown.
 */
public class HttpProgressDialog extends DialogFragment {

    public HttpProgressDialog() {
        // Set in the constructor so the back key can't dismiss the spinner.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar progressBar = new ProgressBar(getActivity());
        progressBar.setIndeterminate(true);
        dialog.setContentView(progressBar);
        if (dialog.getWindow() != null) {
            // A transparent background, so only the spinner shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void dismiss() {
        // show() has set the FragmentManager even if its transaction has not run yet.
        if (getFragmentManager() == null) {
            return;
        }
        try {
            // Allowing state loss lets this work after onSaveInstanceState, where a plain dismiss
            // would throw.
            dismissAllowingStateLoss();
        } catch (IllegalStateException e) {
            // The activity is already gone, and the dialog with it.
        }
    }
}
