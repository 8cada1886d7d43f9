/*
 * Shows a prompt for a simulated payment with success and failure buttons. It forwards the choice
 * to a listener set through the setter, then dismisses the dialog.
 */
package com.lanlevio.platfrom.window.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class PayDialogUtils {
	/**
	 * The listener is read at click time, so one set after `showDialog` still receives the result.
	 */
	private OnPayListener listener;
	public void setOnPayListener(OnPayListener listener){
		this.listener=listener;
	}
	public interface OnPayListener {
		void onPaySucess();
		void onPayFaile();
	}
	/**
	 * Each call builds and shows a new dialog. Closing it by back calls neither `onPaySucess` nor
	 * `onPayFaile`.
	 */
	public void showDialog(Context mContext){
		Dialog dialog = new AlertDialog.Builder(mContext).setTitle("模拟支付")
				.setMessage("模拟支付模式，不是真实数据")
				.setNegativeButton("支付失败", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener!=null) {
							listener.onPayFaile();
						}
						dialog.dismiss();
					}
				}).setPositiveButton("支付成功", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener!=null) {
							listener.onPaySucess();
						}
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}
}
