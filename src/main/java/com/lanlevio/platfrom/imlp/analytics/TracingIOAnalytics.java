/*
 * Implements every analytics hook by logging it and nothing more. Each method hands its event name
 * and arguments to event, which joins them with single spaces. The line is passed to
 * YZXSDKLogger.d under the tag "TracingIO". Nothing is stored or sent, and no method keeps any
 * state between calls.
 */
package com.lanlevio.platfrom.imlp.analytics;

import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsPlugin;
import com.lanlevio.platfrom.log.YZXSDKLogger;

/**
 * Plain stand-in for the outside analytics service, which cannot be had here: it reports each
 * event to the SDK log instead of sending it.
 */
public class TracingIOAnalytics implements YZXAnalyticsPlugin {

    private static final String TAG = "TracingIO";

    /**
     * Builds the line "name v1 v2 …" from the varargs. For example, pay("gem", 6.0, 60) logs "pay
     * gem 6.0 60", and logout() logs just "logout". Primitive arguments are boxed, and a null
     * value is written as "null".
     */
    private void event(String name, Object... values) {
        StringBuilder msg = new StringBuilder(name);
        for (Object value : values) {
            msg.append(' ').append(value);
        }
        YZXSDKLogger.d(TAG, msg.toString());
    }

    @Override
    public void startLevel(String levelID) {
        event("startLevel", levelID);
    }

    @Override
    public void failLevel(String levelID) {
        event("failLevel", levelID);
    }

    @Override
    public void finishLevel(String levelID) {
        event("finishLevel", levelID);
    }

    @Override
    public void startTask(String taskID, String taskType) {
        event("startTask", taskID, taskType);
    }

    @Override
    public void failTask(String taskID) {
        event("failTask", taskID);
    }

    @Override
    public void finishTask(String taskID) {
        event("finishTask", taskID);
    }

    @Override
    public void payRequest(String orderID, String iapID, double currencyAmount, String currencyType) {
        // The double amount is printed with Java's default formatting, so 6 appears as 6.0.
        event("payRequest", orderID, iapID, currencyAmount, currencyType);
    }

    @Override
    public void pay(String iapID, double money, int coinNum) {
        event("pay", iapID, money, coinNum);
    }

    @Override
    public void buy(String item, int num, double price) {
        event("buy", item, num, price);
    }

    @Override
    public void use(String item, int num, double price) {
        event("use", item, num, price);
    }

    @Override
    public void bonus(String item, int num, double price, int trigger) {
        event("bonus", item, num, price, trigger);
    }

    @Override
    public void login(String userID) {
        event("login", userID);
    }

    @Override
    public void logout() {
        event("logout");
    }

    @Override
    public void levelup(int level) {
        event("levelup", level);
    }
}
