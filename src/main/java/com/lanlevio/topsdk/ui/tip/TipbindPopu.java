/*
 * Popup that asks a signed-in user to bind a phone number, showing the current account name read
 * from the stored "userinfo" JSON. The constructor sets how the window behaves. initView(Activity)
 * must run before the popup is shown, because it looks up the views and attaches every listener.
 * However the popup is closed, its dismiss listener marks the user as logged in and brings the
 * floating window back. The bind button closes the popup first and then opens the user center.
 */
package com.lanlevio.topsdk.ui.tip;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanlevio.topsdk.ui.floatwindow.utils.FloatWindowHelper;
import com.lanlevio.topsdk.ui.utils.ResourceUtil;
import com.lanlevio.topsdk.ui.utils.SharedPreferencesUtil;
import com.lanlevio.topsdk.ui.view.ShowViewUtils;
import com.lanlevio.topsdk.ui.view.popup.BasePopDialog;
import com.lanlevio.topsdk.ui.view.util.UserLoginHelper;

import org.json.JSONObject;

public class TipbindPopu extends BasePopDialog{

    private TextView btn_toBind;
    private ImageView im_dis;
    private TextView text_curr;

    public TipbindPopu(Context context) {
        super(context);
        setAnimationStyle(android.R.style.Animation_Dialog);
        setFocusable(false);
        setOutsideTouchable(false);
        // Both branches return false, so no key event, the back key included, is consumed here;
        // every key passes on to default handling.
        getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK) {


                    return false;
                }
                return false;
            }
        });
    }

    @Override
    public int getViewResId() {
        return ResourceUtil.getLayoutId(mContext,"yzx_top_bindphone_notic");
    }

    @Override
    public void initData(View contentView) {

    }
    public void initView(final Activity activity){

        btn_toBind = (TextView) getContentView().findViewById(ResourceUtil.getId(mContext,"yzx_top_to_bind"));
        im_dis = (ImageView) getContentView().findViewById(ResourceUtil.getId(mContext,"yzx_top_noti_diss"));
        text_curr = (TextView) getContentView().findViewById(ResourceUtil.getId(mContext,"yzx_top_youke_curr"));

        // Expects JSON such as {"data":{"username":"abc"}}, which puts abc after the label prefix.
        // A missing data object, an empty value or unparsable JSON leaves the label unchanged, and
        // a missing username shows the prefix alone.
        String mUser = (String) SharedPreferencesUtil.readObject(mContext, "userinfo");
        if(!TextUtils.isEmpty(mUser)){
            try {
                JSONObject reader = new JSONObject(mUser);
                JSONObject data = reader.optJSONObject("data");
                if(data!=null){
                    text_curr.setText("当前登录账号："+data.optString("username"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    UserLoginHelper.getInstance().setLogin(true);
                    FloatWindowHelper.getInstance().showFloatWindow();
                }
            });

        btn_toBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first runs the dismiss listener, which sets the login flag that
                // showUserCenterView requires, so the user center can open.
                dismiss();
                ShowViewUtils.getInstance().showUserCenterView(activity);
            }
        });
        im_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
