/*
 * Asks the player to confirm leaving the game and reports the choice to a listener passed with
 * each call. The negative button maps to `exitCancel` and the positive one to `exitSuccess`; both
 * dismiss the dialog afterwards.
 */
package com.lanlevio.platfrom.window.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class MfExitDialogUtils {
	public interface OnExitGameListener{
		void exitCancel();
		void exitSuccess();
	}
	/**
	 * The listener is captured per call and may be null, so a null listener just closes the
	 * dialog. Cancelling by back calls neither method.
	 */
	public void showDialog(Context mContext,final OnExitGameListener listener){
		Dialog dialog = new AlertDialog.Builder(mContext).setTitle("温馨提示")
				.setMessage("请您确认是否退出游戏")
				.setNegativeButton("再玩一会", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.exitCancel();
						}
						dialog.dismiss();
					}
				}).setPositiveButton("离开游戏", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.exitSuccess();
						}
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}
}
