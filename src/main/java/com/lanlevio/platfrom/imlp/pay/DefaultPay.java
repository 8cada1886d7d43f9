/*
 * Gates payment on a non-empty open id, then passes the params to YZXSDK.onPayOrder with a
 * callback. Only when that callback's order method runs does it build and show a dismissable
 * dialog containing the order id taken from the params handed back.
 */
package com.lanlevio.platfrom.imlp.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayOrderCallback;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayParams;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayPlugin;

/**
 * Fallback pay plugin: it checks for a login, then asks the SDK to create the order and shows a
 * prompt with the order id it returns.
 */
public class DefaultPay implements YZXPayPlugin {

	/**
	 * Reports no optional method as supported, whatever name is passed.
	 */
	@Override
	public boolean isSupportMethod(String methodName) {
		return false;
	}

	@Override
	public void pay(YZXPayParams data) {
		// TextUtils.isEmpty treats null and an empty string alike: both show the log-in-first
		// toast and return before any order request is made.
		if (TextUtils.isEmpty(data.getOpenid())) {
			Toast.makeText(YZXSDK.getInstance().getActivity(), "请先登陆",  Toast.LENGTH_LONG).show();
				return;
		}
		// Nothing is shown until the SDK calls order on this callback; if it never does, the user
		// sees no dialog.
		YZXSDK.getInstance().onPayOrder(data, new YZXPayOrderCallback() {
			@Override
			public void order(YZXPayParams order) {//支付预拉起
				AlertDialog.Builder builder = new AlertDialog.Builder(YZXSDK.getInstance().getActivity());
				builder.setTitle("提示");
				builder.setMessage("请求订单成功,我方订单号: " + order.onPayOrderID()+"\n支付回调验证（因数据都是模拟的，所以需要调试支付回调，请联系我方的技术，进行手动回调结果，进行测试"
						+ "\n用户在游戏中成功充值后，SDK平台服务器将调用游戏方提供的支付回调地址通知游戏方订单支付状态"
						);
				builder.setCancelable(true);
				builder.setPositiveButton("好的", new DialogInterface.OnClickListener(){
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					dialog.dismiss();
    				}
    			});
				builder.create().show();
			}
		});
	}
}
