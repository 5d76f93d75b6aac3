/*
 * Holds three rank metrics, share, play and sale, each as an int with a matching change-rate int,
 * for use as RankDataResult data or as rankVo in StatisticDataBean.
 */
package com.dalratia.client.android.component.network.entities.shop.statistics;

import java.io.Serializable;

public class RankDataBean implements Serializable {

    private int share;//分享量
    private int play;//播放量
    /**
     * Sale is an int like the counts, so it holds whole numbers only and cannot go past
     * Integer.MAX_VALUE.
     */
    private int sale;//销售额
    private int shareChangeRate;//分享量环比
    private int playChangeRate;//播放量环比
    private int saleChangeRate;//销售额环比

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public int getPlay() {
        return play;
    }

    public void setPlay(int play) {
        this.play = play;
    }

    public int getSale() {
        return sale;
    }

    public void setSale(int sale) {
        this.sale = sale;
    }

    public int getShareChangeRate() {
        return shareChangeRate;
    }

    public void setShareChangeRate(int shareChangeRate) {
        this.shareChangeRate = shareChangeRate;
    }

    public int getPlayChangeRate() {
        return playChangeRate;
    }

    public void setPlayChangeRate(int playChangeRate) {
        this.playChangeRate = playChangeRate;
    }

    public int getSaleChangeRate() {
        return saleChangeRate;
    }

    /**
     * Setters store values unchanged, so a negative rate such as -5 is kept as given.
     */
    public void setSaleChangeRate(int saleChangeRate) {
        this.saleChangeRate = saleChangeRate;
    }
}
