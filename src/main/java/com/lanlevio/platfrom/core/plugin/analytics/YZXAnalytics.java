package com.lanlevio.platfrom.core.plugin.analytics;

import android.app.Activity;

import com.lanlevio.platfrom.imlp.analytics.TracingIOAnalytics;

/**
 * 对外数据统计
 *
 */
public class YZXAnalytics {

    /**
     * Lazy singleton with no locking; the field is public, so outside code can also replace it.
     */
    public static YZXAnalytics instance;
    private YZXAnalyticsPlugin analyticsPlugin;

    public static YZXAnalytics getInstance() {
        if (instance == null){
            instance = new YZXAnalytics();
        }
        return instance;
    }

    /**
     * The context is not used; the only plugin ever set is TracingIOAnalytics.
     */
    public void init(Activity context) {
        analyticsPlugin = new TracingIOAnalytics();
    }

    /**
     * 关卡开始
     *
     * @param levelID
     */
    public void startLevel(String levelID) {
        // Until init has run, every reporting method here returns without doing anything, so
        // events sent before init are dropped without an error.
        if (analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.startLevel(levelID);
    }

    /**
     * 关卡失败
     *
     * @param levelID
     */
    public void failLevel(String levelID) {
        if (analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.failLevel(levelID);
    }

    /**
     * 完成关卡
     *
     * @param levelID
     */
    public void finishLevel(String levelID) {
        if (analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.finishLevel(levelID);
    }

    /**
     * 任务开始
     *
     * @param taskID
     * @param level
     */
    public void startTask(String taskID, String level) {
        if (analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.startTask(taskID, level);
    }

    /**
     * 任务失败
     *
     * @param taskID
     */
    public void failTask(String taskID) {
        if (analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.failTask(taskID);
    }

    /**
     * 任务完成
     *
     * @param taskID
     */
    public void finishTask(String taskID) {
        if (analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.finishTask(taskID);
    }

    /**
     * 支付发起
     *
     * @param orderID   定单ID
     * @param productID 产品ID
     * @param currValue 金额
     * @param unit      货币
     */
    public void payRequest(String orderID, String productID, double currValue, String unit) {
        // Amounts are passed on as a double with no rounding or range check; a negative amount or
        // NaN reaches the plugin as is.
        if (analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.payRequest(orderID, productID, currValue, unit);
    }

    /**
     * 充值完成
     *
     * @param orderID 订单ID
     * @param amount
     * @param type
     */
    public void pay(String orderID, double amount, int type) {
        if (analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.pay(orderID, amount, type);
    }

    /**
     * 游戏币消耗
     *
     * @param acquire   购买物品名称
     * @param amount    数量
     * @param currValue 金额
     */
    public void buy(String acquire, int amount, double currValue) {
        if (analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.buy(acquire, amount, currValue);
    }

    /**
     * 使用游戏币
     *
     * @param item     物品
     * @param siliver  数量
     * @param currency 价格
     */
    public void use(String item, int siliver, double currency) {
        if (analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.use(item, siliver, currency);
    }

    /**
     * 游戏币赠送
     *
     * @param acquire        赠送物品名称
     * @param amount         数量
     * @param currValue      币值
     * @param currValuePrice 价值
     */
    public void bonus(String acquire, int amount, double currValue, int currValuePrice) {
        // currValue is a double but currValuePrice is an int, so callers must not swap the two.
        if (analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.bonus(acquire, amount, currValue, currValuePrice);
    }

    /**
     * 设置用户ID
     *
     * @param userID
     */
    public void login(String userID) {
        if (analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.login(userID);
    }

    /**
     * 登出渠道后，再使用
     */
    public void logout() {
        if (analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.logout();
    }

    public void levelup(int lvl) {
        if (analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.levelup(lvl);
    }
}
