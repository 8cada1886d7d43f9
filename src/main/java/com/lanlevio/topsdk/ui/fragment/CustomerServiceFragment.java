/*
 * Shows customer-service contact details taken from a cached init response saved under the key
 * INITINFO, and lets the user copy the QQ value, open the phone dialer, or enlarge the QR code
 * image. onActivityCreated runs initView, which binds the views and click listeners and then calls
 * initData to fill them. initData also keeps phone, qq and imgUrl in fields that onClick reads
 * later. Until a matching entry is parsed, these fields stay empty strings. The QR code bitmap is
 * fetched asynchronously and set on the image view when the request completes.
 */
package com.lanlevio.topsdk.ui.fragment;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.topsdk.ui.okhttp.OkHttpUtils;
import com.lanlevio.topsdk.ui.okhttp.callback.BitmapCallback;
import com.lanlevio.topsdk.ui.utils.PermissionsUtils;
import com.lanlevio.topsdk.ui.utils.ResourceUtil;
import com.lanlevio.topsdk.ui.utils.SharedPreferencesUtil;
import com.lanlevio.topsdk.ui.utils.ToastUtils;
import com.lanlevio.topsdk.ui.view.ShowViewUtils;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Returns the one instance created when the class loads, so every caller gets the same
     * fragment object and its fields persist between uses.
     */
    public static CustomerServiceFragment getFragment() {
        return instance;
    }
    private static CustomerServiceFragment instance = new CustomerServiceFragment();

    /**
     * Set by onCreateView; initView finds every child through it, so it must be inflated before
     * onActivityCreated runs.
     */
    private View mView = null;
    private TextView btn_copyQQ;
    private TextView txt_callPhone;
    private TextView txt_phone;
    private TextView txt_time;
    private TextView txt_qq;
    private ImageView imageView;
    /**
     * phone, qq and imgUrl are filled from the service list by initData and read by the click
     * handlers; each stays empty if no entry matches.
     */
    private String phone = "";
    private String qq = "";
    private String imgUrl = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout id is resolved by name at runtime, and with a null root the view is inflated
        // without being attached to any parent.
        mView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(),"yzx_top_customerservice"),null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super so that mView, set in onCreateView, can be searched for child views.
        initView();
    }

    private void initView(){
     // Ids are looked up by resource name; onClick compares against the same names, so the two
     // must stay identical.
     btn_copyQQ= (TextView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_cs_copyqq"));
        txt_callPhone= (TextView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_cs_callphone"));
        txt_phone= (TextView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_cs_phone"));
        txt_time= (TextView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_cs_time"));
        txt_qq= (TextView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_cs_qq"));
        imageView= (ImageView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_cs_qrcode"));
        // The fragment is the single listener for these three views, and onClick tells them apart
        // by view id.
        imageView.setOnClickListener(this);
        btn_copyQQ.setOnClickListener(this);
        txt_callPhone.setOnClickListener(this);
        // Called last because it writes into the text views looked up above.
        initData();
    }

    private void initData(){
        // If nothing is cached, or the cached string is empty, the layout keeps its default text
        // and the fields stay empty.
        String initInfo= (String) SharedPreferencesUtil.readObject(getActivity(),"INITINFO");
        if (TextUtils.isEmpty(initInfo)){
            return;
        }
        try {
            JSONObject object= new JSONObject(initInfo);
            JSONObject data= object.optJSONObject("data");
            if (data!=null){
                JSONArray array= data.optJSONArray("service");
                // The expected shape is {"data":{"service":[{"name":..,"value":..}]}}; for
                // example, an entry named 客服QQ with value 12345 shows 客服QQ(12345) and sets qq to
                // "12345".
                if (array!=null && array.length()>0){
                    for (int i= 0;i<array.length();i++){
                        JSONObject service= array.optJSONObject(i);
                        String name=  service.optString("name");
                        String value= service.optString("value");
                        // Each entry is checked against all four names independently, so a later
                        // entry with the same name overwrites an earlier one; ignoring case only
                        // matters for the Latin letters in names like 客服QQ.
                        if (name.equalsIgnoreCase("客服电话")){
                            txt_phone.setText("客服电话("+value+")");
                            phone= value;
                        }
                        if (name.equalsIgnoreCase("客服QQ")){
                            txt_qq.setText("客服QQ("+value+")");
                            qq= value;
                        }
                        if (name.equalsIgnoreCase("在线时长")){
                            txt_time.setText(value);
                        }
                        if (name.equalsIgnoreCase("客服二维码")){
                            imgUrl= value;
                            // A separate download starts for every matching entry, and whichever
                            // finishes last supplies the displayed image.
                            loadImage(value);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A parse failure is only logged, so any views and fields set before the bad element
            // keep their values.
            e.printStackTrace();
        }
    }
    private void loadImage(String url){
        // An asynchronous GET; on failure the view shows the drawable named icon_yzx_top_default,
        // and on success it shows the decoded bitmap.
        OkHttpUtils.get().url(url)
                .build().execute(new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                imageView.setImageResource(ResourceUtil.getDrawableId(mContext,"icon_yzx_top_default"));
            }

            @Override
            public void onResponse(Bitmap response, int id) {
                imageView.setImageBitmap(response);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Resource ids are resolved again on every click and compared with the clicked view's id.
        int mId= v.getId();
        if (mId== ResourceUtil.getId(mContext,"yzx_top_cs_copyqq")){
            // 操作剪切板
            copyCode(qq);
        } else if(mId== ResourceUtil.getId(mContext,"yzx_top_cs_callphone")){

            // The dialer opens only when CALL_PHONE is granted; otherwise a toast asks the user to
            // enable that permission.
            if(PermissionsUtils.hasPermission(getActivity(), Manifest.permission.CALL_PHONE)){
                callPhone(phone);
            }else{
                ToastUtils.showToast(getActivity(),"没有打电话的，请去权限界面开启打电话的权限！");
            }
        }else if (mId== ResourceUtil.getId(mContext,"yzx_top_cs_qrcode")){
            // Passes imgUrl as it stands, which is empty if no QR code entry was parsed.
            ShowViewUtils.getInstance().showBigImage(getActivity(),imgUrl);
        }
    }

    //复制方法
    public void copyCode(String code) {
        // 操作剪切板
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Places the text on the clipboard as plain text under the label "Label", replacing the
        // current primary clip.
        ClipData mClipData = ClipData.newPlainText("Label", code);
        cm.setPrimaryClip(mClipData);
        ToastUtils.showToast(getActivity(),"复制成功");
    }
    //打电话方法
    public void callPhone(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in and waits for the user to place
        // the call; an empty phone produces the URI "tel:".
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }
}
