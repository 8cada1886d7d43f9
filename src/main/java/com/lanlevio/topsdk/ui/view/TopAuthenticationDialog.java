/*
 * Runs a real-name check inside a non-cancelable dialog. The user enters a name and an ID number,
 * which are checked locally and then sent together with a token. A response with code 200 starts a
 * user-info refresh that uses the token stored in the cached "userinfo" JSON. A successful refresh
 * caches the new response, marks the user logged in, notifies both listeners and closes the
 * dialog. setType, setOnAuthenListener and setResult must be called before the dialog reaches
 * onActivityCreated, because iitView reads type once there.
 */
package com.lanlevio.topsdk.ui.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevio.topsdk.ui.utils.ResourceUtil;
import com.lanlevio.topsdk.ui.utils.SharedPreferencesUtil;
import com.lanlevio.topsdk.ui.utils.ToastUtils;
import com.lanlevio.topsdk.ui.view.net.TopUserDao;
import com.lanlevio.topsdk.ui.view.net.common.TopResultlistener;
import com.lanlevio.topsdk.ui.view.util.MatchUtils;
import com.lanlevio.topsdk.ui.view.util.TopGetToken;
import com.lanlevio.topsdk.ui.view.util.UserLoginHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopAuthenticationDialog extends TopBaseDialog implements View.OnClickListener {
    private View mView = null;
    private ImageView im_dis;
    private LinearLayout layout_parant;
    private EditText ed_name;
    private EditText ed_IDNum;
    private TextView txt_submit;
    /**
     * Fallback string passed to topResultlistener when the dialog closes without a fresh user-info
     * response; while it stays empty, nothing is reported on those paths.
     */
    private  String result="";
    /**
     * A value of 2 makes iitView read the "AUTH_PAY" status; every other value reads "AUTH".
     */
    private int type = 1;
    /**
     * Receives the whole raw user-info response after a refresh that returns code 200.
     */
    private OnAuthenListener listener;
    public TopAuthenticationDialog(){

    }
    public void setOnAuthenListener(OnAuthenListener listener){
        this.listener = listener;
    }
    public void setType(int type){
        this.type = type;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Gives the window a translucent dark background instead of the theme's default.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
        mView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "yzx_top_authentication"), container);
        return mView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate so that the full-screen, no-title style is already set when the
        // dialog is built.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back presses and outside taps cannot close the dialog, so it ends only through the close
        // icon or the refresh callbacks.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        iitView();
    }

    private void iitView(){
        im_dis = (ImageView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_auth_diss"));
        layout_parant = (LinearLayout)mView. findViewById(ResourceUtil.getId(mContext, "yzx_top_auth_diss_layout"));
        ed_name = (EditText) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_auth_ed_name"));
        ed_IDNum = (EditText) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_auth_ed_idnum"));
        txt_submit = (TextView) mView.findViewById(ResourceUtil.getId(mContext, "yzx_top_btn_auth_submit"));

        // A missing stored value counts as status 0, so the close icon stays visible.
        int status =  SharedPreferencesUtil.readObject(getActivity(),"AUTH")==null?0:(int)SharedPreferencesUtil.readObject(getActivity(),"AUTH");
        if( type==2){
         status = SharedPreferencesUtil.readObject(getActivity(),"AUTH_PAY")==null?0:(int)SharedPreferencesUtil.readObject(getActivity(),"AUTH_PAY");
        }

        // The icon is hidden only when both conditions hold. For example, status 2 with no login,
        // or status 1 with a login, both leave it visible.
        if(status==2&& UserLoginHelper.getInstance().isLogin()){
            im_dis.setVisibility(View.GONE);
        }else {
            im_dis.setVisibility(View.VISIBLE);
        }
        im_dis.setOnClickListener(this);
        layout_parant.setOnClickListener(this);
        txt_submit.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int mId = v.getId();
        // Reacts only while the dialog is showing. The fallback result is reported only when a
        // listener and a non-empty result were set through setResult.
        if(mId == ResourceUtil.getId(mContext, "yzx_top_auth_diss")){
            if(getDialog()!=null&&getDialog().isShowing()) {
                if(topResultlistener!=null&&!TextUtils.isEmpty(result)){
                    topResultlistener.onSucces(result);
                }
                dismiss();
            }
        }else if(mId == ResourceUtil.getId(mContext, "yzx_top_btn_auth_submit")){
            authen();
        }
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns before any request is
     * sent. For example, an empty name never reaches the ID checks.
     */
    public void authen(){
        String name =ed_name.getText().toString().trim();
        String idnum = ed_IDNum.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            showToast("请输入名字");
            return;
        }
        if(TextUtils.isEmpty(idnum)){
            showToast("请输入身份证号码");
            return;
        }
        if(!MatchUtils.isLegalId(idnum)){
            showToast("身份号码不正确");
            return;
        }
        Map<String, String> mMap = new HashMap<>();
        mMap.put("realname", name);
        mMap.put("cardid", idnum);
        // This token comes from TopGetToken, while getUserInfo later takes its token from the
        // cached "userinfo" JSON.
        mMap.put("token",TopGetToken.getToken(getActivity()));
        TopUserDao.getInstances().authentication(getActivity(), mMap, new TopResultlistener() {
            @Override
            public void onSucces(String resultMsg) {
                try {
                    JSONObject obj = new JSONObject(resultMsg);
                    // Any code other than 200 shows the server's "msg". A response that is not
                    // valid JSON is only logged, and the dialog stays open.
                    if (obj.optInt("code") == 200) {
                        showToast("认证成功");
                        getUserInfo();
                    } else {
                        showToast(obj.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String eMsg) {
                showToast("认证失败");
            }
        });
    }
    public interface OnAuthenListener{
        public void auten(String resultMsg);
    }
    /**
     * Does nothing, and leaves the dialog open, when no "userinfo" is cached or it has no "data"
     * object.
     */
    public void getUserInfo(){
        String userInfo = (String) SharedPreferencesUtil.readObject(getActivity(),"userinfo");
        if(!TextUtils.isEmpty(userInfo)){
            final JSONObject data;
            try {
                JSONObject object = new JSONObject(userInfo);
                 data = object.optJSONObject("data");
                if(data!=null) {
                    Map<String, String> mMap = new HashMap<>();
                    mMap.put("token", data.optString("token"));
                    TopUserDao.getInstances().getUserInfo(getActivity(), mMap, new TopResultlistener() {
                        @Override
                        public void onSucces(String resultMsg) {
                            try {
                                JSONObject obj = new JSONObject(resultMsg);
                                if (obj.optInt("code") == 200) {
                                    // Overwrites the cached "userinfo" with the fresh response, so
                                    // later reads such as TopBindPhoneNoticDialog see the updated
                                    // data.
                                    SharedPreferencesUtil.saveObject(getActivity(),"userinfo",resultMsg);
                                    UserLoginHelper.getInstance().setLogin(true);
                                    if(listener!=null){
                                        listener.auten(resultMsg);
                                    }
                                  JSONObject datas =   obj.optJSONObject("data");
                                  int  isauth =  data.optInt("isauth");
                                    // Forwards only the response's "data" object, and only when it
                                    // has at least one key.
                                    if(topResultlistener!=null&&datas!=null&&datas.length()>0){
                                        topResultlistener.onSucces(datas.toString());
                                    }
                                }
                                // Closes the dialog for every parsed response, whether the code is
                                // 200 or not. Only a parse error keeps it open.
                                dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }
                        @Override
                        public void onFail(String eMsg) {
                            // When the refresh fails, the fallback string from setResult is
                            // reported in place of fresh data.
                            if (topResultlistener != null && !TextUtils.isEmpty(result)) {
                                topResultlistener.onSucces(result);
                            }
                            dismiss();
                        }
                    }, true,true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(getActivity(),msg);
    }
   private TopResultlistener topResultlistener;
    /**
     * The callback stored here receives the fallback on close or failure, and the fresh "data"
     * object after a successful refresh.
     */
    public void setResult(TopResultlistener topResultlistener,String result){
        this. topResultlistener =topResultlistener;
        this. result =result;
    }

}
