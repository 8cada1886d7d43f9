/*
 * Runs the security-center screen: it reads the cached "userinfo" JSON, styles the real-name
 * authentication and phone-binding buttons from its "data" object, and shows either the
 * change-nickname row or the change-password row. onCreateView must inflate mView before
 * onActivityCreated calls initView, because initView looks up every child view in mView. Clicks
 * open dialogs through ShowViewUtils. The binding, authentication and nickname dialogs report back
 * through bingSuce, auten and a TopResultlistener, and each passes the server's JSON to initData.
 * One parser therefore redraws the screen for both cached and fresh data, and it also writes
 * resetflag to preferences as RESET_FLAG.
 */
package com.lanlevio.topsdk.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevio.topsdk.ui.utils.ResourceUtil;
import com.lanlevio.topsdk.ui.utils.SharedPreferencesUtil;
import com.lanlevio.topsdk.ui.view.ShowViewUtils;
import com.lanlevio.topsdk.ui.view.TopAuthenticationDialog;
import com.lanlevio.topsdk.ui.view.TopBindingPhoneDialog;
import com.lanlevio.topsdk.ui.view.net.common.TopResultlistener;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityCenterFragment extends BaseFragment implements View.OnClickListener,TopBindingPhoneDialog.BindPhoneListener, TopAuthenticationDialog.OnAuthenListener {
    /**
     * Created once when the class loads, and getFragment hands out this same object every time. So
     * phoneType and authenType carry over between showings, while mView is replaced on each
     * onCreateView.
     */
    private static SecurityCenterFragment instance = new SecurityCenterFragment();
    private View mView = null;
    private TextView btn_Authentication;
    private TextView btn_BingPhone;
    private TextView txt_msg1;
    private TextView txt_msg2;
    private RelativeLayout layout_changePwd;
    private RelativeLayout layout_changeUserName;

    /**
     * Both stay 1 until a userinfo "data" object is parsed. After that they take optInt's result,
     * which is 0 when the key is missing or not numeric, so such a response shows the "not yet
     * done" state.
     */
    private int authenType=1;
    private int phoneType=1;
    public  static SecurityCenterFragment getFragment(){
        return  instance;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Passing a null parent inflates the layout without attaching it, so the layout root's own
        // layout params are not applied.
        mView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "yzx_top_securitycenter"), null);
        return mView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
         // initView runs here rather than in onCreate because it needs mView, which only exists
         // after onCreateView.
         initView();
    }

    private  void  initView(){
        btn_BingPhone= (TextView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_bind_phone"));
        btn_Authentication= (TextView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_authentication"));
        layout_changeUserName= (RelativeLayout) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_bind_change_username"));
        layout_changePwd= (RelativeLayout) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_bind_change_pwd"));
        txt_msg1= (TextView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_bind_msg1"));
        txt_msg2= (TextView) mView.findViewById(ResourceUtil.getId(mContext,"yzx_top_bind_msg2"));
        // This applies the cached flag before initData re-reads it from userinfo; a login that
        // saved no RESET_FLAG (account, phone, register) counts as 0.
        if(Integer.valueOf(1).equals(SharedPreferencesUtil.readObject(mContext,"RESET_FLAG"))){
            layout_changeUserName.setVisibility(View.VISIBLE);
            layout_changePwd.setVisibility(View.GONE);
        }

        layout_changePwd.setOnClickListener(this);
        layout_changeUserName.setOnClickListener(this);
        btn_BingPhone.setOnClickListener(this);
        btn_Authentication.setOnClickListener(this);
        // When the stored value is null or empty, initData changes nothing, and the buttons keep
        // their layout defaults plus the RESET_FLAG toggle above.
        String userinfo= (String) SharedPreferencesUtil.readObject(getActivity(),"userinfo");
        initData(userinfo);
    }

    private void initData(String userinfo) {
        // Reads {"data":{"isbindphone","isauth","resetflag"}}, and any nonzero value counts as
        // done. For example, isauth=2 takes the else branch and gives a green, disabled button. If
        // "data" is missing, nothing is redrawn and RESET_FLAG is not rewritten.
        if(!TextUtils.isEmpty(userinfo)){
            try {
                JSONObject obj = new JSONObject(userinfo);
                JSONObject data = obj.optJSONObject("data");
                if (data!=null){
                    phoneType = data.optInt("isbindphone");
                    authenType = data.optInt("isauth");
                     if(authenType==0){
                         btn_Authentication.setBackgroundResource(ResourceUtil.getDrawableId(mContext,"yzx_top_cir_yellow"));
                         btn_Authentication.setText(getActivity().getResources().getString(ResourceUtil.getStringId(mContext,"yzx_top_str_certifi")));
                         btn_Authentication.setEnabled(true);
                         btn_Authentication.setTextColor(Color.parseColor("#2C2C2C"));
                     }else{
                         txt_msg1.setText("实名认证");
                         btn_Authentication.setBackgroundResource(ResourceUtil.getDrawableId(mContext,"yzx_top_cir_green"));
                         btn_Authentication.setText(ResourceUtil.getStringId(mContext,"yzx_top_str_alcertifi"));
                         // The authentication button is disabled once the account is verified, so
                         // it can no longer open the authentication dialog. The phone button stays
                         // clickable in both states and passes phoneType to its dialog instead.
                         btn_Authentication.setEnabled(false);
                         btn_Authentication.setTextColor(Color.parseColor("#ffffff"));
                     }
                    if(phoneType==0){
                        btn_BingPhone.setBackgroundResource(ResourceUtil.getDrawableId(mContext,"yzx_top_cir_yellow"));
                        btn_BingPhone.setText(getActivity().getResources().getString(ResourceUtil.getStringId(mContext,"yzx_login_str_bind")));
                        btn_BingPhone.setTextColor(Color.parseColor("#2C2C2C"));

                    }else{
                        txt_msg2.setText("已绑定手机");
                        btn_BingPhone.setBackgroundResource(ResourceUtil.getDrawableId(mContext,"yzx_top_cir_green"));
                        btn_BingPhone.setText(getActivity().getResources().getString(ResourceUtil.getStringId(mContext,"yzx_top_str_chb")));
                        btn_BingPhone.setTextColor(Color.parseColor("#ffffff"));
                    }
                    //判断显示修改昵称还是修改密码，1显示修改昵称，否则显示修改密码
                    int resetflag = data.optInt("resetflag");
                    // Saved before the rows are toggled, so that the next initView can show the
                    // right row before userinfo is parsed again.
                    SharedPreferencesUtil.saveObject(mContext,"RESET_FLAG",resetflag);
                    if(resetflag==1){
                        layout_changeUserName.setVisibility(View.VISIBLE);
                        layout_changePwd.setVisibility(View.GONE);
                    }else{
                        layout_changeUserName.setVisibility(View.GONE);
                        layout_changePwd.setVisibility(View.VISIBLE);
                    }

                }
            } catch (JSONException e) {
                // Only the JSONObject constructor can throw here, since the opt* getters do not.
                // Malformed JSON therefore leaves every view as it was.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are matched by resolving resource names through ResourceUtil on each click, not
        // through constants, so each name must match an id in the inflated layout.
        int mId = v.getId();
         if(mId==ResourceUtil.getId(mContext,"yzx_top_bind_phone")){
               ShowViewUtils.getInstance().showBindingPhoneView(getActivity(),phoneType,this);
        }else if(mId==ResourceUtil.getId(mContext,"yzx_top_authentication")){
             ShowViewUtils.getInstance().showAuthenticationView(getActivity(),this,null,"");
        }else if(mId==ResourceUtil.getId(mContext,"yzx_top_bind_change_pwd")){
             ShowViewUtils.getInstance().showChangePwdView(getActivity());
         }else if(mId==ResourceUtil.getId(mContext,"yzx_top_bind_change_username")){
            // On success, the response updates the nickname TextView in the hosting activity,
            // outside this fragment's view, and is then fed to initData so the row toggle and
            // buttons reflect any new resetflag. onFail does nothing.
            ShowViewUtils.getInstance().showChangeUserNameView(getActivity(), new TopResultlistener() {
                @Override
                public void onSucces(String resultMsg) {
                    //更新屏幕的昵称
                    TextView username = (TextView) getActivity().findViewById(ResourceUtil.getId(getActivity(),"yzx_top_user_username"));
                    try {
                        JSONObject obj = new JSONObject(resultMsg);
                        JSONObject userinfo = obj.optJSONObject("data");
                        if (userinfo != null) {
                            username.setText(userinfo.optString("username"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    initData(resultMsg);
                }

                @Override
                public void onFail(String eMsg) {

                }

            });
        }
    }


    @Override
    public void bingSuce(String result) {
        // Same handling as the nickname callback, but initData runs before the nickname is set
        // from data.username.
        TextView username = (TextView) getActivity().findViewById(ResourceUtil.getId(getActivity(),"yzx_top_user_username"));
        initData(result);
        try {
            JSONObject obj = new JSONObject(result);
            JSONObject userinfo = obj.optJSONObject("data");
            if (userinfo != null) {
                username.setText(userinfo.optString("username"));
            }
        } catch (JSONException e) {
                e.printStackTrace();
        }
    }

    @Override
    public void auten(String result) {
            // The authentication result only redraws the screen through initData. A response with
            // isauth nonzero disables the button.
            initData(result);
    }
}
