/*
 * A singleton for payment requests. It places an order through /pay/dopay and queries its state
 * through /pay/orderstatus. Both post the caller's map through HttpUtils.postString with true as
 * the trailing flag, and relay the raw result or the error text to the listener unchanged.
 */
package com.lanlevio.topsdk.ui.view.net;

import android.app.Activity;

import com.lanlevio.topsdk.ui.okhttp.HttpUtils;
import com.lanlevio.topsdk.ui.okhttp.utils.TopHttpListener;
import com.lanlevio.topsdk.ui.view.net.common.TopResultlistener;

import java.util.Map;

/**
 * //支付相获取相关接口
 */
public class TopPayDao {
    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static TopPayDao instance = new TopPayDao();

    public static TopPayDao getInstance() {
        return instance;
    }

    /**
     * 调用充值接口
     *
     * @param mContext
     * @param mMap
     * @param topResultlistener
     */
    public void doPay(Activity mContext, Map<String, String> mMap, TopResultlistener topResultlistener) {
        // The listener must be non-null, because both outcomes are delivered only through it.
        HttpUtils.getInstance().postString(mContext, "/pay/dopay", mMap, new TopHttpListener() {
            @Override
            public void onHttpSuccess(String result) {
                topResultlistener.onSucces(result);
            }

            @Override
            public void onHttpError(String error) {
                topResultlistener.onFail(error);
            }
        }, true);
    }

    /**
     * 获取充值订单状态
     *
     * @param mContext
     * @param mMap
     * @param topResultlistener
     */
    public void payStatus(Activity mContext, Map<String, String> mMap, TopResultlistener topResultlistener) {
        // Returns the unparsed status response. The caller decides how to read the order state.
        HttpUtils.getInstance().postString(mContext, "/pay/orderstatus", mMap, new TopHttpListener() {
            @Override
            public void onHttpSuccess(String result) {
                topResultlistener.onSucces(result);
            }

            @Override
            public void onHttpError(String error) {
                topResultlistener.onFail(error);
            }
        }, true);
    }


}
