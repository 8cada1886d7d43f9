/*
 * Central entry point for opening the SDK's screens. Each show method builds a fresh dialog, popup
 * or activity, hands it its arguments through setters and shows it from the given Activity, with
 * dialogs added to the FragmentManager under a tag. Every show method first asks CheckDoubleClick
 * whether the call came too soon after the previous one, and returns without doing anything if so.
 * Some methods also check UserLoginHelper state: the user center opens only while logged in, and
 * the login-type and login dialogs are not opened again while the helper reports them shown.
 */
package com.lanlevio.topsdk.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;

import com.lanlevio.topsdk.helper.service.TopPayListener;
import com.lanlevio.topsdk.ui.activity.TopUserCenterActivity;
import com.lanlevio.topsdk.ui.floatwindow.utils.FloatWindowHelper;
import com.lanlevio.topsdk.ui.tip.TipbindPopu;
import com.lanlevio.topsdk.ui.utils.CheckDoubleClick;
import com.lanlevio.topsdk.ui.utils.ResourceUtil;
import com.lanlevio.topsdk.ui.view.net.common.TopResultlistener;
import com.lanlevio.topsdk.ui.view.util.UserLoginHelper;
import com.lanlevio.topsdk.ui.view.widget.TopPrivacyDialog;

import java.net.URLDecoder;
import java.util.Map;

/**
 * 显示弹出窗口
 */

public class ShowViewUtils {

    /**
     * Created eagerly in the static block, so getInstance never returns null and needs no locking.
     */
    private static ShowViewUtils instance;

    static {
        instance = new ShowViewUtils();
    }

    public static ShowViewUtils getInstance() {
        return instance;
    }

    /**
     * 个人中心
     */

    public  void showUserCenterView(Activity mContext){
        if (CheckDoubleClick.isFastDoubleClick()) return;
        //登录之后才能操作
        if(UserLoginHelper.getInstance().isLogin()){
            // This branch is the only path, so when not logged in the call returns silently; the
            // floating window is hidden before the activity starts.
            FloatWindowHelper.getInstance().hideFloatWindow();
            Intent mIntent = new Intent(mContext,TopUserCenterActivity.class);
            mContext.startActivity(mIntent);
            // overridePendingTransition is called right after startActivity so it applies to this
            // transition. Landscape uses the yzx_top_slide_in enter animation and any other
            // orientation uses yzx_top_bottom_in, both with yzx_top_stay as the exit animation.
            Configuration mConfiguration = mContext.getResources().getConfiguration();
            if(mConfiguration.orientation ==Configuration.ORIENTATION_LANDSCAPE){
                mContext.overridePendingTransition(ResourceUtil.getAnimId(mContext, "yzx_top_slide_in"), ResourceUtil.getAnimId(mContext, "yzx_top_stay"));
            }else {

                mContext.overridePendingTransition(ResourceUtil.getAnimId(mContext, "yzx_top_bottom_in"), ResourceUtil.getAnimId(mContext, "yzx_top_stay"));
            }
        }
    }

    /**
     * 公告
     * @param mContext
     */
    public  void showArticleView(Activity mContext, String json){
        if (CheckDoubleClick.isFastDoubleClick()) return;
        // Each call makes a new dialog instance, so nothing carries over from an earlier showing;
        // the tag only labels it in the FragmentManager.
        TopArticleDialog mArticle = new TopArticleDialog();
        mArticle.setJson(json);
        mArticle.show(mContext.getFragmentManager(),"mfarticle");
    }

    /**
     * 礼包领取
     * @param mContext
     * @param json
     */
    public  void showGetGiftBagView(Activity mContext,int type, String json, String code){
        if (CheckDoubleClick.isFastDoubleClick()) return;
        // Type, code and JSON are set before show, since the fragment is created and laid out only
        // after show commits it.
        TopGetGiftBagDialog mGetGiftBag = new TopGetGiftBagDialog();
        mGetGiftBag.setType(type);
        mGetGiftBag.setCode(code);
        mGetGiftBag.setJson(json);
        mGetGiftBag.show(mContext.getFragmentManager(),"mfgetGift");
    }

    /**
     * 绑定手机号
     * @param mContext
     */
    public  void showBindingPhoneView(Activity mContext ,int type, TopBindingPhoneDialog.BindPhoneListener listener){
        if (CheckDoubleClick.isFastDoubleClick()) return;
        TopBindingPhoneDialog mBindingPhone = new TopBindingPhoneDialog();
        mBindingPhone.setType(type);
        mBindingPhone.setBindPhoneListener(listener);
        mBindingPhone.show(mContext.getFragmentManager(),"mfbindPhone");
    }

    /**
     * 身份认证
     * @param mContext
     */
    public  void showAuthenticationView(Activity mContext, TopAuthenticationDialog.OnAuthenListener listener, TopResultlistener topResultlistener,String result){
        if (CheckDoubleClick.isFastDoubleClick()) return;
        // Type 1 reads the "AUTH" flag; the pay variant below uses type 2.
        TopAuthenticationDialog mAuthentication = new TopAuthenticationDialog();
        mAuthentication.setOnAuthenListener(listener);
        mAuthentication.setResult(topResultlistener,result);
        mAuthentication.setType(1);
        mAuthentication.show(mContext.getFragmentManager(),"mfauthen");
    }
    public  void showAuthenticationPayView(Activity mContext, TopAuthenticationDialog.OnAuthenListener listener, TopResultlistener topResultlistener,String result){
        if (CheckDoubleClick.isFastDoubleClick()) return;
        // Same as showAuthenticationView except for setType(2); both variants share the mfauthen
        // tag.
        TopAuthenticationDialog mAuthentication = new TopAuthenticationDialog();
        mAuthentication.setOnAuthenListener(listener);
        mAuthentication.setResult(topResultlistener,result);
        mAuthentication.setType(2);
        mAuthentication.show(mContext.getFragmentManager(),"mfauthen");
    }

    /**
     * 修改密码
     * @param mContext
     */
    public  void showChangePwdView(Activity  mContext){
        if (CheckDoubleClick.isFastDoubleClick()) return;
        TopChangePwdDialog mChangePwd = new TopChangePwdDialog();
        mChangePwd.show(mContext.getFragmentManager(),"mfchangepwd");
    }

    /**
     * 修改用户名
     * @param mContext
     */
    public  void showChangeUserNameView(Activity  mContext, TopResultlistener topResultlistener){
        if (CheckDoubleClick.isFastDoubleClick()) return;
        TopChangeUserNameDialog mChangeUserName = new TopChangeUserNameDialog();
        mChangeUserName.setResult(topResultlistener);
        mChangeUserName.show(mContext.getFragmentManager(),"mfchangeusername");
    }

    /**
     * 支付方式选择
     * @param mContext
     */
    public  void showPayView(Activity  mContext, Map<String, String> mMap, TopPayListener topPayListener){
        if (CheckDoubleClick.isFastDoubleClick()) return;
        TopPayDialog mPay = new TopPayDialog();
        mPay.setmMap(mMap);
        mPay.setTopPayListener(topPayListener);
        mPay.show(mContext.getFragmentManager(),"mfpay");
    }


    /**
     * 升级窗口
     * @param mContext
     */
    public  void showUpateView(Activity  mContext,String version){
        if (CheckDoubleClick.isFastDoubleClick()) return;
        TopUpdateDialog mUpate = new TopUpdateDialog();
        mUpate.setVersion(version);
        mUpate.show(mContext.getFragmentManager(),"mfupdate");
    }

    /**
     * 支付视图
     * @param mContext
     * @param url
     */
    public void showPayWebView(Activity mContext,String url,int type,TopPayWebDialog.OnPayResultListener listener) {
        if (CheckDoubleClick.isFastDoubleClick()) return;
        TopPayWebDialog mPayWebView = new TopPayWebDialog();
        // URLDecoder.decode without a charset uses the platform default encoding. It turns %XX
        // sequences back into characters and + into a space, so a%3D1%26b%3D2 becomes a=1&b=2. A
        // malformed % sequence throws IllegalArgumentException before the dialog is shown.
        url = URLDecoder.decode(url);
        mPayWebView.setmUrl(url,type,listener);
        mPayWebView.show(mContext.getFragmentManager(),"mfpayWebview");
    }

    /**
     * 显示大图
     * @param mContext
     * @param url
     */
    public void showBigImage(Activity mContext,String url) {
        if (CheckDoubleClick.isFastDoubleClick()) return;
        TopImgDialog mImg = new TopImgDialog();
        mImg.setUrl(url);
        mImg.show(mContext.getFragmentManager(),"mfimg");

    }


    /**
     * 登录后，弹出的公告消息窗口
     * @param activity
     */
    public void showNotic(Activity activity){
        if (CheckDoubleClick.isFastDoubleClick()) return;
        TopNoticeDialog mNotic = new TopNoticeDialog();
        mNotic.show(activity.getFragmentManager(),"mfnotice");
    }
    /**
     * Like showNotic(Activity), the dialog shows the notice of the init info saved before this call.
     */
    public void showNotic(Activity activity,String data){
        if (CheckDoubleClick.isFastDoubleClick()) return;
        TopNoticeDialog mNotic = new TopNoticeDialog();
        // This overload hands data to the dialog through setNotice before showing; the other
        // overload shows the dialog with nothing set.
        mNotic.setNotice(data);
        mNotic.show(activity.getFragmentManager(),"mfnotice");
    }

    /**
     * 选择登录方式的窗口
     * @param mContext
     */
    public  void showSelectLoginType(Activity  mContext){
        if (CheckDoubleClick.isFastDoubleClick()) return;
        // Returns when the helper reports the login-type window as already shown, so a second one
        // is not stacked on top.
        if(UserLoginHelper.getInstance().isShowSelectView()) return;
        TopSelectLoginTypeDialog selectLoginTypeView = new TopSelectLoginTypeDialog();
        selectLoginTypeView.show(mContext.getFragmentManager(),"mflogintype");
    }

    /**
     * 账号登录窗口
     * @param mContext
     */
    public  void showAccountAndPhoneLogin(Activity  mContext){
        if (CheckDoubleClick.isFastDoubleClick()) return;
        if(UserLoginHelper.getInstance().isShowLoginDialog()) return;
        // The login flag is cleared before the dialog appears, so showUserCenterView does nothing
        // until something sets it true again, as TipbindPopu's dismiss listener does.
        UserLoginHelper.getInstance().setLogin(false);
        TopLoginDialog mLogin = new TopLoginDialog();
        mLogin.show(mContext.getFragmentManager(),"mflogin");
    }

    /**
     * 修改密码
     * @param mContext
     */
    public  void showModifierPwd(Activity  mContext){
        if (CheckDoubleClick.isFastDoubleClick()) return;
            TopModifierPwdDialog mModifierPwd = new TopModifierPwdDialog();
            mModifierPwd.show(mContext.getFragmentManager(),"mfmodifierpwd");
    }

    /**
     * 注册
     * @param mContext
     */
    public  void showRegister(Activity  mContext){
        if (CheckDoubleClick.isFastDoubleClick()) return;
        TopRegisterDialog mRegister = new TopRegisterDialog();
        mRegister.show(mContext.getFragmentManager(),"mfregister");
    }

    /**
     * 绑定手机号的提示窗口
     * @param mContext
     */
    public  void showBindPhoneNoticDialog(Activity  mContext){
        // This shows a dialog fragment, while showBindPhoneNotic below shows the TipbindPopu popup
        // instead.
        if (CheckDoubleClick.isFastDoubleClick()) return;
        TopBindPhoneNoticDialog mBindPhoneNotic = new TopBindPhoneNoticDialog();
        mBindPhoneNotic.show(mContext.getFragmentManager(),"mfphonenotice");
    }

    public  void showBindPhoneNotic(Activity  mContext){
        if (CheckDoubleClick.isFastDoubleClick()) return;
        // Unlike the others this is a PopupWindow. initView must run before showAtLocation to bind
        // the views and listeners, and the popup is centred on the Activity's decor view with no
        // offset.
        TipbindPopu mBindTip = new TipbindPopu(mContext);
        mBindTip.initView(mContext);
        mBindTip.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }

    /**
     * 隐私政策
     * @param mContext
     */
    public   void showPrivacyWebView(Activity  mContext){
        if (CheckDoubleClick.isFastDoubleClick()) return;
        TopPrivacyDialog dialog = new TopPrivacyDialog();
        // Type 1 here and type 2 in showRegisterWebView open the same dialog class under the same
        // privacy tag.
        dialog.setType(1);
        dialog.show(mContext.getFragmentManager(),"privacy");
    }
    public   void showRegisterWebView(Activity  mContext){
        if (CheckDoubleClick.isFastDoubleClick()) return;
        TopPrivacyDialog dialog = new TopPrivacyDialog();
        dialog.setType(2);
        dialog.show(mContext.getFragmentManager(),"privacy");
    }
}
