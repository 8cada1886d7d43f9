/*
 * Shows a dialog with the result of claiming a gift pack. The caller sets the type, the gift JSON
 * and the code before the dialog is shown. After the activity is created, initView binds the views
 * and chooses between a success line and a detail panel. It wires the close, background and copy
 * buttons, then getGiftCode fills the text fields from the JSON. The copy button puts whatever
 * code text is displayed onto the system clipboard.
 */
package com.lanlevio.topsdk.ui.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevio.topsdk.ui.utils.ResourceUtil;
import com.lanlevio.topsdk.ui.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TopGetGiftBagDialog extends TopBaseDialog {
    @Nullable
    private View mView = null;
    private ImageView im_dis;
    private TextView txt_copyCode;
    private TextView txt_suc;
    private TextView txt_title;
    private TextView txt_giftTime;
    private TextView txt_giftContent;
    private TextView txt_giftUse;
    private TextView txt_code;
    private TextView txt_uset;
    /**
     * 0 shows only the success line; any other value shows the detail panel.
     */
    private int mType=0;
    private LinearLayout layout_parant;
    private LinearLayout layout_content;
    /**
     * "0" means the code to show is taken from the JSON; any other value is shown as it is.
     */
    private String code="";
    /**
     * Stays empty unless setJson is called, in which case getGiftCode leaves every text field
     * untouched.
     */
    private String json="";

    public void setJson(String json){
        this.json=json;
    }

    public void setCode(String code){
        this.code=code;
    }

    public void setType(int type){
        mType=type;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
        mView =inflater.inflate(ResourceUtil.getLayoutId(getActivity(),"yzx_top_get_giftbg"),container);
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
        initView();
    }

    private void initView() {
        im_dis= (ImageView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_get_giftbag_diss"));
        layout_parant= (LinearLayout) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_get_giftbag_layout"));
        txt_suc= (TextView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_get_giftbag_sucim"));
        layout_content= (LinearLayout) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_get_giftbag_content"));
        txt_code= (TextView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_get_giftbag_code"));
        txt_copyCode= (TextView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_get_giftbag_copycode"));
        txt_title= (TextView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_get_giftbag_title"));
        txt_giftTime= (TextView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_get_giftbag_time"));
        txt_giftContent= (TextView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_get_giftbag_gift"));
        txt_giftUse= (TextView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_get_giftbag_use"));
        txt_uset= (TextView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_get_giftbag_use1"));
        // Only one of the success line and the detail content is visible at a time, and which one
        // depends solely on mType.
        if(mType==0){
            txt_suc.setVisibility(View.VISIBLE);
            layout_content.setVisibility(View.GONE);
        }else{
            txt_suc.setVisibility(View.GONE);
            layout_content.setVisibility(View.VISIBLE);
        }
        im_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Taps on the outer layout are consumed so they do not reach anything behind it.
        layout_parant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击，不做处理
            }
        });
        txt_copyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the displayed text rather than the code field, so it copies whatever
                // getGiftCode chose.
                copyCode(txt_code.getText().toString());
            }
        });
        // Runs for every type, so the detail fields are filled even when mType is 0 and the panel
        // is hidden.
        getGiftCode();
    }
    public void getGiftCode(){
        // Without JSON the fields keep their layout defaults.
        if(TextUtils.isEmpty(json)){
            return;
        }
            try {
                JSONObject obj=new JSONObject(json);
                txt_title.setText(obj.optString("title"));
                txt_giftContent.setText(obj.optString("content"));
                txt_giftTime.setText(obj.optString("time"));
                String use=obj.optString("useInfo");
                // An empty or absent "useInfo" hides both the usage value and the txt_uset view,
                // so no label is shown with no text beside it.
                if(TextUtils.isEmpty(use)){
                    txt_giftUse.setText("");
                    txt_uset.setVisibility(View.GONE);
                    txt_giftUse.setVisibility(View.GONE);
                }else{
                    txt_giftUse.setText(obj.optString("useInfo"));
                    txt_uset.setVisibility(View.VISIBLE);
                    txt_giftUse.setVisibility(View.VISIBLE);
                }
                // With code "0" and JSON {"code":"X9"}, "X9" is shown; with code "ABC" the JSON
                // code is ignored and "ABC" is shown.
                if(code.equalsIgnoreCase("0")){
                    txt_code.setText(obj.optString("code"));
                }else{
                    txt_code.setText(code);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }

    }

    /**
     * Puts the text on the clipboard as plain text under the fixed label "Label", replacing the
     * current clip, and then confirms with a toast built from a string resource.
     */
    public void copyCode(String text){
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里面
        ClipData mClipData = ClipData.newPlainText("Label",text);
        cm.setPrimaryClip(mClipData);
        ToastUtils.showToast(getActivity(), getString(ResourceUtil.getStringId(mContext,"yzx_top_str_copysuc")));
    }
}
