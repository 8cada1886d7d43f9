/*
 * Shows a full-screen web page for a payment. setUrl must be called before the dialog is shown,
 * because onCreateView loads that URL once into the WebView. The close button dismisses the
 * dialog, and the page runs with JavaScript on.
 */
package com.lanlevio.platfrom.view.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanlevio.topsdk.ui.utils.ResourceUtil;

/**
 * The platform's web pay page: loads the order's pay URL until the user closes it.
 */
public class MfYZXPayDialog extends MfBaseView {

    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A light full-screen theme without a title bar replaces the default dialog frame.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and ids are looked up by name through ResourceUtil, so the app must ship
        // mf_yzx_pay with these ids.
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "mf_yzx_pay"), container);
        WebView webView = (WebView) view.findViewById(ResourceUtil.getId(getActivity(), "mf_yzx_pay_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        view.findViewById(ResourceUtil.getId(getActivity(), "mf_yzx_pay_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
