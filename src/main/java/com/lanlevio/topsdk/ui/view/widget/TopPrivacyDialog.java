/*
 * Full-screen dialog that shows a web page whose URL is read from shared preferences. The type
 * chooses the key: 1 uses "PRIVACYURL", and 2 uses "REGISTER_PRO". setType must therefore be
 * called before the dialog reaches onActivityCreated. onCreateView inflates the layout.
 * onActivityCreated then finds the web view and back button and configures and loads the page. If
 * no URL is stored, the dialog dismisses itself. The login-type selection screen is shown both
 * when the page is set up and when the dialog's view is destroyed.
 */
package com.lanlevio.topsdk.ui.view.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lanlevio.topsdk.ui.utils.ResourceUtil;
import com.lanlevio.topsdk.ui.utils.SharedPreferencesUtil;
import com.lanlevio.topsdk.ui.view.ShowViewUtils;
import com.lanlevio.topsdk.ui.view.TopBaseDialog;

public class TopPrivacyDialog extends TopBaseDialog {
    private View mView = null;
    private WebView mWebView = null;
    private String mUrl = "";
    private ImageView im_back;
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Sets a translucent dark background on the dialog window.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
        mView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "yzx_top_pri_webview"), container);
        return mView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so the no-title light theme
        // takes effect.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here because mView is only set once onCreateView has run.
        mWebView = (WebView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_pri_webview"));
        im_back = (ImageView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_pri_back"));
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initWebView() {
        // Any type other than 1 or 2 leaves mUrl empty, so the dialog dismisses itself below.
        if (type==1){
            mUrl = (String) SharedPreferencesUtil.readObject(mContext, "PRIVACYURL");
        }else if (type==2){
            mUrl = (String) SharedPreferencesUtil.readObject(mContext, "REGISTER_PRO");
        }
        Log.d("TAG", "----initWebView----"+mUrl);
        // Runs before the empty-URL check, so the selection screen is shown even when the dialog
        // closes at once.
        ShowViewUtils.getInstance().showSelectLoginType(mContext);
        if (TextUtils.isEmpty(mUrl)) {
            dismiss();
            return;
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // The mixed-content setting exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.loadUrl(mUrl);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            // Each link is loaded in the same WebView and reported as handled, so navigation stays
            // inside the dialog.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the load on any SSL error, so that page is not shown.
                handler.cancel();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Shows the login-type selection again once the dialog's view goes away, whether by the
        // back button or by dismiss.
        ShowViewUtils.getInstance().showSelectLoginType(mContext);
    }
}
