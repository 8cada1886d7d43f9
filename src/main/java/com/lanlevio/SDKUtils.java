/*
 * Lazily created singleton that passes calls on to YZXSDK: init registers an activity proxy whose
 * onCreate does nothing, switchAccount calls YZXSDK.onSwitchAccount, and submit hands analytics
 * params to YZXSDK.submitInfo.
 */
package com.lanlevio;

import android.app.Activity;

import com.lanlevio.platfrom.core.ActivityProxyImlp;
import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayParams;

public class SDKUtils {
    public static SDKUtils instance;
    /**
     * The outer null test skips the lock once the instance exists, and the second test under the
     * class lock stops two first callers from each creating an instance.
     */
    public static SDKUtils getInstance(){
        if(instance==null){
            synchronized (SDKUtils.class){
                if(instance==null){
                    instance=new SDKUtils();
                }
            }
        }
        return instance;
    }

    public Activity getActivity(){
        // Nothing is cached here; each call asks YZXSDK for its current activity.
        return YZXSDK.getInstance().getActivity();
    }

    public void init(){
        YZXSDK.getInstance().registerActivity(new ActivityProxyImlp(){
            @Override
            public void onCreate() {
            }

        });
        //TODO//初始化sdk
    }

    public void login(){
        //TODO//登录
    }

    public void logout(){
        //TODO//登出
    }

    public void pay(YZXPayParams payParams){
        //TODO//支付
    }

    public void exit(){
        //TODO//退出
    }

    public void switchAccount(){
        //TODO//切换账号
        YZXSDK.getInstance().onSwitchAccount();
    }

    public void submit(YZXAnalyticsParams params){
        //TODO//上传余字序所需的数据
        YZXSDK.getInstance().submitInfo(params);
        //TODO//上传渠道数据
    }
}
