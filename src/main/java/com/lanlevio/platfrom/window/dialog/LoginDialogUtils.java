/*
 * Shows a two-button prompt for a simulated login and reports the choice through an optional
 * listener set beforehand. Each button calls the listener if present and then dismisses the
 * dialog.
 */
package com.lanlevio.platfrom.window.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class LoginDialogUtils {
	public interface OnSimulateLoginListener {
		void onLoginSuccess();
		void onLoginFail();
	}
	/**
	 * The listener is read when a button is pressed, not when the dialog is shown.
	 */
	private OnSimulateLoginListener loginListener;
	public void setOnSimulateLoginListener(OnSimulateLoginListener loginListener){
		this.loginListener=loginListener;
	}
	/**
	 * Each call creates and shows a new dialog. Cancelling with back or an outside touch calls
	 * neither callback.
	 */
	public void showLoginDialof(Context context){
		Dialog dialog = new AlertDialog.Builder(context).setTitle("模拟登录")
				.setMessage("仅提供模拟登录功能，不是真实登录和真实数据！")
				.setNegativeButton("登录失败", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (loginListener != null) {
							loginListener.onLoginFail();
						}
						dialog.dismiss();
					}
				}).setPositiveButton("登录成功", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (loginListener != null) {
							loginListener.onLoginSuccess();
						}
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}
}
