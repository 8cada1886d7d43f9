/*
 * A singleton for the notice and gift requests. Each of its four methods posts the caller's
 * parameter map to its own path through HttpUtils.postString, passing false as the trailing flag.
 * Each relays the raw response string to onSucces, or the error text to onFail, without parsing
 * it. The listener must be non-null, or the callback throws when it fires.
 */
package com.lanlevio.topsdk.ui.view.net;

import android.app.Activity;

import com.lanlevio.topsdk.ui.okhttp.HttpUtils;
import com.lanlevio.topsdk.ui.okhttp.utils.TopHttpListener;
import com.lanlevio.topsdk.ui.view.net.common.TopResultlistener;

import java.util.Map;

public class TopGiftAndMsgDao {
    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static TopGiftAndMsgDao instance = new TopGiftAndMsgDao();
    public static TopGiftAndMsgDao getInstance(){
        return instance;
    }


    /**
     * 公告接口
     * @param mContext
     * @param mMap
     * @param topResultlistener
     */
    public void getMsgList(Activity mContext, Map<String, String> mMap, TopResultlistener topResultlistener) {
        // Notice list. The caller receives the unparsed response and does its own JSON handling.
        HttpUtils.getInstance().postString(mContext, "/notice/noticelist", mMap,new TopHttpListener(){
            @Override
            public void onHttpSuccess(String result) {
                topResultlistener.onSucces(result);
            }

            @Override
            public void onHttpError(String error) {
                topResultlistener.onFail(error);
            }
        },false );
    }


    /**
     * 公告详情
     * @param mContext
     * @param mMap
     * @param topResultlistener
     */
    public void getMsgDetail(Activity mContext, Map<String, String> mMap, TopResultlistener topResultlistener) {
        // Notice detail. It relays results in the same pass-through way as the list call.
        HttpUtils.getInstance().postString(mContext, "/notice/noticedetail", mMap,new TopHttpListener(){
            @Override
            public void onHttpSuccess(String result) {
                topResultlistener.onSucces(result);
            }

            @Override
            public void onHttpError(String error) {
                topResultlistener.onFail(error);
            }
        },false );
    }

    /**
     * 礼包列表
     * @param mContext
     * @param mMap
     * @param topResultlistener
     */
    public void getGiftList(Activity mContext, Map<String, String> mMap, TopResultlistener topResultlistener) {
        // Gift list. The caller's map is forwarded as given.
        HttpUtils.getInstance().postString(mContext, "/gift/giftlist", mMap,new TopHttpListener(){
            @Override
            public void onHttpSuccess(String result) {
                topResultlistener.onSucces(result);
            }

            @Override
            public void onHttpError(String error) {
                topResultlistener.onFail(error);
            }
        },false );
    }

    /**
     * 获取礼包码
     * @param mContext
     * @param mMap
     * @param topResultlistener
     */
    public void getGiftCode(Activity mContext, Map<String, String> mMap, TopResultlistener topResultlistener) {
        // Gift code request. Success and failure are reported only through the listener.
        HttpUtils.getInstance().postString(mContext, "/gift/giftcode", mMap,new TopHttpListener(){
            @Override
            public void onHttpSuccess(String result) {
                topResultlistener.onSucces(result);
            }

            @Override
            public void onHttpError(String error) {
                topResultlistener.onFail(error);
            }
        },false );
    }
}
