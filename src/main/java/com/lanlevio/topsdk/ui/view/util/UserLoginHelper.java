/*
 * Keeps process-wide login and dialog state flags in one eagerly created instance that callers
 * reach through getInstance(). All fields are plain booleans starting false with no
 * synchronization, and nothing here resets them, so each flag keeps its last set value until a
 * caller changes it.
 */
package com.lanlevio.topsdk.ui.view.util;

/**
 * 登录
 */

public class UserLoginHelper {

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares
     * these flags.
     */
    private static UserLoginHelper instance = new UserLoginHelper();

    private boolean isLogin = false; //账号是否登录了

    private boolean isInit = false; //初始化接口是否成功

    private boolean isNotici = false; //是否有公告

    private boolean isUpdate = false; //是否有更新

    /**
     * Read and written through isShowSelectView and setShowSelectView.
     */
    private boolean isShowSelectView = false;  //是否已经弹出切换账号弹窗了

    private boolean isPer = false;

    private boolean isShowLoginDialog = false;  //是否显示了登录dialog

    public boolean isShowLoginDialog() {
        return isShowLoginDialog;
    }

    public void setShowLoginDialog(boolean showLoginDialog) {
        isShowLoginDialog = showLoginDialog;
    }

    public boolean isShowSelectView() {
        return isShowSelectView;
    }

    public void setShowSelectView(boolean showSelectView) {
        isShowSelectView = showSelectView;
    }

    public boolean isPer() {
        return isPer;
    }

    public void setPer(boolean per) {
        isPer = per;
    }

    public static UserLoginHelper getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    public boolean isNotici() {
        return isNotici;
    }

    public void setNotici(boolean notici) {
        isNotici = notici;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }
}
