/*
 * Wraps OkHttpUtils POST calls to HttpURLConst.BASEURL plus a path, with an optional progress
 * dialog. post sends the caller's map as form parameters. postString merges the common parameters
 * from ParameterMap with the caller's map, turns the result into JSON, encodes it with AesUtil and
 * sends it as the request body. Both methods give the raw response body to onHttpSuccess, and on a
 * network error they build {"code":"0","msg":...} and pass it to onHttpError. The singleton's one
 * dialog field is shared across all requests, and logging runs only when MfHttpUtil reports debug
 * mode.
 */
package com.lanlevio.topsdk.ui.okhttp;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.lanlevio.topsdk.ui.okhttp.callback.StringCallback;
import com.lanlevio.topsdk.ui.okhttp.utils.HttpProgressDialog;
import com.lanlevio.topsdk.ui.okhttp.utils.HttpURLConst;
import com.lanlevio.topsdk.ui.okhttp.utils.MfHttpUtil;
import com.lanlevio.topsdk.ui.okhttp.utils.ParameterMap;
import com.lanlevio.topsdk.ui.okhttp.utils.TopHttpListener;
import com.lanlevio.topsdk.ui.view.util.AesUtil;

import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    private HttpProgressDialog mDialog;
    /**
     * Eagerly created singleton. mDialog is one field, so a new request's dialog replaces the one
     * still shown, and whichever request ends first closes it.
     */
    private static HttpUtils instance = new HttpUtils();
    public static HttpUtils getInstance(){
        return instance;
    }


    /**
     * Closes any earlier dialog first, then shows a new one through the activity's fragment
     * manager with the tag "mfpg".
     */
    private void showDialog(Activity mActivity){
        closeDialog();
        mDialog = new HttpProgressDialog();
        mDialog.show(mActivity.getFragmentManager(),"mfpg");
    }

    /**
     * The field is not cleared, so it keeps the dismissed dialog until showDialog replaces it.
     */
    private void closeDialog(){
        if(mDialog!=null){
            mDialog.dismiss();
        }
    }


    /**
     * 发起POST请求
     * @param mContext 传入上下文(必填) 主要用来加载loading
     * @param url 接口地址(必填)
     * @param params 参数(必填)
     * @param listener string类型返回结果回调
     * @param isShowDialog 是否显示加载框(必填)
     */
    public void post(final Activity mContext, final String url, Map<String,String> params, final TopHttpListener listener, boolean isShowDialog) {
        // When a required argument is missing, the method returns quietly: no dialog is shown, no
        // request is made, and the listener is never called.
        if(TextUtils.isEmpty(url)||params==null||listener==null||mContext==null){
            return;
        }
        if (isShowDialog) {
            showDialog(mContext);
        }
        // url is appended to BASEURL as it is, so callers pass a path relative to it rather than a
        // full address.
        OkHttpUtils.post().url(HttpURLConst.BASEURL + url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog is closed before the listener runs, and the listener receives
                        // a fixed JSON string rather than the exception.
                        writeLog("onError---url-->"+url+"----->"+e.getMessage());
                        closeDialog();
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("code", "0");
                            obj.put("msg", "网络异常,请求失败,请检查网络");
                            listener.onHttpError(obj.toString());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        closeDialog();
                        // The body is passed on unparsed. The log line comes after the callback,
                        // so an exception thrown by the listener skips it.
                        listener.onHttpSuccess(response);
                        writeLog("onResponse---url-->"+url+"----->"+response);
                    }
                });

    }
    /**
     *
     * 发起POSTSTRING请求
     * @param mContext 传入上下文(必填) 主要用来加载loading
     * @param url 接口地址(必填)
     * @param params 参数(必填)
     * @param listener string类型返回结果回调
     * @param isShowDialog 是否显示加载框(必填)
     */
    public void postString(final Activity mContext, final String url,Map<String,String> params, final TopHttpListener listener, boolean isShowDialog)
    {
        if(TextUtils.isEmpty(url)||params==null||listener==null||mContext==null){
            return;
        }
        if (isShowDialog) {
            showDialog(mContext);
        }
        // Caller parameters are written over the common ones, so on a duplicate key the caller's
        // value wins. For example, if both maps have key k, the caller's value for k is sent.
        Map<String,String> mMap= ParameterMap.getInstance(mContext).getParameterMap();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            mMap.put(entry.getKey(), entry.getValue());
        }
        // Android's JSONObject.put removes the key when the value is null, so parameters with null
        // values are left out of the body.
        JSONObject jsonObject = new JSONObject();
        Iterator<Map.Entry<String, String>> mergedIterator = mMap.entrySet().iterator();
        while (mergedIterator.hasNext()) {
            Map.Entry<String, String> entry = mergedIterator.next();
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Logs the plain JSON before it is encoded, and only in debug mode.
        writeLog("param="+jsonObject.toString());
        OkHttpUtils
                .postString()
                .url(HttpURLConst.BASEURL + url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(AesUtil.encode(jsonObject.toString()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        writeLog("onError---url-->"+url+"----->"+e.getMessage());
                        closeDialog();
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("code", "0");
                            obj.put("msg", "网络异常,请求失败,请检查网络");
                            listener.onHttpError(obj.toString());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        closeDialog();
                        listener.onHttpSuccess(response);
                        // Unlike post, this log line includes BASEURL, showing the full request
                        // address.
                        writeLog("onResponse---url-->"+HttpURLConst.BASEURL+url+"----->"+response);
                    }
                });
    }

    /**
     * Logs go to the "mfhttp" tag only when MfHttpUtil's debug flag is on, so release runs print
     * neither requests nor responses.
     */
    private void writeLog(String msg){
        if(MfHttpUtil.getInstances().isDebug()){
            Log.d("mfhttp","-->"+msg);
        }
    }

}
