package com.lanlevio.topsdk.ui.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanlevio.topsdk.ui.okhttp.utils.HttpProgressDialog;
import com.lanlevio.topsdk.ui.utils.ResourceUtil;
import com.lanlevio.topsdk.ui.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TopPayWebDialog extends TopBaseDialog {
    private HttpProgressDialog mDialog;
    private View mView = null;
    private WebView mWebView = null;
    private String mUrl = "";
    /**
     * Set once an external pay app has been launched; it lets onResume tell the return from that
     * app apart from the first resume.
     */
    private boolean isToPay = false;
    private int type = 1;
    /**
     * Flipped on each type-2 page start so that jumpPay runs on every other start.
     */
    private boolean isLoadUrl = false;

    /**
     * Must be called before the dialog is shown, because initWebView reads all three values once
     * in onActivityCreated.
     */
    public void setmUrl(String mUrl, int type, OnPayResultListener payResultListener) {
        this.mUrl = mUrl;
        this.type = type;
        this.payResultListener = payResultListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
        mView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "yzx_top_webview"), container);
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mWebView = (WebView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_webview"));
        mDialog = new HttpProgressDialog();
        // The progress dialog stays up until jumpPay launches another app or fails, the content is
        // empty, or onResume runs after a launch.
        mDialog.show(getActivity().getFragmentManager(), "mfpaypg");
        initWebView();
    }

    private OnPayResultListener payResultListener;

    private void initWebView() {
        WebSettings WS = mWebView.getSettings();
        WS.setLoadWithOverviewMode(true);// 缩小至屏幕宽度
        WS.setJavaScriptEnabled(true);
        WS.setJavaScriptCanOpenWindowsAutomatically(true);
        WS.setDomStorageEnabled(true);// 设置适应Html5
        WS.setAllowContentAccess(true);
        WS.setSupportZoom(true); // 支持缩放
        WS.setBuiltInZoomControls(true);
        WS.setDisplayZoomControls(false); // 隐藏缩放按钮
        WS.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WS.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (!TextUtils.isEmpty(mUrl)) {
            // Type 1 content is HTML markup loaded with an about:blank base; any other type is a
            // page address.
            if (type == 1) {
                mWebView.loadDataWithBaseURL("about:blank", mUrl, "text/html", "utf-8", null);
            } else {
                mWebView.loadUrl(mUrl);
            }
        } else {
            // Nothing to load: both dialogs close and the listener hears onSuccces right away, so
            // the caller goes straight to its status check.
            mDialog.dismiss();
            dismiss();
            if (payResultListener != null) {
                payResultListener.onSuccces();
            }
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // For type 2, page starts alternate: starts A, B, C run jumpPay on A and C, while
                // B only clears isLoadUrl. The return value of jumpPay is not used here.
                if (type == 2) {
                    if (!isLoadUrl) {
                        isLoadUrl = true;
                        jumpPay(view, url);
                    } else {
                        isLoadUrl = false;
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Type 1 lets jumpPay decide whether the WebView loads the URL itself (false) or
                // it was handled (true); other types reload every URL in this same view.
                if (type == 1) {
                    return jumpPay(view, url);
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A page with a certificate error is never loaded.
                handler.cancel();
            }
        });
    }


    /**
     * Returns true when the URL was handled here and false when the WebView should load it itself;
     * schemes other than the weixin, alipay and http prefixes fall to the final true and are not
     * loaded.
     */
    public boolean jumpPay(WebView view, String url) {
        //URL模式
        if (url.startsWith("weixin://")) {
            try {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                isToPay = true;
                return true;
            } catch (Exception e) {
                // A launch failure, such as no installed app for the link, closes the progress and
                // this dialog and shows a toast; isToPay stays false, so onResume reports nothing.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                getDialog().dismiss();
                ToastUtils.showToast(getActivity(), "该手机没有安装微信");
                return true;
            }
        } else if (url.startsWith("alipays://") || url.startsWith("alipay")) {
            try {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                isToPay = true;
                return true;
            } catch (Exception e) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                getDialog().dismiss();
                ToastUtils.showToast(getActivity(), "该手机没有安装支付宝");
                return true;
            }
        } else if (url.startsWith("http") || url.startsWith("https")) {
            // 微信H5支付页需要带上Referer
            if (url.contains("wx.tenpay.com")) {
                String mH5community_domain = "https://h5.pay.example";
                // On releases 4.4.3 and 4.4.4 the Referer comes from loading a script page whose
                // base URL is the domain and which redirects to the pay URL; the quoting and
                // escaped angle brackets keep the URL a plain string inside the script. This
                // happens only on the first visit, and false lets the WebView follow the load
                // itself.
                if ("4.4.3".equals(android.os.Build.VERSION.RELEASE) || "4.4.4".equals(android.os.Build.VERSION.RELEASE)) {
                    if (firstVisitWXH5PayUrl) {
                        view.loadDataWithBaseURL(mH5community_domain, "<script>window.location.href=" + JSONObject.quote(url).replace("<", "\\u003c").replace(">", "\\u003e") + ";</script>", "text/html", "utf-8", null);
                        firstVisitWXH5PayUrl = false;
                    }
                    return false;
                } else {
                    // Other releases send the domain as the Referer header directly and report the
                    // URL as handled.
                    Map<String, String> extraHeaders = new HashMap<String, String>(1);
                    extraHeaders.put("Referer", mH5community_domain);
                    view.loadUrl(url, extraHeaders);
                    return true;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Cleared after the first redirect page, so later tenpay loads on 4.4.3 and 4.4.4 are not
     * wrapped again.
     */
    boolean firstVisitWXH5PayUrl = true;

    @Override
    public void onResume() {
        super.onResume();
        // Only a resume after an external app launch counts; the resume right after showing finds
        // isToPay false.
        if (isToPay) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            if (payResultListener != null) {
                payResultListener.onSuccces();
            }
            dismiss();
        }
    }

    /**
     * onSuccces means the pay step ended, not that money was paid; the receiver checks the order
     * status itself.
     */
    public interface OnPayResultListener {
        void onSuccces();
    }


}
