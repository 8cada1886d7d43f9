/*
 * Shows one floating square label above other windows and opens an account menu when it is tapped.
 * `showFloatWindow` checks overlay permission on Android M and above. It then builds the window,
 * its layout params, the label and a fresh `FloatDialog` if any of them is missing, and adds the
 * label once. Choosing switch account or logout in the menu calls back here, which removes the
 * label, clears the shared fields and dismisses the menu. The next show call then builds
 * everything again.
 */
package com.lanlevio.platfrom.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import com.lanlevio.platfrom.utils.SDKDensityUtil;
import com.lanlevio.platfrom.view.ui.CustomTestView;
import com.lanlevio.platfrom.window.dialog.FloatDialog;
import com.lanlevio.platfrom.window.dialog.FloatDialog.OnFloatDialogListener;

public class FloatWindowManeger implements OnFloatDialogListener{
	/**
	 * Created eagerly, so every caller shares this one window state.
	 */
	private static FloatWindowManeger instance=new FloatWindowManeger();
	private FloatDialog dialog;
	private Activity mContext;
	public static FloatWindowManeger getInstance(){
		return instance;
	}
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private CustomTestView textView;
	/**
	 * True only while the label is attached to the window manager; it stops a second `addView` of
	 * the same view.
	 */
	private boolean isShow=false;
	/**
	 * Stores the Activity for the tap handler and the menu callbacks, and registers this object as
	 * the listener of a new dialog. Below M the window type is set to a system alert; from M on
	 * the type keeps its default.
	 */
	private void createFloarWindow(final Activity mContext){
		this.mContext=mContext;
		dialog = new FloatDialog();
		dialog.setOnFloatDialogListener(this);
		windowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		if (VERSION.SDK_INT < VERSION_CODES.M) {
			layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT; // 悬浮窗口停靠左上
		// These are raw pixels, not scaled by density: a 140 by 140 square placed 10 px from the
		// left and 20 px from the top.
		layoutParams.height = 140;
		layoutParams.width = 140;
		layoutParams.x = 10;
		layoutParams.y = 20;
		layoutParams.format = PixelFormat.RGBA_8888;
		/**
		 * FLAG_NOT_TOUCH_MODAL：在用户点击后处理自身以外的view，在此模式下，FLAG_NOT_FOCUSABLE将会隐式的开启，允许从窗口外发送的事件被外部的view处理。
		 * FLAG_NOT_FOCUSABLE：告诉window manager(窗口管理器)，这个窗口不需要焦点；这也意味着，任何事件不会直接发送给它，系统将它们传送给后面的其它窗口
		 */
		layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
				| LayoutParams.FLAG_NOT_FOCUSABLE;
		textView = new CustomTestView(mContext);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(2, 2, 2, 2);
		textView.setTextColor(Color.WHITE);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		textView.setTextSize(SDKDensityUtil.dip2px(mContext, 4f));
		textView.setText("叶子戏");
		textView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					// Uses the Activity captured at creation, not the one passed to later show
					// calls. A menu already added is not added again, also on a quick second tap.
					if (!dialog.isAdded()) {
						dialog.show(mContext.getFragmentManager(), "float");
						mContext.getFragmentManager().executePendingTransactions();
					}
			}
		});
	}
	public void showFloatWindow(final Activity mContext) {
		// Without overlay permission a long toast is shown and nothing is built or added.
		if (VERSION.SDK_INT >= VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(mContext)) {
				Toast.makeText(mContext, "没有悬浮窗权限，请去开启APP悬浮窗权限",
						Toast.LENGTH_LONG).show();
				return;
			} 
		}
		// Missing fields come from a first call or from an earlier hide or destroy, so the whole
		// set is rebuilt and the flag reset.
		if (windowManager == null || layoutParams == null || textView == null) {
			createFloarWindow(mContext);
			isShow = false;
		}
		// A call while shown leaves the view as it is.
		if (!isShow && windowManager != null && layoutParams != null
				&& textView != null) {
			windowManager.addView(textView, layoutParams);
			isShow = true;
		}
	}

	/**
	 * Removes the label and nulls all three fields, so the next show builds a new window, label
	 * and dialog. When already hidden it does nothing.
	 */
	public void hideFloadWindow(final Activity mContext) {
		if (windowManager != null && layoutParams != null && textView != null) {
			windowManager.removeView(textView);
			isShow=false;
			windowManager=null;
			layoutParams=null;
			textView=null;
		}
	}
	/**
	 * Removes the label and clears the window manager and params but keeps the label object. The
	 * null check in show still sees the missing manager and rebuilds.
	 */
	public void detoryFloadWindow(final Activity mContext) {
		if (windowManager != null && layoutParams != null && textView != null) {
			windowManager.removeView(textView);
			isShow=false;
			isShow=false;
			windowManager=null;
			layoutParams=null;
		}
	}
	/**
	 * Called by the menu with the Activity stored at creation. The label is removed first, then
	 * the menu is dismissed.
	 */
	@Override
	public void onClickSwitchAccount() {
		hideFloadWindow(mContext);
		dialog.dismiss();
	};

	@Override
	public void onClickLogout() {
		hideFloadWindow(mContext);
		dialog.dismiss();
	};
	
}
