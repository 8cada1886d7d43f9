/*
 * Answers user-plugin calls locally. login and switchLogin give the SDK a token with one fixed
 * user id, logout notifies the SDK before toasting, and submitExtraData forwards data only when an
 * open id is set; most other calls just show a toast. Result codes go to YZXSDK.onResult at
 * construction, after a submit and on exit.
 */
package com.lanlevio.platfrom.imlp.user;

import android.text.TextUtils;
import android.widget.Toast;

import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;
import com.lanlevio.platfrom.core.plugin.user.YZXUserPlugin;
import com.lanlevio.platfrom.log.YZXSDKLogger;
import com.lanlevio.platfrom.verify.NTToken;

public class DefaultUser implements YZXUserPlugin {

	/**
	 * Each construction reports result code 1, so building the plugin is itself visible to the
	 * SDK.
	 */
	public DefaultUser() {
		YZXSDKLogger.d("DefaultUser");
		YZXSDK.getInstance().onResult(1);
	}

	/**
	 * Answers true for any name, including ones this class has no method for.
	 */
	@Override
	public boolean isSupportMethod(String methodName) {
		return true;
	}

	@Override
	public void changeLanguage(String code) {
	}

	@Override
	public void login() {
		NTToken token = new NTToken();
		String YZXOpenId = "2105c4a9fb441eaed10da29ad2eda4ae";
				token.setSdkUserID(YZXOpenId);
				YZXSDK.getInstance().onLoginResult(token);
	}

	@Override
	public void loginCustom(String modeJson) {

	}

	@Override
	public void switchLogin() {
		
		// Builds the same token as login, so a switch reports the same user id.
		NTToken token = new NTToken();
		String YZXOpenId = "2105c4a9fb441eaed10da29ad2eda4ae";
		token.setSdkUserID(YZXOpenId);
		YZXSDK.getInstance().onLoginResult(token);
	}

	@Override
	public boolean showAccountCenter() {
		tip("调用[个人中心]接口成功");
		return true;
	}

	@Override
	public void logout() {
		YZXSDK.getInstance().onLogout();
		tip("调用[登出接口]接口成功");
	}

	@Override
	public void submitExtraData(YZXAnalyticsParams extra) {
		// A null or empty open id shows the log-in-first toast and skips both submitInfo and
		// result code 4.
		if (TextUtils.isEmpty(extra.getOpenid())) {
			Toast.makeText(YZXSDK.getInstance().getActivity(), "请先登陆",  Toast.LENGTH_LONG).show();
				return;
			}
		else{
		YZXSDK.getInstance().submitInfo(extra);//数据上报
		YZXSDK.getInstance().onResult(4);//上传成功回调
		}
	}

	@Override
	public void exit() {
		// Only reports code 40; nothing here closes the activity.
		YZXSDK.getInstance().onResult(40);
	}

	@Override
	public void realNameRegister() {
		tip("游戏中暂时不需要调用该接口");
	}

	@Override
	public void queryAntiAddiction() {
		tip("游戏中暂时不需要调用该接口");
	}

	private void tip(String msg) {
		Toast.makeText(YZXSDK.getInstance().getActivity(), msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void postGiftCode(String code) {
		tip("调用[上传礼包兑换码]接口成功");
	}

	@Override
	public void queryProducts() {
		tip("调用[商品查询]接口成功");
	}
}
