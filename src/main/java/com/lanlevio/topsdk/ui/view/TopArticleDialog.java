/*
 * Dialog that renders a JSON string given through setJson. After the view is inflated,
 * onActivityCreated finds the views and initView configures the WebView. initView then parses the
 * JSON, sending HTML content to the WebView, anything else to a scrolling TextView, and the title
 * to its own label. The WebView is resumed and paused with the fragment and destroyed with the
 * view. The close icon dismisses the dialog, and the back button steps back through WebView
 * history.
 */
package com.lanlevio.topsdk.ui.view;

import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.topsdk.ui.utils.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TopArticleDialog extends TopBaseDialog implements View.OnClickListener {
    private View mView = null;
    private TextView  txt_title,txt_content,btn_goBack;
    private ImageView  im_finish;
    private WebView mWebView = null;

    /**
     * Defaults to an empty string, which makes initView return early, leaving title, text and
     * WebView unset and no WebViewClient installed.
     */
    private String json = "";
    /**
     * json格式
     * @param json
     */
    public void setJson(String json){
     this.json = json;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        mView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(),"yzx_top_article"),container);
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is built, for the no-title light
        // theme to apply.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mWebView = (WebView)mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_article_webview"));
        im_finish = (ImageView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_article_im"));
        btn_goBack = (TextView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_article_goback"));
        txt_title = (TextView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_article_title"));
        txt_content = (TextView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_article_text"));
        txt_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        im_finish.setOnClickListener(this);
        btn_goBack.setOnClickListener(this);
        // initView runs last, after every field it uses has been found.
        initView();
    }

    private void initView(){
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setSupportZoom(true);
        mWebSettings.setUseWideViewPort(true);//将图片调整到适合WebView的大小
        mWebSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        mWebSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setTextSize(WebSettings.TextSize.LARGEST);
        JSONObject obj= null;
        try {
        if(TextUtils.isEmpty(json)) {
            return;
        }
            obj = new JSONObject(json);
            String content = obj.optString("content");
            // Any content containing the substring html goes to the WebView, so
            // "<html><body>Hi</body></html>" is rendered as HTML while "Server down" is shown as
            // plain text. optString returns an empty string for a missing key, which lands in the
            // TextView branch.
            if(content.contains("html")){
                mWebView.setVisibility(View.VISIBLE);
                txt_content.setVisibility(View.GONE);
                // about:blank is the base URL, so relative links in the content have no host to
                // resolve against.
                mWebView.loadDataWithBaseURL("about:blank", obj.optString("content"), "text/html", "utf-8", null);
            }else {
                mWebView.setVisibility(View.GONE);
                txt_content.setVisibility(View.VISIBLE);
                txt_content.setText(content);
            }
            txt_title.setText(obj.optString("title"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //设置客户端
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mWebView is null if the view is torn down before onActivityCreated has run.
        if(mWebView!=null){
            mWebView.destroy();
        }
        if (getDialog() != null && getDialog().isShowing())
            getDialog().dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarding resume and pause lets the WebView restart and halt its work together with the
        // fragment.
        if(mWebView!=null){
            mWebView.onResume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if(mWebView!=null){
            mWebView.onPause();
        }
    }


    @Override
    public void onClick(View v) {
        int mId = v.getId();
        // Ids come from ResourceUtil at runtime rather than from constants, so they are compared
        // with if-else. goBack runs only when the WebView has history; otherwise the click does
        // nothing.
        if (mId == ResourceUtil.getId(mContext,"yzx_top_article_im")) {
            dismiss();
        } else if (mId == ResourceUtil.getId(mContext,"yzx_top_article_goback")) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            }
        }
    }



}
