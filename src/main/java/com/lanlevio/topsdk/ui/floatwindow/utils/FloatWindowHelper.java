/*
 * Keeps one shared floating icon over an activity. initFloatWindow builds it once through
 * FloatWindow, and showFloatWindow shows or hides it based on UserLoginHelper's state. Three
 * seconds after a show, or after a drag animation ends, a timer tells the handler to swap in an
 * edge image, chosen by which half of the screen mx lies in. Drag position updates write mx and my
 * and cancel the pending timer. initFloatWindow must run first, because showFloatWindow returns
 * while mContext is null.
 */
package com.lanlevio.topsdk.ui.floatwindow.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import com.lanlevio.topsdk.ui.floatwindow.FloatWindow;
import com.lanlevio.topsdk.ui.floatwindow.MoveType;
import com.lanlevio.topsdk.ui.floatwindow.PermissionListener;
import com.lanlevio.topsdk.ui.floatwindow.ViewStateListener;
import com.lanlevio.topsdk.ui.utils.FontDisplayUtil;
import com.lanlevio.topsdk.ui.utils.ResourceUtil;
import com.lanlevio.topsdk.ui.view.ShowViewUtils;
import com.lanlevio.topsdk.ui.view.net.common.TopBrigHelper;
import com.lanlevio.topsdk.ui.view.util.UserLoginHelper;

import java.util.Timer;
import java.util.TimerTask;

public class FloatWindowHelper {
	
	private static final String TAG = "TAG";
	/**
	 * Eager singleton, so every field below lives as long as the class stays loaded.
	 */
	private static FloatWindowHelper instance = new FloatWindowHelper();
	private ImageView imageView;
	private Activity mContext;
	/**
	 * Last position reported by onPositionUpdate; these start values hold until the first drag
	 * report.
	 */
	private int mx = 10;
	private int my = 30;
	/**
	 * True once the timer has swapped in an edge image; cleared by a tap or when a move animation
	 * starts away from the edge.
	 */
	private boolean isHide = false;
	/**
	 * Screen size in pixels, read in initFloatWindow; while zero, width / 2 is 0 in
	 * updateFloatWindow.
	 */
	private int width = 0;
	private int height = 0;
	private Timer mTimer = null;
	private View mView = null;
	/**
	 * Bound to the Looper of the thread that constructs the helper; timer messages land here so
	 * the image change runs there instead of on the Timer thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			updateFloatWindow();
		};
	};

	public static FloatWindowHelper getInstance(){
		return instance;
	}

	public void initFloatWindow(final Activity context){
		// Stored before the early return, so repeated calls still update the activity used by
		// taps.
		mContext = context;
		if (FloatWindow.get() != null) {
			return ;
		}
		imageView = new ImageView(context.getApplicationContext());
		imageView.setImageResource(ResourceUtil.getDrawableId(context, "icon_yzx_top_win"));
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		// A 45 dp square at x 0, y 30 in slide mode with a 500 ms bounce animation; the two
		// listeners below receive its position and permission events.
		FloatWindow
		.with(context)
		.setView(imageView)
		.setWidth(FontDisplayUtil.dip2px(context, 45))
		.setHeight(FontDisplayUtil.dip2px(context, 45))
		.setX(0)
		.setY(30)
		.setMoveType(MoveType.slide,0,0 )
		.setMoveStyle(500, new BounceInterpolator())
		.setFilter(false).setViewStateListener(mViewStateListener)
		.setPermissionListener(mPermissionListener)
		.setDesktopShow(false)
		.build();
		
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// A tap on the tucked icon only restores the normal image; a second tap opens the
				// user center over the activity given last.
				if (isHide) {
					isHide = false;
					imageView.setImageResource(ResourceUtil.getDrawableId(mContext, "icon_yzx_top_win"));
				}else {
					ShowViewUtils.getInstance().showUserCenterView(mContext);
				}
			}
		});
	}
	private void setAlphaView(int alpha) {
		// Acts only after showFloatWindow has set mView; setImageAlpha needs API 16, so older
		// devices get only the view alpha.
		if (mView != null) {
			mView.setAlpha(alpha);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				imageView.setImageAlpha(alpha);
			}
		}
	}
	
	public void showFloatWindow(){
		if(mContext == null){
			return;
		}
		
		// Shows only when init is done, isNotici and isUpdate are false and the user is logged in.
		// The next block hides it in the same state but logged out. Any other state leaves the
		// window as it is.
		if (UserLoginHelper.getInstance().isInit() && !UserLoginHelper.getInstance().isNotici()
				&& !UserLoginHelper.getInstance().isUpdate() && UserLoginHelper.getInstance().isLogin()) {
			
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					FloatWindow.get().show();
				}
			});
			// Read at once while show runs later on the handler, and the tuck timer starts in the
			// same call.
			mView = FloatWindow.get().getView();
			handlerSendMsg();
		}
		if (UserLoginHelper.getInstance().isInit() && !UserLoginHelper.getInstance().isNotici()
				&& !UserLoginHelper.getInstance().isUpdate() && !UserLoginHelper.getInstance().isLogin()) {
			hideFloatWindow();
		}
		
	}
	/**
	 * Starts a fresh timer each time, stopping the one before.
	 */
	private void handlerSendMsg() {
		// Cancelling first keeps at most one pending tuck; the new one fires after 3000 ms.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		MyTimerTask timerTask = new MyTimerTask();
		mTimer.schedule(timerTask, 3000);
	}
	private class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}
	}
	private void updateFloatWindow() {
		if (FloatWindow.get() == null || FloatWindow.get().getView() == null) {
			return;
		}
		if (!FloatWindow.get().isShowing()) {
			return;
		}

		// With width 1080 and mx exactly 540, neither branch below runs, so isHide is true while
		// the image is unchanged.
		isHide = true;

		// Example: width 1080, mx 0 gives 0 < 540, so the right image is set.
		if (mx < width / 2 ) {
			if (FloatWindow.get() != null) {
				imageView.setImageResource(ResourceUtil.getDrawableId(mContext, "icon_yzx_top_float_right"));
			}
		}
		if (mx > width / 2) {
			if (FloatWindow.get() != null) {
				imageView.setImageResource(ResourceUtil.getDrawableId(mContext, "icon_yzx_top_float_left"));
			}
		}
	}

	private PermissionListener mPermissionListener = new PermissionListener() {
		@Override
		public void onSuccess() {
			// Both callbacks set the flag to true; only failure also shows the dialog.
			UserLoginHelper.getInstance().setPer(true);
			Log.e(TAG, "PermissionListener------onSuccess");
		}
		
		@Override
		public void onFail() {
			UserLoginHelper.getInstance().setPer(true);
			Log.e(TAG, "PermissionListener--------onFail");
			TopBrigHelper.getInstances().showDialog();
		}
	};
	
	private ViewStateListener mViewStateListener = new ViewStateListener() {
		@Override
		public void onPositionUpdate(int x, int y) {
			// Each drag step sets the flag to false and cancels the tuck, so no swap happens
			// mid-drag; onMoveAnimEnd starts a new timer.
			UserLoginHelper.getInstance().setPer(false);
			Log.d(TAG, "onPositionUpdate: x=" + x + " y=" + y);

			mx = x;
			my = y;
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
		}

		@Override
		public void onShow() {
			Log.d(TAG, "onShow");
			if (!UserLoginHelper.getInstance().isLogin()) {
				hideFloatWindow();
			}
		}

		@Override
		public void onHide() {
			Log.d(TAG, "onHide");
		}

		@Override
		public void onDismiss() {
			Log.d(TAG, "onDismiss");
		}

		@Override
		public void onMoveAnimStart() {
			Log.d(TAG, "onMoveAnimStart");
			
			// Example: a window resting at mx 0 passes neither test, so an edge image stays in
			// place.
			if (mx > 5 || (mx < -5 && mx < width / 2)) {
				if (isHide) {
					isHide = false;
					imageView.setImageResource(ResourceUtil.getDrawableId(mContext, "icon_yzx_top_win"));
				}
			}
			if (mx > width / 2 && mx < (width - 5 - imageView.getWidth() / 2)) {
				if (isHide) {
					isHide = false;
					imageView.setImageResource(ResourceUtil.getDrawableId(mContext, "icon_yzx_top_win"));
				}
			}
		}

		@Override
		public void onMoveAnimEnd() {
			Log.d(TAG, "onMoveAnimEnd");
			
			// Clamps near edges. With a 135 px view, my 20 gives Y 67. With height 1920, my 1850
			// exceeds 1785, giving Y 1650.
			if (my < FloatWindow.get().getView().getHeight() && FloatWindow.get() != null) {
				FloatWindow.get().updateY(FloatWindow.get().getView().getHeight() / 2);
			}
			if (my > height - FloatWindow.get().getView().getHeight() && FloatWindow.get() != null) {
				FloatWindow.get().updateY(height - FloatWindow.get().getView().getHeight() * 2);
			}
			// Every finished move animation schedules a new tuck.
			handlerSendMsg();
		}

		@Override
		public void onBackToDesktop() {
			Log.d(TAG, "onBackToDesktop");

		}
	};
	

	/**
	 * Hiding keeps the built window for a later show.
	 */
	public void hideFloatWindow() {
		if (FloatWindow.get() != null) {
			FloatWindow.get().hide();
		}
	}

	public void destoryFloatWindow() {
		// Destroys only a showing window; a window that exists but is hidden is left in place.
		if (FloatWindow.get() != null && FloatWindow.get().isShowing()) {
			FloatWindow.destroy();
		}
	}
}
