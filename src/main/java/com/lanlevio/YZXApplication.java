/*
 * Application subclass that, after base setup, turns off YZXGameSDK debug logging, initialises
 * MyCrashHandler with itself and registers an activity lifecycle handler.
 */
package com.lanlevio;

import com.lanlevio.game.GameApplication;
import com.lanlevio.platfrom.crash.AppLifecycleHandler;
import com.lanlevio.platfrom.crash.MyCrashHandler;
import com.lanlevio.platfrom.platform.YZXGameSDK;

public class YZXApplication extends GameApplication {

    /**
     * A single instance is kept so the same object registered in onCreate can be unregistered in
     * onTerminate.
     */
    private AppLifecycleHandler handler = new AppLifecycleHandler();

    @Override
    public void onCreate() {
        super.onCreate();
        //设置是否输出debug模式的log
        YZXGameSDK.DEBUG = false;
        //初始化崩溃对象
        MyCrashHandler.getInstance().init(this);
        registerActivityLifecycleCallbacks(handler);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterActivityLifecycleCallbacks(handler);
    }
}
