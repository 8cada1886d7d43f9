/*
 * Shows the account menu as a dialog fragment whose views are built in code. The menu is a white
 * vertical column with a switch-account entry, a gray divider and a logout entry. Taps on the
 * entries go to the registered listener, and a tap elsewhere on the column dismisses the dialog.
 * `onActivityCreated` makes it cancelable by back or outside touch. `onStart` then gives the
 * window a transparent background and centers it at 200 by 100 dip. The listener must be set
 * before the entries are tapped; without one they do nothing.
 */
package com.lanlevio.platfrom.window.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevio.platfrom.utils.SDKDensityUtil;

public class FloatDialog extends DialogFragment {
	private LinearLayout layout;
	private TextView txt_logout;
	private TextView txt_switch;
	private OnFloatDialogListener listener;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, Bundle savedInstanceState) {
		// A new column is built on each view creation, so `layout` and the entry fields always
		// point at the current showing.
		initView(getActivity());
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This clears the default background; `onStart` later replaces it with a transparent
		// drawable.
		getDialog().getWindow().setBackgroundDrawable(null);
		getDialog().setCanceledOnTouchOutside(true);
		getDialog().setCancelable(true);
	}

	public void initView(Context context) {
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// The column asks for 200 by 200 dip, but `onStart` sizes the window to 100 dip high. The
		// content is 48 + 1 + 48 = 97 dip, which fits.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				SDKDensityUtil.dip2px(context, 200), SDKDensityUtil.dip2px(
						context, 200));
		layout.setLayoutParams(params);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.WHITE);
		// One params object is shared by both entries, so changing it changes both.
		ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(
				SDKDensityUtil.dip2px(context, 200), SDKDensityUtil.dip2px(
						context, 48));
		ViewGroup.LayoutParams line = new ViewGroup.LayoutParams(
				SDKDensityUtil.dip2px(context, 200), SDKDensityUtil.dip2px(
						context, 1));
		txt_logout = new TextView(context);
		txt_logout.setText("注销账号");
		txt_logout.setLayoutParams(textParams);
		txt_logout.setGravity(Gravity.CENTER);
		txt_logout.setTextSize(SDKDensityUtil.dip2px(context, 5));
		txt_logout.setTextColor(Color.BLACK);
		TextView lineView = new TextView(context);
		lineView.setBackgroundColor(Color.GRAY);
		lineView.setLayoutParams(line);
		txt_switch = new TextView(context);
		txt_switch.setText("切换账号");
		txt_switch.setTextSize(SDKDensityUtil.dip2px(context, 5));
		txt_switch.setLayoutParams(textParams);
		txt_switch.setGravity(Gravity.CENTER);
		txt_switch.setTextColor(Color.BLACK);
		// Adding in this order puts switch on top, the divider in the middle and logout at the
		// bottom.
		layout.addView(txt_switch);
		layout.addView(lineView);
		layout.addView(txt_logout);
		// Only taps that miss the clickable entries reach this handler, because a clickable child
		// consumes its own tap.
		layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FloatDialog.this.dismiss();
			}
		});
		txt_switch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener!=null) {
					listener.onClickSwitchAccount();
				}
			}
		});
		txt_logout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener!=null) {
					listener.onClickLogout();
				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		Window win = getDialog().getWindow();
		win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The window attributes are rewritten on each start, so the size and centering are applied
		// again after the dialog comes back.
		WindowManager.LayoutParams params = win.getAttributes();
		params.gravity = Gravity.CENTER;
		params.width = SDKDensityUtil.dip2px(getActivity(), 200);
		params.height = SDKDensityUtil.dip2px(getActivity(), 100);
		win.setAttributes(params);
	}
	/**
	 * `FloatWindowManeger` implements this to hide its label when either entry is chosen.
	 */
	public interface OnFloatDialogListener{
		void onClickSwitchAccount();
		void onClickLogout();
	}
	public void setOnFloatDialogListener(OnFloatDialogListener listener){
		this.listener=listener;
	}
}
