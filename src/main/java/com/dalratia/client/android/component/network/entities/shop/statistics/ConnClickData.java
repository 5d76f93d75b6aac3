package com.dalratia.client.android.component.network.entities.shop.statistics;

/**
 * Clicks on one kind of contact method, with the change against the period before (%).
 */
public class ConnClickData {

    private String name;
    private int num;
    private int change;

    public ConnClickData(String name, int num, int change) {
        this.name = name;
        this.num = num;
        this.change = change;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getChange() {
        return change;
    }
}
