/*
 * Builds the user centre screen. onCreate shows the username from the stored userinfo JSON, wires
 * the close button and the four tabs, and opens the first tab. TABS and the pages array in showTab
 * share one order, so index i picks both a tab view and its fragment. All views are found by
 * resource name through ResourceUtil. A tab click marks that tab selected and swaps its fragment
 * into the content area.
 */
package com.lanlevio.topsdk.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanlevio.topsdk.ui.fragment.CustomerServiceFragment;
import com.lanlevio.topsdk.ui.fragment.GiftBagFragment;
import com.lanlevio.topsdk.ui.fragment.NewsBulletinFragment;
import com.lanlevio.topsdk.ui.fragment.SecurityCenterFragment;
import com.lanlevio.topsdk.ui.utils.ResourceUtil;
import com.lanlevio.topsdk.ui.utils.SharedPreferencesUtil;

import org.json.JSONObject;

/**
 * 个人中心: the user's name over a tab for each page (news, gift bag, customer service, security
 * centre); a tab shows its page below.
 */
public class TopUserCenterActivity extends Activity implements View.OnClickListener {

    /**
     * The order matches the pages array in showTab, so a new tab needs its fragment at the same
     * index.
     */
    private static final String[] TABS = {"yzx_top_user_tab_news", "yzx_top_user_tab_gift",
            "yzx_top_user_tab_service", "yzx_top_user_tab_security"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "yzx_top_user_center"));
        TextView username = (TextView) findViewById(ResourceUtil.getId(this, "yzx_top_user_username"));
        String userinfo = (String) SharedPreferencesUtil.readObject(this, "userinfo");
        if (!TextUtils.isEmpty(userinfo)) {
            try {
                // Expects an object with a "data" object inside. A missing username shows ""
                // through optString; bad JSON or a missing data object is only logged and leaves
                // the view's default text.
                username.setText(new JSONObject(userinfo).getJSONObject("data").optString("username"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        findViewById(ResourceUtil.getId(this, "yzx_top_user_close")).setOnClickListener(this);
        for (String tab : TABS) {
            findViewById(ResourceUtil.getId(this, tab)).setOnClickListener(this);
        }
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        // The close button finishes the activity and skips the tab loop.
        if (v.getId() == ResourceUtil.getId(this, "yzx_top_user_close")) {
            finish();
            return;
        }
        for (int i = 0; i < TABS.length; i++) {
            if (v.getId() == ResourceUtil.getId(this, TABS[i])) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        // Each switch asks every page class for its fragment through getFragment.
        Fragment[] pages = {NewsBulletinFragment.getFragment(), GiftBagFragment.getFragment(),
                CustomerServiceFragment.getFragment(), SecurityCenterFragment.getFragment()};
        for (int i = 0; i < TABS.length; i++) {
            findViewById(ResourceUtil.getId(this, TABS[i])).setSelected(i == index);
        }
        getFragmentManager().beginTransaction()
                .replace(ResourceUtil.getId(this, "yzx_top_user_content"), pages[index])
                .commitAllowingStateLoss();
    }
}
