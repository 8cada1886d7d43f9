/*
 * Shows an order summary with a close control and up to two pay buttons, turns a button tap into
 * an order request, and reports the final order status to a TopPayListener. The caller supplies
 * the order map through setmMap and the listener through setTopPayListener before the dialog is
 * shown. A tap runs getPay, which sends the map to TopPayDao.doPay, keeps the returned ordernum
 * and opens the pay web view. When that view calls onPayResultListener, getOrderDetail queries
 * TopPayDao.payStatus with the saved ordernum and calls paySuc or payFail before dismissing. The
 * float window is hidden while the dialog is resumed and shown again on close, on view destruction
 * and on destroy.
 */
package com.lanlevio.topsdk.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevio.topsdk.helper.service.TopPayListener;
import com.lanlevio.topsdk.ui.floatwindow.utils.FloatWindowHelper;
import com.lanlevio.topsdk.ui.utils.ResourceUtil;
import com.lanlevio.topsdk.ui.utils.SharedPreferencesUtil;
import com.lanlevio.topsdk.ui.utils.ToastUtils;
import com.lanlevio.topsdk.ui.view.net.TopPayDao;
import com.lanlevio.topsdk.ui.view.net.common.TopResultlistener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopPayDialog extends TopBaseDialog implements View.OnClickListener {
    private View mView = null;
    private ImageView im_dis;
    private TextView txt_money, txt_name, txt_nopay;
    private TextView btn_alipay, btn_wxpay;
    private Map<String, String> mMap;
    private TopPayListener topPayListener;
    private String ordernum = "";
    private LinearLayout layout_parant;
    private int ori = 0;        //检测屏幕的方向：纵向或横向
    private Configuration mConfiguration;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
        mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
        ori = mConfiguration.orientation; //获取屏幕方向
        // Only landscape gets the landscape layout; portrait and an undefined orientation both
        // fall to the portrait layout, and the choice is made once per view creation.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) { //横
            mView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "yzx_top_pay_landscape"), container);
        } else { //竖
            mView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "yzx_top_pay_portrait"), container);
        }
        return mView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen light theme without a title; it is set in onCreate so it is in place before
        // the dialog window is built.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // iitView must run first, because it binds the button fields that initBtnView then shows
        // or hides.
        iitView();
        initBtnView();
    }

    private void iitView() {
        im_dis = (ImageView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_pay_diss"));
        layout_parant=(LinearLayout) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_pay_layout_dis"));
        btn_alipay = (TextView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_pay_alipay"));
        btn_wxpay = (TextView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_pay_wxpay"));
        txt_money = (TextView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_pay_money"));
        txt_name = (TextView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_pay_shopname"));
        txt_nopay = (TextView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_pay_nopay"));
        // paybill is divided by 100 before display: "1234" shows as ￥12.34 and "100" as ￥1.0,
        // since the double is printed as is; an empty or missing value shows ￥0.00. Without a map,
        // name and amount keep the layout's text.
        if (mMap != null) {
            txt_name.setText(mMap.get("warename"));
            String money = mMap.get("paybill");
            if (TextUtils.isEmpty(money)) {
                txt_money.setText("￥0.00");
            } else {
                txt_money.setText("￥" + Double.parseDouble(money) / 100 + "");
            }
        }
        // Both pay buttons start hidden, so if initBtnView can't parse the stored info they stay
        // hidden.
        btn_alipay.setVisibility(View.GONE);
        btn_wxpay.setVisibility(View.GONE);
        im_dis.setOnClickListener(this);
        layout_parant.setOnClickListener(this);
        btn_wxpay.setOnClickListener(this);
        btn_alipay.setOnClickListener(this);
    }

    /**
     * Reads the saved INITINFO JSON and looks in data.paylist for entries of type "105"
     * (btn_alipay, the value getPay sends for type 1) and "103" (btn_wxpay, sent for type 2). An
     * empty object, missing or empty data, or a missing or empty paylist hides both buttons and
     * shows the no-pay text through visiView; a paylist with neither type hides both but leaves
     * the no-pay text as it was.
     */
    private void initBtnView() {
        String param = (String) SharedPreferencesUtil.readObject(mContext, "INITINFO");
        try {
            JSONObject paObJsonObject = new JSONObject(param);
            if (paObJsonObject.length() > 0) {
                JSONObject datajson = paObJsonObject.optJSONObject("data");
                if (datajson != null && datajson.length() > 0) {
                    JSONArray paylist = datajson.optJSONArray("paylist");
                    if (paylist != null && paylist.length() > 0) {
                        boolean ali = false;
                        boolean wx = false;
                        // Matching ignores case and any entry may set a flag, so repeated entries
                        // change nothing.
                        for (int i = 0; i < paylist.length(); i++) {
                            String type = paylist.optJSONObject(i).optString("type");
                            if (type.equalsIgnoreCase("105")) {
                                ali = true;
                            }
                            if (type.equalsIgnoreCase("103")) {
                                wx = true;
                            }
                        }
                        if (ali) {
                            btn_alipay.setVisibility(View.VISIBLE);
                        } else {
                            btn_alipay.setVisibility(View.GONE);
                        }
                        if (wx) {
                            btn_wxpay.setVisibility(View.VISIBLE);
                        } else {
                            btn_wxpay.setVisibility(View.GONE);
                        }
                    } else {
                        visiView();
                    }
                } else {
                    visiView();
                }

            } else {
                visiView();
            }


        } catch (JSONException e) {
            // A parse failure is only logged; the buttons keep the hidden state from iitView and
            // the no-pay text is not shown.
            e.printStackTrace();
        }
    }

    public void visiView() {
        btn_alipay.setVisibility(View.GONE);
        btn_wxpay.setVisibility(View.GONE);
        txt_nopay.setVisibility(View.VISIBLE);
    }

    /**
     * Type 1 stamps "105" with an empty redirecturl and type 2 stamps "103" with its redirect
     * scheme; any other type sends the map unchanged. The puts write into the caller's map, which
     * from onClick is this dialog's mMap, so the keys stay there until the next tap overwrites
     * them.
     */
    public void getPay(final Activity mContext, final Map<String, String> mMap, final int type) {
        if (type == 1) {
            mMap.put("type", "105");
            mMap.put("redirecturl", "");
        }
        if (type == 2) {
            mMap.put("type", "103");
            mMap.put("redirecturl", "rd.pay.example://");
        }
        // new Handler() binds to the current thread's looper, so doPay runs after the click
        // handling has returned rather than inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                TopPayDao.getInstance().doPay(mContext, mMap, new TopResultlistener() {
                    @Override
                    public void onSucces(String resultMsg) {
                        try {
                            JSONObject object = new JSONObject(resultMsg);
                            // On code 200 the data params go to the web pay view with the same
                            // type, which decides HTML or URL loading, and ordernum is kept for
                            // getOrderDetail; any other code only shows the server's msg and the
                            // listener hears nothing.
                            if (object.optInt("code") == 200) {
                                JSONObject data = object.optJSONObject("data");
                                ShowViewUtils.getInstance().showPayWebView(getActivity(), data.optString("params"), type, onPayResultListener);
                                ordernum = data.optString("ordernum");
                            } else {
                                ToastUtils.showToast(getActivity(), object.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed reply goes through this listener's own onFail, so the
                            // caller gets payFail with the parse message.
                            onFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onFail(String eMsg) {
                        if (topPayListener != null) {
                            topPayListener.payFail("支付失败：" + eMsg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks payStatus about the ordernum kept by the last successful getPay; before one, the empty
     * string is sent. Status 1 or 2 counts as paid; any other status, missing data or a non-200
     * code reports failure, and every parsed reply ends by dismissing the dialog.
     */
    public void getOrderDetail() {
        Map<String, String> mmap = new HashMap<String, String>();
        mmap.put("ordernum", ordernum);
        TopPayDao.getInstance().payStatus(getActivity(), mmap, new TopResultlistener() {
            @Override
            public void onSucces(String resultMsg) {
                try {
                    JSONObject object = new JSONObject(resultMsg);
                    if (object.optInt("code") == 200) {
                        JSONObject data = object.optJSONObject("data");
                        if (data != null) {
                            if (data.optInt("status") == 1 || data.optInt("status") == 2) {
                                topPayListener.paySuc("支付成功");

                            } else {
                                topPayListener.payFail("支付失败");

                            }
                        } else {
                            topPayListener.payFail("支付失败");
                        }
                    } else {
                        topPayListener.payFail("支付失败");
                    }
                    dismiss();
                } catch (JSONException e) {
                    // A reply that is not valid JSON fails the pay as a failed request does.
                    e.printStackTrace();
                    onFail(e.getMessage());
                }
            }

            @Override
            public void onFail(String eMsg) {
                topPayListener.payFail("支付失败:" + eMsg);
                dismiss();
            }
        });
    }


    /**
     * Ids are looked up by name through ResourceUtil at runtime, so they are compared in an if
     * chain instead of a switch on constants. Clicks on layout_parant match no branch and are
     * taken without effect.
     */
    @Override
    public void onClick(View v) {
        int mId = v.getId();
        if (mId == ResourceUtil.getId(mContext, "yzx_top_pay_diss")) {
            // Closing brings back the float window hidden in onResume before dismissing; when no
            // dialog is showing the tap is ignored.
            if (getDialog() != null && getDialog().isShowing()) {
                FloatWindowHelper.getInstance().showFloatWindow();
                dismiss();
            }
        } else if (mId == ResourceUtil.getId(mContext, "yzx_top_pay_alipay")) {
            getPay(getActivity(), mMap, 1);
        } else if (mId == ResourceUtil.getId(mContext, "yzx_top_pay_wxpay")) {
            getPay(getActivity(), mMap, 2);
        }
    }

    /**
     * The web pay step calls onSuccces when it finishes; this only starts the status query, which
     * alone decides between paySuc and payFail.
     */
    TopPayWebDialog.OnPayResultListener onPayResultListener = new TopPayWebDialog.OnPayResultListener() {

        @Override
        public void onSuccces() {
            getOrderDetail();
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only logs the returned data URI; no pay state changes here.
            Log.e("TAG", "-----" + data.getData());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FloatWindowHelper.getInstance().showFloatWindow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden on every resume; the close button, onDestroyView and onDestroy each show it
        // again, so a closed dialog always leaves the float window visible.
        FloatWindowHelper.getInstance().hideFloatWindow();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FloatWindowHelper.getInstance().showFloatWindow();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setmMap(Map<String, String> mMap) {
        // Must be set before onActivityCreated, since iitView reads it once for the summary; pay
        // taps later use and modify this same map.
        this.mMap = mMap;
    }

    public void setTopPayListener(TopPayListener topPayListener) {
        this.topPayListener = topPayListener;
    }
}
