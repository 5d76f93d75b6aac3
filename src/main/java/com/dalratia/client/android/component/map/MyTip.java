package com.dalratia.client.android.component.map;

import com.amap.api.services.help.Tip;

/**
 * A place near the user in the publish location list: a tip with its distance from the user (m)
 * and the name of an activity running there. Sorted nearest first.
 */
public class MyTip extends Tip implements Comparable<MyTip> {

    private double distance;
    private String activeName;

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    @Override
    public int compareTo(MyTip other) {
        return Double.compare(distance, other.distance);
    }
}
