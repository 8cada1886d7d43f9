/*
 * Exposes methods to page JavaScript through @JavascriptInterface. Every method except SetScreen
 * passes its message to the YeZiXService given to setService, along with the completion handler
 * where it takes one, and does nothing while no service is set. SetScreen instead parses the
 * message as JSON and sets or clears the keep-screen-on flag on the constructor's activity.
 */
package com.ixdato;

import android.app.Activity;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class YZXJavascriptInterface {

    /**
     * Only SetScreen uses this activity, to reach its window.
     */
    private Activity activity;
    private YeZiXService service;

    public YZXJavascriptInterface(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each bridge call reads this field when it runs, so a service set later, or replaced,
     * receives every call made after that point.
     */
    public void setService(YeZiXService service) {
        this.service = service;
    }

    @JavascriptInterface
    public void InitIxdaTo(Object msg, CompletionHandler<Object> handler) {
        if(service!=null){
            service.InitIxdaTo(msg, handler);
        }
    }

    @JavascriptInterface
    public void Login(Object msg, CompletionHandler<Object> handler) {
        if(service!=null){
            service.Login(msg, handler);
        }
    }

    @JavascriptInterface
    public void Logout(Object msg) {
        if(service!=null){
            service.Logout(msg);
        }
    }

    @JavascriptInterface
    public void Pay(Object msg, CompletionHandler<Object> handler) {
        if(service!=null){
            service.Pay(msg, handler);
        }
    }

    @JavascriptInterface
    public void SaveData(Object msg, CompletionHandler<Object> handler) {
        if(service!=null){
            service.SaveData(msg, handler);
        }
    }

    @JavascriptInterface
    public void IsHasMethod(Object msg, CompletionHandler<Object> handler) {
        if(service!=null){
            service.IsHasMethod(msg, handler);
        }
    }

    @JavascriptInterface
    public void UserCenter(Object msg) {
        if(service!=null){
            service.UserCenter(msg);
        }
    }

    @JavascriptInterface
    public void Toast(Object msg) {
        if(service!=null){
            service.Toast(msg);
        }
    }

    @JavascriptInterface
    public void SetScreen(Object msg) {
        Log.e("TAG", "msg==" + msg);
        if(activity!=null&&msg!=null){
            try {
                // The message is converted to a string and parsed; text that is not a JSON object
                // falls into the catch and leaves the window unchanged.
                JSONObject jsonObject=new JSONObject(msg.toString());
                // optInt gives 0 when Light is missing or cannot be converted, so {"Light":1} adds
                // the keep-screen-on flag while {"Light":0}, {"Light":2} or {} clear it.
                int type=jsonObject.optInt("Light");
                if(type==1){
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }else{
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void Share(Object msg, CompletionHandler<Object> handler) {
        if(service!=null){
            service.Share(msg, handler);
        }
    }

    @JavascriptInterface
    public void SwitchAccount(Object msg) {
        if(service!=null){
            service.SwitchAccount(msg);
        }
    }

}
