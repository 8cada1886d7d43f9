/*
 * Shows a dialog where the user sets a new account name and password, then sends them to the
 * server and records a successful change as a login. The views are bound in onActivityCreated, and
 * the account field is pre-filled from the cached "userinfo" JSON. On submit, changeUserName
 * checks the fields in order, stopping at the first failure, and sends them with the stored token
 * through TopUserDao.resetUserName. On a response with code 200 it stores several flags and the
 * raw response in SharedPreferences, notifies TopBrigHelper's login listener, adds the account to
 * the saved account list, shows the float window, dismisses itself and passes the response to the
 * listener given to setResult.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevio.topsdk.ui.floatwindow.utils.FloatWindowHelper;
import com.lanlevio.topsdk.ui.utils.ResourceUtil;
import com.lanlevio.topsdk.ui.utils.SharedPreferencesUtil;
import com.lanlevio.topsdk.ui.utils.ToastUtils;
import com.lanlevio.topsdk.ui.view.net.TopUserDao;
import com.lanlevio.topsdk.ui.view.net.common.TopBrigHelper;
import com.lanlevio.topsdk.ui.view.net.common.TopResultlistener;
import com.lanlevio.topsdk.ui.view.util.MatchUtils;
import com.lanlevio.topsdk.ui.view.util.TopGetToken;
import com.lanlevio.topsdk.ui.view.util.UserLoginHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopChangeUserNameDialog extends TopBaseDialog implements View.OnClickListener{
    @Nullable
    private View mView = null;
    private ImageView im_dis;
    private LinearLayout layout_parant;
    private TextView txt_newPwd;
    private TextView txt_configPwd;
    private TextView txt_newAccount;
    private TextView btn_submit;
    private TopResultlistener topResultlistener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Colours the dialog window behind the inflated layout; getDialog() already returns the
        // dialog here because DialogFragment builds it before asking for the content view.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
        // The layout is resolved by name through ResourceUtil at runtime rather than through a
        // generated R constant.
        mView =inflater.inflate(ResourceUtil.getLayoutId(getActivity(),"yzx_top_change_username"),container);
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Normal dialog style with a light theme that has no title bar, so only the inflated
        // layout is drawn.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here because mView has been set by onCreateView by this point; clicks
        // cannot be handled before this runs.
        iitView();
    }

    private void iitView() {
        im_dis= (ImageView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_cusername_diss"));
        layout_parant= (LinearLayout) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_username_diss_layout"));
        txt_newAccount= (TextView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_cusername_account"));
        txt_newPwd= (TextView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_cusername_newpwd"));
        txt_configPwd= (TextView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_cusername_configpwd"));
        btn_submit= (TextView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_cusername_submit"));
        // This is the same key the success path writes the server response into, so a cached value
        // shaped like {"data":{"username":"abc123"}} puts "abc123" in the account field.
        String userInfo= (String) SharedPreferencesUtil.readObject(mContext,"userinfo");
        if(!TextUtils.isEmpty(userInfo)){
            try {
                JSONObject object=new JSONObject(userInfo);
                JSONObject data=object.optJSONObject("data");
                if(data!=null){
                    txt_newAccount.setText(data.optString("username"));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        btn_submit.setOnClickListener(this);
        im_dis.setOnClickListener(this);
        // The parent layout gets the listener so its taps are consumed, but onClick has no branch
        // for its id, so those taps do nothing.
        layout_parant.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       // Resource ids come from ResourceUtil at runtime and are not constants, so they are
       // compared in an if/else chain instead of a switch.
       int mId=v.getId();
        if(mId == ResourceUtil.getId(mContext,"yzx_top_cusername_diss")){
            // Dismiss only runs while the dialog exists and is showing.
            if (getDialog() != null && getDialog().isShowing()){
                dismiss();
            }
        }else if(mId == ResourceUtil.getId(mContext,"yzx_top_cusername_submit")){
            changeUserName();
        }
    }

    /**
     * Each check shows a toast and returns at the first failure, in this order: account empty,
     * account format, password empty, password format, confirmation empty, confirmation format,
     * then mismatch. For example, "abc123" and "abc124" pass both format checks but stop at the
     * mismatch toast. Only when every check passes is the request sent.
     */
    public void changeUserName(){
        String newPwd=txt_newPwd.getText().toString().trim();
        String configPwd=txt_configPwd.getText().toString().trim();
        String newAccount=txt_newAccount.getText().toString().trim();
        // 用户名
        if (TextUtils.isEmpty(newAccount)){
            showToast(mContext.getString(ResourceUtil.getStringId(mContext,"yzx_top_str_inputaccount")));
            return;
        }
        // The format rule itself lives in MatchUtils; the toast text describes it to the user.
        if(!MatchUtils.matchNewUserName(newAccount)){
            showToast("账号格式错误，6到15位的数字加英文组合");
            return;
        }
        if (TextUtils.isEmpty(newPwd)){
            // 请输入密码
            ToastUtils.showToast(getActivity(), getString(ResourceUtil.getStringId(mContext,"yzx_top_str_pwd4")));
            return;
        }
        if(!MatchUtils.isPwd(newPwd)){
            showToast("密码格式不正确，长度为6-15英文和数字组合");
            return;
        }
        if (TextUtils.isEmpty(configPwd)){
            // 请输入确认密码
            ToastUtils.showToast(getActivity(), getString(ResourceUtil.getStringId(mContext,"yzx_top_str_pwd3")));
            return;
        }
        if(!MatchUtils.isPwd(configPwd)){
            showToast("密码格式不正确，长度为6-15英文和数字组合");
            return;
        }
        // 两次密码不一致
        if (!newPwd.equals(configPwd)){
            ToastUtils.showToast(getActivity(), getString(ResourceUtil.getStringId(mContext,"yzx_top_str_pwd2")));
            return;
        }
        // The server receives the new password, the account and the token saved by TopGetToken.
        Map<String,String> mMap=new HashMap<>();
        mMap.put("newpassword",newPwd);
        mMap.put("account",newAccount);
        mMap.put("token", TopGetToken.getToken(getActivity()));
        TopUserDao.getInstances().resetUserName(getActivity(), mMap, new TopResultlistener() {
            @Override
            public void onSucces(String resultMsg) {
                try {
                    JSONObject obj=new JSONObject(resultMsg);
                    int code=obj.optInt("code");
                    // Only code 200 counts as success; any other code shows the failure toast, and
                    // unparsable JSON is only printed with no toast.
                    if(code==200){
                        JSONObject data=obj.optJSONObject("data");
                        int isauth=data.optInt("isauth");
                        int resetflag=data.optInt("resetflag");
                        // The reset flag and, further down, the auth flag are stored as separate
                        // keys so other code can read them without parsing the saved response.
                        SharedPreferencesUtil.saveObject(mContext,"RESET_FLAG",resetflag);
                        TopBrigHelper.getInstances().getLoginListener().loginSucess(data.toString());
                        // Adds the new account to the list of remembered accounts.
                        saveUserData(newAccount);
                        // Replaces the cached user info with this response, so the next time the
                        // dialog opens it pre-fills the new name.
                        SharedPreferencesUtil.saveObject(mContext,"userinfo",resultMsg);
                        SharedPreferencesUtil.saveObject(mContext,"CHECH_AUTH",isauth);
                        UserLoginHelper.getInstance().setLogin(true);
                        FloatWindowHelper.getInstance().showFloatWindow();
                        // The null check covers a response that arrives after the dialog has
                        // already gone.
                        if (getDialog() != null){
                            getDialog().dismiss();
                        }
                        // setResult is expected to have been called before a successful submit,
                        // because this calls the listener directly.
                        topResultlistener.onSucces(resultMsg);
                        showToast("设置账号成功");
                    }else{
                        showToast("设置账号失败");
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String eMsg) {
                showToast("设置账号失败");
            }
        });
    }


    /**
     * Keeps a list of distinct account names under "User_Data". If nothing is stored, a new list
     * holding just this account is saved. Otherwise the account is appended only if missing, so
     * ["a1"] plus "a1" stays ["a1"], while ["a1"] plus "b2" becomes ["a1","b2"].
     */
    public void saveUserData(String account){
        List<String> mList= (List<String>) SharedPreferencesUtil.readObject(mContext,"User_Data");
        if(mList==null){
            mList=new ArrayList<>();
            mList.add(account);
        }else{
            if(!mList.contains(account)){
                mList.add(account);
            }
        }
        SharedPreferencesUtil.saveObject(mContext,"User_Data",mList);
    }

    /**
     * Registers the listener that receives the raw server response after a successful change.
     */
    public void setResult(TopResultlistener topResultlistener){
        this.topResultlistener=topResultlistener;
    }

    /**
     * All toasts from this dialog go through ToastUtils using the hosting activity.
     */
    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(getActivity(),msg);
    }
}
