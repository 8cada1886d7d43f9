/*
 * Shows a two-button dialog asking the player to confirm leaving the game and reports the choice
 * through OnExitGameListener.
 */
package com.lanlevio.platfrom.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class YZXExitDialogUtils {
	/**
	 * 结束Dialog 默认显示方法
	 */
	public void showDialog(Context mContext, final OnExitGameListener listener) {
		Dialog dialog = new AlertDialog.Builder(mContext)
		.setTitle("温馨提示")
		.setMessage("请您确认是否退出游戏")
		.setNegativeButton("再玩一会",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The listener may be null. The dialog is dismissed either way.
						if(listener != null) {
							listener.exitCancel();
						}
						dialog.dismiss();
					}
				})
		.setPositiveButton("离开游戏",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(listener != null) {
							listener.exitSuccess();
						}
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}
	
	/**
	 * exitCancel is called for the negative button and exitSuccess for the positive one. Closing
	 * the dialog with back or an outside tap calls neither.
	 */
	public interface OnExitGameListener {

		/**
		 * 继续游戏
		 */
		public void exitCancel();
		
		/**
		 * 离开游戏
		 */
		public void exitSuccess();
	}

}
