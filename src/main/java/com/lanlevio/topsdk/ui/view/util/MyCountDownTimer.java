/*
 * Runs a countdown on an optional TextView: each tick shows the remaining whole seconds, swaps in
 * the gray background and disables clicks, and finishing restores the clickable label and yellow
 * background. setTextView must be called before the timer runs for the view to change; otherwise
 * ticks and finish do nothing.
 */
package com.lanlevio.topsdk.ui.view.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.lanlevio.topsdk.ui.utils.ResourceUtil;

/**
 * 倒计时
 */

public class MyCountDownTimer extends CountDownTimer{

    private TextView textView;

    private Activity mContext;

    public MyCountDownTimer(long millisInFuture, long countDownInterval, Activity mContext) {
        super(millisInFuture, countDownInterval);
        this.mContext = mContext;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }


    /**
     * 当还剩余时间
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    @Override
    public void onTick(long millisUntilFinished) {
        if(textView!=null){
            // Integer division truncates, e.g. 59,900 ms shows "59s".
            textView.setText(millisUntilFinished / 1000 + "s");
            textView.setBackgroundResource(ResourceUtil.getDrawableId(mContext,"yzx_top_cir_gray"));
            textView.setClickable(false);
        }
    }

    /**
     * 当结束时
     */
    @Override
    public void onFinish() {
        if(textView!=null) {
            textView.setClickable(true);
            textView.setText("获取验证码");
            textView.setBackgroundResource(ResourceUtil.getDrawableId(mContext,"yzx_top_cir_yellow"));
        }
    }
}
