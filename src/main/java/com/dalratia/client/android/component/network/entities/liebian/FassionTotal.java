/*
 * Groups an owner, the current user's entry and a ranked list of user entries into one
 * serializable object, which FassionTotalResult carries as its data.
 */
package com.dalratia.client.android.component.network.entities.liebian;

import java.io.Serializable;
import java.util.List;

public class FassionTotal implements Serializable {
    private FassionOwner owner;
    private FassionUserData current;
    /**
     * Stored by reference through setRankList, so later changes to the passed list show up here.
     */
    private List<FassionUserData> rankList;

    public FassionOwner getOwner() {
        return owner;
    }

    public void setOwner(FassionOwner owner) {
        this.owner = owner;
    }

    public FassionUserData getCurrent() {
        return current;
    }

    public void setCurrent(FassionUserData current) {
        this.current = current;
    }

    public List<FassionUserData> getRankList() {
        return rankList;
    }

    public void setRankList(List<FassionUserData> rankList) {
        this.rankList = rankList;
    }
}
