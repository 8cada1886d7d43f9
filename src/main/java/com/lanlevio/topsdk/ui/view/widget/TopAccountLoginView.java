/*
 * Shows the account-and-password login form and keeps a history of accounts that have logged in
 * before. The history is read from shared preferences under "User_Data" into two lists. totalList
 * keeps the stored order and is what gets saved back. mList is reversed, so the last-added account
 * comes first; it fills the account field and feeds the drop-down list, which the history icon
 * toggles. A successful login reports to the bridge listener, appends the account to the stored
 * history, saves the reply and login method, shows the float window, and dismisses the host dialog
 * set through setDialog. After that it starts an auth check.
 */
package com.lanlevio.topsdk.ui.view.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevio.topsdk.ui.adapter.AccountHistoryAdapter;
import com.lanlevio.topsdk.ui.floatwindow.utils.FloatWindowHelper;
import com.lanlevio.topsdk.ui.utils.ResourceUtil;
import com.lanlevio.topsdk.ui.utils.SharedPreferencesUtil;
import com.lanlevio.topsdk.ui.view.ShowViewUtils;
import com.lanlevio.topsdk.ui.view.net.TopUserDao;
import com.lanlevio.topsdk.ui.view.net.common.TopBrigHelper;
import com.lanlevio.topsdk.ui.view.net.common.TopResultlistener;
import com.lanlevio.topsdk.ui.view.util.MatchUtils;
import com.lanlevio.topsdk.ui.view.util.UserLoginHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopAccountLoginView extends TopBaseView implements View.OnClickListener {
    /**
     * Accounts in stored order; this is the list written back to "User_Data" after a delete.
     */
    private List<String> totalList;
    /**
     * Reversed copy used by the adapter and the list view; item positions index into it.
     */
    private List<String> mList;
    private AccountHistoryAdapter accountHistoryAdapter;

    private TextView btn_fpwd;
    private TextView btn_register;
    private TextView btn_login;
    private EditText ed_pwd;
    private EditText ed_account;
    private ListView recyclerView;
    /**
     * Toggle state for the history list: 0 means hidden, 1 means shown.
     */
    private int visi = 0;
    private ImageView im_history;
    private DialogFragment dialogFragment;



    public TopAccountLoginView(Context context) {
        super(context);
        initView(context);

    }



    public TopAccountLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopAccountLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setDialog(DialogFragment dialog) {
        this.dialogFragment = dialog;
    }

    /**
     * Inflates the layout before any findViewById call, so the lookups can resolve. Click wiring
     * runs before initData, which fills the account field and builds the history list.
     */
    private void initView(Context context) {

        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "yzx_top_login_account_v"), this, true);
        btn_fpwd = (TextView) findViewById(ResourceUtil.getId(mContext, "yzx_top_forget_pwd"));
        btn_register = (TextView) findViewById(ResourceUtil.getId(mContext, "yzx_top_register"));
        btn_login = (TextView) findViewById(ResourceUtil.getId(mContext, "yzx_top_btn_login"));
        ed_pwd = (EditText) findViewById(ResourceUtil.getId(mContext, "yzx_top_ed_pwd"));
        ed_account = (EditText) findViewById(ResourceUtil.getId(mContext, "yzx_top_ed_account"));
        im_history = (ImageView) findViewById(ResourceUtil.getId(mContext, "yzxi_top_show_history"));
        recyclerView = (ListView) findViewById(ResourceUtil.getId(mContext, "yzx_top_recycler_user"));
        initClick();
        initData();

    }


    private void initData() {
        // A missing key yields null, so both reads fall back to an empty list.
        totalList = (List<String>) SharedPreferencesUtil.readObject(mContext, "User_Data");
        if (totalList == null) {
            totalList = new ArrayList<>();
        }

        mList = (List<String>) SharedPreferencesUtil.readObject(mContext, "User_Data");
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // Stored [a, b, c] becomes [c, b, a], so the field below is prefilled with c and the
        // cursor is put after its last character.
        Collections.reverse(mList);

        if (mList != null && mList.size() > 0) {
            ed_account.setText(mList.get(0));
            ed_account.setSelection(mList.get(0).length());
        }

        // The cast requires the view to have been built with an Activity context; any other
        // Context throws ClassCastException here.
        accountHistoryAdapter = new AccountHistoryAdapter((Activity) mContext);
        accountHistoryAdapter.setUserData(mList);
        recyclerView.setAdapter(accountHistoryAdapter);
        accountHistoryAdapter.setOnItemAndDeleteClickListener(new AccountHistoryAdapter.OnItemAndDeleteClickListener() {
            @Override
            public void deleteCallBack(int position) {

                // Positions match mList, the reversed list; the stored order is kept in totalList.
                totalList.remove(mList.remove(position));
                // The shortened list is handed back to the adapter so the row disappears.
                accountHistoryAdapter.setUserData(mList);
                SharedPreferencesUtil.saveObject(mContext, "User_Data", totalList);
                // After the last entry is removed, the list is hidden and the toggle is reset, so
                // the next tap on the icon starts from the hidden state.
                if (mList.size() == 0) {
                    visi = 0;
                    recyclerView.setVisibility(GONE);
                }
            }
        });

        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                // Picking an entry fills the account field and moves focus to the password field.
                // It also closes the list and resets the toggle to match.
                ed_account.setText(mList.get(i));
                ed_pwd.requestFocus();
                visi = 0;
                recyclerView.setVisibility(GONE);

            }
        });

    }


    private void initClick() {
        btn_fpwd.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        im_history.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // IDs are resolved from resource names on each click and compared in turn; a view whose ID
        // matches none of them is ignored.
        int mId = view.getId();
        if (mId == ResourceUtil.getId(mContext, "yzx_top_btn_login")) {
            accountLogin();
        } else if (mId == ResourceUtil.getId(mContext, "yzxi_top_show_history")) {
            if (visi == 0) {
                recyclerView.setVisibility(VISIBLE);
                visi = 1;
            } else {
                visi = 0;
                recyclerView.setVisibility(GONE);
            }
        } else if (mId == ResourceUtil.getId(mContext, "yzx_top_forget_pwd")) {
            // The hosting dialog is dismissed first if setDialog was called; otherwise the next
            // screen opens over it.
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
            ShowViewUtils.getInstance().showModifierPwd((Activity) mContext);
        } else if (mId == ResourceUtil.getId(mContext, "yzx_top_register")) {
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
            ShowViewUtils.getInstance().showRegister((Activity) mContext);
        }

    }


    /**
     * Checks run in order: empty account, account format, empty password, password format. The
     * first one that fails shows a toast and stops, so no request is sent.
     */
    public void accountLogin() {
        final String account = ed_account.getText().toString().trim();
        String pwd = ed_pwd.getText().toString().trim();


        if (TextUtils.isEmpty(account)) {
            showToast(mContext.getString(ResourceUtil.getStringId(mContext, "yzx_top_str_inputaccount")));
            return;
        }
        if (!MatchUtils.matchUserName(account)) {
            showToast("账号格式错误，6到15位,不能包含中文");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast(mContext.getString(ResourceUtil.getStringId(mContext, "yzx_top_str_inputpwd")));
            return;
        }
        if (!MatchUtils.isPwd(pwd)) {
            showToast("密码格式不正确，长度为6-15英文和数字组合");
            return;
        }
        Map<String, String> mMap = new HashMap<>();
        mMap.put("account", account);
        mMap.put("password", pwd);
        TopUserDao.getInstances().loginAccount((Activity) mContext, mMap, new TopResultlistener() {
            @Override
            public void onSucces(String resultMsg) {
                try {
                    JSONObject obj = new JSONObject(resultMsg);
                    // Only a reply code of 200 counts as success; any other code goes to the else
                    // branch with the server's msg.
                    if (obj.optInt("code") == 200) {
                        JSONObject data = obj.optJSONObject("data");
                        // isauth is read here and passed to the auth check at the end of this
                        // branch.
                        int isauth = data.optInt("isauth");
                        // The bridge listener is told of success before the local history and
                        // preferences are written.
                        TopBrigHelper.getInstances().getLoginListener().loginSucess(data.toString());
                        saveUserData(account);
                        SharedPreferencesUtil.saveObject(mContext, "userinfo", resultMsg);
                        // The login method is stored as 2 here; the phone login view stores 1.
                        SharedPreferencesUtil.saveObject(mContext, "LOGINMETHOD", 2);
                        UserLoginHelper.getInstance().setLogin(true);
                        FloatWindowHelper.getInstance().showFloatWindow();
                        if (dialogFragment != null) {
                            dialogFragment.dismiss();
                        }

                        // The auth check runs after the dialog is dismissed. Its failure is
                        // ignored on purpose.
                        TopUserDao.getInstances().checkAuth(resultMsg, (Activity) mContext, new TopResultlistener() {
                            @Override
                            public void onSucces(String resultMsg) {
                            }

                            @Override
                            public void onFail(String eMsg) {
                                //  这个接口请求失败，不在给用户弹窗
                            }
                        }, true, isauth);

                    } else {
                        // A rejected login clears the logged-in flag, reports the server msg to
                        // the bridge listener and shows it as a toast.
                        UserLoginHelper.getInstance().setLogin(false);
                        TopBrigHelper.getInstances().getLoginListener().loginFail(obj.optString("msg"));
                        showToast(obj.optString("msg"));
                    }

                } catch (JSONException e) {
                    // A malformed reply fails the login as a failed request does.
                    e.printStackTrace();
                    onFail(e.getMessage());
                }

            }

            @Override
            public void onFail(String eMsg) {
                // Also reached from the JSONException handler above, so a transport error and an
                // unreadable reply end the same way.
                UserLoginHelper.getInstance().setLogin(false);
                TopBrigHelper.getInstances().getLoginListener().loginFail(eMsg);
                showToast("登录失败" + eMsg);
            }
        });
    }


    /**
     * Re-reads the stored list rather than using the fields, appends the account only if it is
     * absent, then saves. With [a, b] stored, a login as b leaves it unchanged and a login as c
     * gives [a, b, c]. The totalList and mList fields are not updated.
     */
    public void saveUserData(String account) {
        List<String> mList = (List<String>) SharedPreferencesUtil.readObject(mContext, "User_Data");
        if (mList == null) {
            mList = new ArrayList<>();
            mList.add(account);
        } else {
            if (!mList.contains(account)) {
                mList.add(account);
            }
        }
        SharedPreferencesUtil.saveObject(mContext, "User_Data", mList);

    }

}
