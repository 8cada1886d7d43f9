/*
 * Application base class that adds nothing to the framework's default lifecycle.
 */
package com.lanlevio.game;

import android.app.Application;

public class GameApplication extends Application {
    public GameApplication() {
        super();
    }

    @Override
    public void onCreate(){
        super.onCreate();
    }
}
