/*
 * An eagerly created singleton that configures the notice and pay dialogs and shows them on the
 * given activity's fragment manager, under the tags "notice" and "pay".
 */
package com.lanlevio.platfrom.view.ui;

import android.app.Activity;

/**
 * 界面展示工具类
 */

public class MfShowDialog {
    private static final MfShowDialog showDialog = new MfShowDialog();

    public static MfShowDialog getInstance() {
        return showDialog;
    }

    public void showNoticDialog(Activity mContext, String msg, int type, String result, Runnable runner) {
        // All three setters run before show because the notice view reads these values once its
        // activity is created.
        MfNoticeView noticeView = new MfNoticeView();
        noticeView.setNotice(msg);
        noticeView.setType(type);
        noticeView.setResult(runner, result);
        noticeView.show(mContext.getFragmentManager(), "notice");
    }

    public void showPayDialog(Activity mContext, String url) {
        MfYZXPayDialog payDialog = new MfYZXPayDialog();
        payDialog.setUrl(url);
        payDialog.show(mContext.getFragmentManager(), "pay");
    }
}
