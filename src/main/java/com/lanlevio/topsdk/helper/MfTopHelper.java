/*
 * Gives the channel code one object for the top SDK's init, login, pay, role report, logout,
 * account switch and Activity lifecycle. Every method passes its arguments unchanged to the
 * TopBrigHelper singleton and returns nothing. Results come back only through listeners, either
 * passed with the call or registered with the two set methods.
 */
package com.lanlevio.topsdk.helper;

import android.app.Activity;

import com.lanlevio.topsdk.helper.entity.TopRoleBean;
import com.lanlevio.topsdk.helper.service.TopCallInfoListener;
import com.lanlevio.topsdk.helper.service.TopInitListener;
import com.lanlevio.topsdk.helper.service.TopLoginListener;
import com.lanlevio.topsdk.helper.service.TopPayListener;
import com.lanlevio.topsdk.helper.service.TopSwitchAccountListener;
import com.lanlevio.topsdk.ui.view.net.common.TopBrigHelper;

import java.util.Map;

/**
 * Entry point of the top SDK for the channel code; each call goes to its TopBrigHelper twin.
 */
public class MfTopHelper {
    /**
     * Created eagerly, so getInstance always returns this one object.
     */
    private static MfTopHelper instance = new MfTopHelper();

    public static MfTopHelper getInstance() {
        return instance;
    }

    public void mfInit(Activity mContext, TopInitListener listener) {
        TopBrigHelper.getInstances().init(mContext, listener);
    }

    public void setMfLoginListener(TopLoginListener listener) {
        TopBrigHelper.getInstances().setLoginListener(listener);
    }

    public void setSwitchAccountListener(TopSwitchAccountListener listener) {
        TopBrigHelper.getInstances().setSwitchAccountListener(listener);
    }

    public void mfLogin(Activity mContext) {
        TopBrigHelper.getInstances().login(mContext);
    }

    /**
     * mMap carries the order fields as string pairs, and the outcome arrives on listener.
     */
    public void doMfPay(Activity mContext, Map<String, String> mMap, TopPayListener listener) {
        TopBrigHelper.getInstances().doPay(mContext, mMap, listener);
    }

    public void mfResportRole(Activity mContext, TopRoleBean roleBean, TopCallInfoListener listener) {
        TopBrigHelper.getInstances().resportRole(mContext, roleBean, listener);
    }

    public void mfLogout() {
        // Logout and switch take no listener; their outcome goes to the TopSwitchAccountListener
        // registered earlier.
        TopBrigHelper.getInstances().setTopLogout();
    }

    public void mfSwitchAccount() {
        TopBrigHelper.getInstances().setTopSwitchAccount();
    }

    /**
     * Lifecycle forwards: the channel calls these from its matching Activity callbacks.
     */
    public void mfOnStart() {
        TopBrigHelper.getInstances().onStart();
    }

    public void mfOnResume() {
        TopBrigHelper.getInstances().onResume();
    }

    public void mfOnPause() {
        TopBrigHelper.getInstances().onPause();
    }

    public void mfOnStop() {
        TopBrigHelper.getInstances().onStop();
    }

    public void mfOnDestroy() {
        TopBrigHelper.getInstances().onDestroy();
    }
}
