/*
 * Each constant pairs a display name, a numeric type from 0 to 6 and an action label.
 */
package com.dalratia.client.android.component.common.data.conts;

/**
 * 联系方式类型
 * 0 联系卡片
 * 1 表单登记
 * 2 链接推广
 * 3 小程序推广
 * 4 口令推广
 * 5 微信小商店
 * 6 微信小商店
 */
public enum RelationInfoType {

    //0 联系卡片
    RELATION_CARD("联系卡片",0,"联系我"),
    //1 表单
    FORM("表单登记",1,"立即登记"),
    //2 链接
    LINK("链接推广",2,"查看详情"),
    //3 小程序
    WX_APP("小程序推广",3,"立即打开"),
    //口令推广
    SECRET_WORD("口令推广",4,"复制口令"),
    //微信小商店
    GOODS_MY("微信小商店",5,"买它"),
    /**
     * GOODS_MY and GOODS_EXT share both name and action, so only getType, 5 or 6, tells them
     * apart.
     */
    GOODS_EXT("微信小商店",6,"买它");

    /**
     * Package-private and non-final, so code in this package can change these values on the shared
     * enum constants.
     */
    String name;
    int type;
    String action;

    RelationInfoType(String name,int type,String action) {
        this.name = name;
        this.type = type;
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
