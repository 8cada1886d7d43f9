/*
 * Application class whose startup only runs the inherited GameApplication onCreate.
 */
package com;

import com.lanlevio.game.GameApplication;

public class MyApplication extends GameApplication {

    @Override
    public void onCreate() {

        super.onCreate();

    }

}
