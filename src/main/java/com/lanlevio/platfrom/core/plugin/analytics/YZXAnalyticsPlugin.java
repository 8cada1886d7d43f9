/*
 * Game event hooks for levels, tasks, payments, items, account and level-up. IDs are strings,
 * money and prices are doubles, and counts are ints.
 */
package com.lanlevio.platfrom.core.plugin.analytics;

/**
 * An analytics service that YZXAnalytics passes the game's events to.
 */
public interface YZXAnalyticsPlugin {
    void startLevel(String levelID);

    void failLevel(String levelID);

    void finishLevel(String levelID);

    void startTask(String taskID, String taskType);

    void failTask(String taskID);

    void finishTask(String taskID);

    /**
     * Unlike pay, this carries an order ID and a currency type but no coin count.
     */
    void payRequest(String orderID, String iapID, double currencyAmount, String currencyType);

    void pay(String iapID, double money, int coinNum);

    void buy(String item, int num, double price);

    void use(String item, int num, double price);

    void bonus(String item, int num, double price, int trigger);

    void login(String userID);

    void logout();

    void levelup(int level);
}
