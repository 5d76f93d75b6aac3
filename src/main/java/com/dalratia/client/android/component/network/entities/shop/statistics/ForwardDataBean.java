/*
 * Holds a shop's share and forward statistics as int counts, each beside a change-rate field.
 * ForwardDataResult carries it alone, and StatisticDataBean carries it as forwardShareVo. Its
 * accessors only store and return single fields, so no count is derived from another.
 */
package com.dalratia.client.android.component.network.entities.shop.statistics;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so Java computes one from the class shape, and
 * any field or method change breaks reading older serialized forms. Every field starts at 0 on a
 * new instance.
 */
public class ForwardDataBean implements Serializable {

    /** 被商家顾客转发-点击次数 */
    private int forward;
    /** 被商家顾客转发-环比 */
    private int forwardChangeRate;
    /** 商家视频被顾客转发-点击次数 */
    private int videoShare;
    /** 商家视频被顾客转发-点击次数-环比 */
    private int videoShareChangeRate;
    /** 商家海报被顾客转发-点击次数 */
    private int posterShare;
    /** 商家海报被顾客转发-点击次数-环比 */
    private int posterShareChangeRate;
    /** 商家个人名片被顾客转发-点击次数 */
    private int nameCardShare;
    /** 商家个人名片被顾客转发-点击次数-环比 */
    private int nameCardShareChangeRate;
    /** 页面分享 */
    private int pageAppShare;
    /** 页面分享-环比 */
    private int pageAppShareChangeRate;

    /**
     * forward is stored as its own number; nothing here sums videoShare, posterShare,
     * nameCardShare or pageAppShare into it.
     */
    public int getForward() {
        return forward;
    }

    public void setForward(int forward) {
        this.forward = forward;
    }

    public int getVideoShare() {
        return videoShare;
    }

    public void setVideoShare(int videoShare) {
        this.videoShare = videoShare;
    }

    public int getPosterShare() {
        return posterShare;
    }

    public void setPosterShare(int posterShare) {
        this.posterShare = posterShare;
    }

    public int getNameCardShare() {
        return nameCardShare;
    }

    public void setNameCardShare(int nameCardShare) {
        this.nameCardShare = nameCardShare;
    }

    public int getForwardChangeRate() {
        return forwardChangeRate;
    }

    public void setForwardChangeRate(int forwardChangeRate) {
        this.forwardChangeRate = forwardChangeRate;
    }

    public int getVideoShareChangeRate() {
        return videoShareChangeRate;
    }

    public void setVideoShareChangeRate(int videoShareChangeRate) {
        this.videoShareChangeRate = videoShareChangeRate;
    }

    public int getPosterShareChangeRate() {
        return posterShareChangeRate;
    }

    public void setPosterShareChangeRate(int posterShareChangeRate) {
        this.posterShareChangeRate = posterShareChangeRate;
    }

    public int getNameCardShareChangeRate() {
        return nameCardShareChangeRate;
    }

    public void setNameCardShareChangeRate(int nameCardShareChangeRate) {
        this.nameCardShareChangeRate = nameCardShareChangeRate;
    }

    /**
     * pageAppShare and its rate have getters only; no code here writes them, so they read 0 unless
     * set by reflective access.
     */
    public int getPageAppShare() {
        return pageAppShare;
    }

    public int getPageAppShareChangeRate() {
        return pageAppShareChangeRate;
    }
}
