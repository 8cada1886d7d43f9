/*
 * Hosts an H5 game in a full-screen DWebView and serves the page's bridge calls through the
 * YeZiXService methods, translating them into YZXGameSDK calls. Calls that expect an answer store
 * their CompletionHandler in a field. The matching SDK callback later completes that handler with
 * a CallBackModel serialized by Gson, using status 1 or 0. The game URL arrives in the init
 * result, so the page loads only after the init call in onCreate succeeds with a URL. Logout,
 * account switch and failed login all re-run init. Lifecycle events go to the SDK and, where
 * relevant, to the web view.
 */
package com.synofen.game.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixdato.CompletionHandler;
import com.ixdato.DWebView;
import com.ixdato.YZXJavascriptInterface;
import com.ixdato.YeZiXService;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lanlevio.game.SupportMethod;
import com.lanlevio.mfsdk.app.helper.MfSdkHelper;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayParams;
import com.lanlevio.platfrom.crash.AppLifecycleHandler;
import com.lanlevio.platfrom.crash.crashutils.GsonUtil;
import com.lanlevio.platfrom.log.YZXSDKLogger;
import com.lanlevio.platfrom.model.CallBackModel;
import com.lanlevio.platfrom.model.PayJSModel;
import com.lanlevio.platfrom.model.RoleModel;
import com.lanlevio.platfrom.platform.YZXGameSDK;
import com.lanlevio.platfrom.platform.YZXInitCallback;
import com.lanlevio.platfrom.utils.CheckDoubleClick;
import com.lanlevio.platfrom.utils.SDKNetworkUtils;
import com.lanlevio.platfrom.verify.NTProductQueryResult;
import com.lanlevio.platfrom.verify.NTToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebviewActivity extends Activity implements YeZiXService, YZXInitCallback {

    /**
     * Only the most recent Login call's handler is kept; onLoginResult completes whichever handler
     * is stored when the result arrives.
     */
    private CompletionHandler<Object> mLoginCompletionHandler;
    private CompletionHandler<Object> mPayCompletionHandler;
    private YZXJavascriptInterface yzxJavascriptInterface;
    private DWebView mWeb;
    /**
     * Shared by SaveData, onSubmitExtraDataResult and statusCallBack, so a submit result or a
     * status push completes the latest SaveData handler.
     */
    private CompletionHandler<Object> mSaveDataCompletionHandler;
    /**
     * Once set, this flag is never cleared, so only the first URL seen in onPageStarted or the
     * string overload of shouldOverrideUrlLoading gets an explicit loadUrl.
     */
    private boolean isLoadUrl = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The window feature must be requested before any content is set, so the title bar and
        // fullscreen flags come ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The web view exists before init is called, so onInitResult can load the returned URL
        // into it.
        mWeb = new DWebView(this);
        setContentView(mWeb);
        YZXGameSDK.getInstance().init(this, this);

        initView();

    }


    private void initView() {
        // Page inspection is for debuggable builds only.
        DWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        yzxJavascriptInterface = new YZXJavascriptInterface(this);
        // The bridge object is registered with a null namespace; its service is set at the end of
        // initView, after the client is installed.
        mWeb.addJavascriptObject(yzxJavascriptInterface, null);
        DisplayMetrics metrics = new DisplayMetrics();

        WebSettings webSettings = mWeb.getSettings();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // The default zoom is chosen from the exact screen density. HIGH, XHIGH and TV map to FAR,
        // MEDIUM maps to MEDIUM, and LOW maps to CLOSE. Any other density also gets MEDIUM, for
        // example a 480 dpi screen.
        if (mDensity == DisplayMetrics.DENSITY_HIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == DisplayMetrics.DENSITY_LOW) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }


        mWeb.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the request, so pages with SSL problems are not
                // loaded.
                sslErrorHandler.cancel();
            }


            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                // The first page start reloads the same URL and sets the flag; later page starts
                // only run the default handling.
                if (!isLoadUrl){
                    isLoadUrl = true;
                    webView.loadUrl(url);
                }
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // This overload always returns true, so the view never navigates on its own. Only
                // the first URL, if the flag is still clear, is loaded explicitly, and later URLs
                // are dropped.
                if (!isLoadUrl){
                    isLoadUrl = true;
                    webView.loadUrl(url);
                }
                return true;
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // On API 21 and above every requested URL is loaded regardless of the flag; below
                // 21 nothing is loaded and the navigation is still consumed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                }
                return true;
            }


        });
        yzxJavascriptInterface.setService(this);


    }

    /**
     * Lets other code push a status and message to the page through the pending SaveData handler;
     * it does nothing if SaveData has never been called.
     */
    public void statusCallBack(int code, String msg) {
        CallBackModel callBackModel = new CallBackModel();
        callBackModel.setStatus(code);
        callBackModel.setStatusText(msg);
        if (mSaveDataCompletionHandler != null) {
            mSaveDataCompletionHandler.complete(GsonUtil.GsonString(callBackModel));
        }
    }


    /**
     * Answers the page with a JSON map holding a fixed Bridge name and a network label. Connection
     * types 1, 2, 3 and 4 map to WIFI, 2G, 3G and 4G; any other value keeps the default no-network
     * label. For example, type 4 yields NetworkType "4G". The incoming msg is not read.
     */
    @Override
    public void InitIxdaTo(Object msg, CompletionHandler<Object> handler) {

        Map<String, String> map = new HashMap<>();
        map.put("Bridge", "AndroidSDKBridge");
        String networkType = "没有网络";
        int type = SDKNetworkUtils.getConnectedType(this);
        if (type == 1) {
            networkType = "WIFI";
        } else if (type == 4) {
            networkType = "4G";
        } else if (type == 3) {
            networkType = "3G";
        } else if (type == 2) {
            networkType = "2G";
        }
        map.put("NetworkType", networkType);
        String result = GsonUtil.GsonString(map);
        handler.complete(result);
    }

    @Override
    public void Login(Object msg, CompletionHandler<Object> handler) {
        // The handler is stored even when the click is rejected as a double click, so the login
        // already in progress answers the newer handler.
        mLoginCompletionHandler = handler;
        if (!CheckDoubleClick.isFastDoubleClick()) {
            MfSdkHelper.getInstance().login(this);
        }
    }

    @Override
    public void Logout(Object msg) {
        YZXGameSDK.getInstance().logOut();
    }

    @Override
    public void Pay(Object msg, CompletionHandler<Object> handler) {
        mPayCompletionHandler = handler;
        // msg must be JSON for PayJSModel. Bill, count and role level are parsed with
        // Integer.valueOf, for example "100" becomes 100, and a non-numeric value throws before
        // pay is called. In that case the stored handler is never completed. The signature is
        // passed through from the page unchanged.
        PayJSModel payJSModel = GsonUtil.GsonToBean(msg.toString(), PayJSModel.class);
        YZXPayParams yzxPayParams = new YZXPayParams();
        yzxPayParams.setProductName(payJSModel.getWareName());
        yzxPayParams.setPrice(Integer.valueOf(payJSModel.getBill()));
        yzxPayParams.setBuyNum(Integer.valueOf(payJSModel.getCount()));
        yzxPayParams.setExtension1(payJSModel.getExtStr());
        yzxPayParams.setServerId(payJSModel.getServerID());
        yzxPayParams.setServerName(payJSModel.getServerName());
        yzxPayParams.setRoleId(payJSModel.getRoleID());
        yzxPayParams.setRoleName(payJSModel.getRoleName());
        yzxPayParams.setRoleLevel(Integer.valueOf(payJSModel.getRoleLevel()));
        yzxPayParams.setSign(payJSModel.getSignature());
        YZXGameSDK.getInstance().pay(this, yzxPayParams);
    }

    @Override
    public void SaveData(Object msg, CompletionHandler<Object> handler) {
        // The handler is replaced before parsing, so even when msg parses to null the previous
        // handler is discarded and the new one waits for a later submit result or status push.
        mSaveDataCompletionHandler = handler;
        RoleModel roleModel = GsonUtil.GsonToBean(msg.toString(), RoleModel.class);
        if (roleModel == null)
            return;
        YZXAnalyticsParams yzxAnalyticsParams = new YZXAnalyticsParams();
        yzxAnalyticsParams.setServername(roleModel.getServerName());
        yzxAnalyticsParams.setRoleid(roleModel.getRoleID());
        yzxAnalyticsParams.setServerid(roleModel.getServerID());
        yzxAnalyticsParams.setRolename(roleModel.getRoleName());
        yzxAnalyticsParams.setRolelevel(roleModel.getRoleLevel());
        yzxAnalyticsParams.setType(roleModel.getDataType());
        YZXGameSDK.getInstance().submitExtraData(yzxAnalyticsParams);
    }

    /**
     * Replies status 200 or -200 depending on whether SupportMethod lists the MethodName field. If
     * msg is not valid JSON, the exception is printed and the handler is never completed.
     */
    @Override
    public void IsHasMethod(Object msg, CompletionHandler<Object> handler) {
        YZXSDKLogger.d(msg.toString());
        try {
            JSONObject jsonObject = new JSONObject(msg.toString());
            String methodName = jsonObject.optString("MethodName");
            boolean has = SupportMethod.isSupportMethod(methodName);
            Map<String, Object> map = new HashMap<>();
            if (has) {
                map.put("status", 200);
                map.put("statusText", "支持");
            } else {
                map.put("status", -200);
                map.put("statusText", "不支持");
            }
            handler.complete(GsonUtil.GsonString(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void UserCenter(Object msg) {

    }

    @Override
    public void Toast(Object msg) {
        // A null msg shows nothing; any other value is shown as its toString text.
        if (msg == null)
            return;
        android.widget.Toast.makeText(this, msg.toString(), android.widget.Toast.LENGTH_LONG).show();
        try {
            JSONObject jsonObject = new JSONObject(msg.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Share(Object msg, CompletionHandler<Object> handler) {

    }

    @Override
    public void SwitchAccount(Object msg) {
        YZXGameSDK.getInstance().swithAccount(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not close the screen directly; it asks the SDK to exit, and the activity
        // finishes only when onExit is called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            YZXGameSDK.getInstance().exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onInitResult(int code, String msg) {
        // 游戏启动的时机在初始化成功之后 url由初始化结果返回
        if (code == 41) {
            // Any message containing "http" anywhere is treated as the game URL. Otherwise an
            // alert is shown, and confirming it finishes the activity.
            if (msg != null && msg.contains("http")) {
                mWeb.loadUrl(msg);
            } else {
                YZXGameSDK.getInstance().showAlertDialog("抱歉,发生了意外错误", new Runnable() {
                    @Override
                    public void run() {
                        WebviewActivity.this.finish();
                        System.gc();
                    }
                });
            }

        }
    }

    @Override
    public void onLoginResult(int code, NTToken token) {
        CallBackModel callBackModel = new CallBackModel();
        // Code 4 is the only success; the token's openid, timestamp, sign and channel id are
        // copied into the reply. Any other code re-runs init, and if that reports code 41 with a
        // URL again, onInitResult reloads the page.
        if (code == 4) {
            callBackModel.setStatus(1);
            callBackModel.setStatusText("登录成功");
            CallBackModel.DataBean dataBean = new CallBackModel.DataBean();
            dataBean.setOpenid(token.getOpenid());
            dataBean.setTimestamp(token.getTimeStamp());
            dataBean.setSign(token.getSign());
            dataBean.setChannelid(token.getChannelid());
            callBackModel.setData(dataBean);
        } else {
            YZXGameSDK.getInstance().init(this, this);
            callBackModel.setStatus(0);
            callBackModel.setStatusText("登录失败");
        }
        if (mLoginCompletionHandler != null) {
            mLoginCompletionHandler.complete(GsonUtil.GsonString(callBackModel));
        }
    }

    /**
     * Account switch and logout both re-run init instead of answering the page; a new URL from
     * init reloads the game.
     */
    @Override
    public void onSwitchAccount(NTToken token) {
        YZXGameSDK.getInstance().init(this, this);
    }

    @Override
    public void onLogout() {
        YZXGameSDK.getInstance().init(this, this);
    }

    @Override
    public void onPayResult(int code, String msg) {
        CallBackModel callBackModel = new CallBackModel();
        // Code 10 maps to status 1 and every other code to status 0; nothing is sent if Pay was
        // never called.
        if (code == 10) {
            callBackModel.setStatus(1);
            callBackModel.setStatusText("支付成功");
        } else {
            callBackModel.setStatus(0);
            callBackModel.setStatusText("支付失败");
        }
        if (mPayCompletionHandler != null) {
            mPayCompletionHandler.complete(GsonUtil.GsonString(callBackModel));
        }

    }

    @Override
    public void onProductQueryResult(List<NTProductQueryResult> result) {

    }

    @Override
    public void onSubmitExtraDataResult(int code) {
        CallBackModel callBackModel = new CallBackModel();
        // Code 37 is the only submit result reported as sent.
        if (code == 37) {
            callBackModel.setStatus(1);
            callBackModel.setStatusText("发送成功");
        } else {
            callBackModel.setStatus(0);
            callBackModel.setStatusText("发送失败");
        }
        if (mSaveDataCompletionHandler != null) {
            mSaveDataCompletionHandler.complete(GsonUtil.GsonString(callBackModel));
        }

    }

    @Override
    public void onExit() {
        // Reached after the exit requested by the back key, which is the only path here that
        // closes the activity.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        YZXGameSDK.getInstance().onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        YZXGameSDK.getInstance().onPause();
        // mWeb is checked for null because lifecycle calls can arrive without a web view.
        if (mWeb != null) {
            mWeb.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        YZXGameSDK.getInstance().onResume();
        if (mWeb != null) {
            mWeb.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        YZXGameSDK.getInstance().onStop();
        // onPause has already paused the web view; this pauses it again only when the whole app is
        // in the background.
        if (AppLifecycleHandler.isApplicationInBackground() && mWeb != null) {
            mWeb.onPause();
        }

    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed after the SDK has handled onDestroy.
        super.onDestroy();
        YZXGameSDK.getInstance().onDestroy();
        if (mWeb != null) {
            mWeb.destroy();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YZXGameSDK.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        YZXGameSDK.getInstance().attachBaseContext();
    }

}
