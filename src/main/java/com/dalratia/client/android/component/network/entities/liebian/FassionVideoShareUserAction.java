package com.dalratia.client.android.component.network.entities.liebian;

import java.io.Serializable;

/**
 * One action of a sharer's visitors (viewed, clicked …), its count and play rate.
 */
public class FassionVideoShareUserAction implements Serializable {

    private String action;
    private int count;
    private int playRate;

    public String getAction() {
        return action;
    }

    public int getCount() {
        return count;
    }

    public int getPlayRate() {
        return playRate;
    }
}
