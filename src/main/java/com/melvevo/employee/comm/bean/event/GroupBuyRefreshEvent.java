/*
 * Event object carrying two flags and a per-product count map; the setter stores, and the getter
 * returns, the same map reference without copying it.
 */
package com.melvevo.employee.comm.bean.event;

import java.util.HashMap;

/**
 * 拼团状态刷新事件
 */
public class GroupBuyRefreshEvent {

    private boolean isRefresh;

    /**
     * Stays null until setBuyNumMap is called, so readers must check it before use.
     */
    private HashMap<Integer,Integer> buyNumMap;//商品拼团数

    private boolean isFinish;

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public HashMap<Integer,Integer> getBuyNumMap() {
        return buyNumMap;
    }

    public void setBuyNumMap(HashMap<Integer,Integer> buyNumMap) {
        this.buyNumMap = buyNumMap;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setIsFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }
}
