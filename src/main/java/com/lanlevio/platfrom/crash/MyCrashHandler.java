package com.lanlevio.platfrom.crash;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.lanlevio.platfrom.core.YZXSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports an uncaught exception to the platform, then hands it to the handler it replaced.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created eagerly; init installs it for the whole process.
     */
    private static MyCrashHandler instance = new MyCrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static MyCrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Guards against a second init. Without it, defaultHandler would become this handler and
        // the chain would call itself forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    /**
     * An Exception from the report is caught so the previous handler is still reached.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("thread", thread.getName());
            params.put("errmsg", Log.getStackTraceString(ex));
            YZXSDK.getInstance().collect(params);
            // The report is sent on another thread; give it time to leave before the process dies.
            SystemClock.sleep(2000);
        } catch (Exception e) {
            // No activity is set yet, so there is nothing to send the report with.
            e.printStackTrace();
        }
        // Passing on keeps the usual crash handling. This is null only if no handler was installed
        // before init.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
