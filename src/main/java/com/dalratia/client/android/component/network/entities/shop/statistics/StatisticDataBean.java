/*
 * Groups the rank, forward and conn statistics beans into one object so a single response can
 * carry them all. Each part is a separate reference that stays null until its setter runs, and
 * reading a count through a null part throws NullPointerException.
 */
package com.dalratia.client.android.component.network.entities.shop.statistics;

import java.io.Serializable;

public class StatisticDataBean implements Serializable {

    private RankDataBean rankVo;

    private ForwardDataBean forwardShareVo;

    private ConnDataBean connVo;

    public RankDataBean getRankVo() {
        return rankVo;
    }

    public void setRankVo(RankDataBean rankVo) {
        this.rankVo = rankVo;
    }

    public ForwardDataBean getForwardShareVo() {
        return forwardShareVo;
    }

    public void setForwardShareVo(ForwardDataBean forwardShareVo) {
        this.forwardShareVo = forwardShareVo;
    }

    public ConnDataBean getConnVo() {
        return connVo;
    }

    public void setConnVo(ConnDataBean connVo) {
        this.connVo = connVo;
    }
}
