/*
 * Builds the channel's user or pay plugin by reflection: it loads a fixed class name for type 1 or
 * 2 and calls that class's no-argument constructor. The result comes back as Object and is null on
 * failure, which YZXUsers and YZXPay replace with their default plugins.
 */
package com.lanlevio.platfrom.core.plugin;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class YZXPluginFactory{
    private static YZXPluginFactory instance;
    private Map<Integer,String> supportedPlugins = new HashMap<>();

    public static YZXPluginFactory getInstance() {
        if (instance == null){
            instance = new YZXPluginFactory();
        }
        return instance;
    }

    /**
     * 1: 用户插件, 2: 支付插件
     */
    public Object factoryCreated(int type) {
        Class<?> pluginClass = null;
        try {
            if (type == 1){
                pluginClass = Class.forName("com.lanlevio.game.ChannelGameUser");
            }else if (type == 2){
                pluginClass = Class.forName("com.lanlevio.game.ChannelGamePay");
            }else {
                // Any other type throws here. The catch then retries with pluginClass still null,
                // that call throws too, and the method returns null.
                throw new NullPointerException("渠道接入工具类路径/命名错误");
            }
            Log.d("", "factoryCreated: " + pluginClass.getSimpleName());
            Constructor<?> constructor = pluginClass.getDeclaredConstructor();
            return constructor.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            // Retries construction once, for example after the constructor threw. A
            // ClassNotFoundException leaves pluginClass null, so the retry also fails and null is
            // returned.
            try {
                Constructor<?> constructor = pluginClass.getDeclaredConstructor();
                return constructor.newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }

    private String getPluginName(int type){
        if (supportedPlugins.containsKey(type)){
            return supportedPlugins.get(type);
        }
        return null;
    }
}
