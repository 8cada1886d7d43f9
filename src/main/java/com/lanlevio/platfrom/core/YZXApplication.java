/*
 * On process start, turns off debug mode, installs the crash handler and registers an activity
 * lifecycle observer, which onTerminate unregisters.
 */
package com.lanlevio.platfrom.core;

import android.app.Application;

import com.lanlevio.platfrom.crash.AppLifecycleHandler;
import com.lanlevio.platfrom.crash.MyCrashHandler;
import com.lanlevio.platfrom.platform.YZXGameSDK;

public class YZXApplication extends Application {
	private AppLifecycleHandler handler = new AppLifecycleHandler();

	@Override
	public void onCreate() {
		super.onCreate();
		// Forcing this false makes toPost use ZSBASE_URL whenever this application class runs.
		YZXGameSDK.DEBUG=false;
		MyCrashHandler.getInstance().init(this);
		registerActivityLifecycleCallbacks(handler);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		unregisterActivityLifecycleCallbacks(handler);
	}

}
