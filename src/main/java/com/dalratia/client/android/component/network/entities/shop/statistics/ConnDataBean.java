/*
 * Holds one snapshot of a shop's customer interaction statistics as plain int fields, each count
 * sitting beside a change-rate field for the same metric. The class has no logic of its own:
 * setters store a value and getters hand it back unchanged, so whatever fills the object decides
 * what every number means. ConnDataResult carries one instance as its data, and StatisticDataBean
 * carries one as connVo alongside the rank and forward beans. No method reads or writes more than
 * one field, so nothing links a count to its rate.
 */
package com.dalratia.client.android.component.network.entities.shop.statistics;

import java.io.Serializable;

/**
 * An instance made by the implicit no-arg constructor starts with every field at 0, so a metric
 * that is never set reads as 0 and cannot be told apart from a real zero count or an unchanged
 * rate. The class is Serializable but declares no serialVersionUID, so Java derives one from the
 * class shape. Adding, removing or renaming a field or method changes that value, and previously
 * serialized instances then fail to deserialize with InvalidClassException.
 */
public class ConnDataBean implements Serializable {
    /**
     * 顾客点击次数
     **/
    private int conn;
    /**
     * 顾客点击环比
     **/
    private int connChangeRate;
    /**
     * 访问商家页次数
     **/
    private int page;
    /**
     * 访问商家页次数环比
     **/
    private int pageChangeRate;
    /**
     * 点击相关页总次数
     **/
    private int contact;
    /**
     * 点击相关页环比
     **/
    private int contactChangeRate;
    /**
     * 点击地图导航次数
     **/
    private int map;
    /**
     * 点击地图导航次数环比
     **/
    private int mapChangeRate;
    /**
     * 点击 QRcode 次数
     **/
    private int qr;
    /**
     * 点击 QRcode 次数环比
     **/
    private int qrChangeRate;
    /**
     * 点击拨打电话次数
     **/
    private int phone;
    /**
     * 点击拨打电话次数环比
     **/
    private int phoneChangeRate;
    /**
     * 点击网站次数
     **/
    private int website;
    /**
     * 点击网站次数环比
     **/
    private int websiteChangeRate;
    /**
     * 点击粉丝数
     **/
    private int fan;
    /**
     * 点击粉丝数环比
     **/
    private int fanChangeRate;
    /**
     * 点击私人名片次数
     **/
    private int effect;
    /**
     * 点击私人名片次数环比
     **/
    private int effectChangeRate;
    /**
     * 点击手机次数
     **/
    private int mobile;
    /**
     * 点击手机次数环比
     **/
    private int mobileChangeRate;

    /*************************************交易成交卡***********************************/
    /**
     * 打开联系卡的数
     **/
    private int connCardOpen;
    /**
     * 打开联系卡的数环比
     **/
    private int connCardOpenChangRate;
    /**
     * 打开连接卡的数量
     **/
    private int linkCardOpen;
    /**
     * 打开连接卡的数量环比
     **/
    private int linkCardOpenChangRate;
    /**
     * 点击连接卡的数量
     **/
    private int linkCardClick;
    /**
     * 点击连接卡的数量环比
     **/
    private int linkCardClickChangeRate;
    /**
     * 打开表单卡的次数
     **/
    private int formCardOpen;
    /**
     * 打开表单卡的次数环比
     **/
    private int formCardOpenChangRate;
    /**
     * 点击表单卡的次数
     **/
    private int formCardClick;
    /**
     * 点击表单卡的次数环比
     **/
    private int formCardClickChangeRate;
    /**
     * 打开小程序卡的次数
     **/
    private int mpCardOpen;
    /**
     * 打开小程序卡的次数环比
     **/
    private int mpCardOpenChangRate;
    /**
     * 点击小程序卡的次数
     **/
    private int mpCardClick;
    /**
     * 点击小程序卡的次数环比
     **/
    private int mpCardClickChangeRate;
    /**
     * 打开客服卡的次数
     **/
    private int csCardOpen;
    /**
     * 打开客服卡的次数环比
     **/
    private int csCardOpenChangRate;
    /**
     * 点击客服卡的次数
     **/
    private int csCardClick;
    /**
     * 点击客服卡的次数环比
     **/
    private int csCardClickChangeRate;

    /**
     * 打开商品卡的次数
     **/
    private int prodCardOpen;
    /**
     * 打开商品卡的次数环比
     **/
    private int prodCardOpenChangRate;
    /**
     * 点击商品卡的次数
     **/
    private int prodCardClick;
    /**
     * 点击商品卡的次数环比
     **/
    private int prodCardClickChangeRate;

    /**
     * 企业微信点击次数
     **/
    private int wxWorkClick;
    /**
     * 企业微信点击次数环比
     **/
    private int wxWorkClickChangeRate;

    /**
     * The wxWork click count and its rate have getters but no setters, and no code in this class
     * writes them; being private, they change only through reflective access and otherwise read 0.
     */
    public int getWxWorkClick() {
        return wxWorkClick;
    }

    public int getWxWorkClickChangeRate() {
        return wxWorkClickChangeRate;
    }

    public int getEffect() {
        return effect;
    }

    /**
     * Stores the value as given with no range check, and never touches the paired rate: after
     * setEffect(50) on a fresh instance, getEffectChangeRate still returns 0.
     */
    public void setEffect(int effect) {
        this.effect = effect;
    }

    public int getEffectChangeRate() {
        return effectChangeRate;
    }

    /**
     * Any int is accepted, including negatives, so a rate such as -20 is kept and returned as is
     * by getEffectChangeRate.
     */
    public void setEffectChangeRate(int effectChangeRate) {
        this.effectChangeRate = effectChangeRate;
    }

    public int getMobile() {
        return mobile;
    }

    public void setMobile(int mobile) {
        this.mobile = mobile;
    }

    public int getMobileChangeRate() {
        return mobileChangeRate;
    }

    public void setMobileChangeRate(int mobileChangeRate) {
        this.mobileChangeRate = mobileChangeRate;
    }

    /**
     * phone and mobile are separate fields with their own setters; no method combines them, so a
     * total of both has to be computed by the caller.
     */
    public int getPhone() {
        return phone;
    }

    public void setPhone(int phone) {
        this.phone = phone;
    }

    public int getPhoneChangeRate() {
        return phoneChangeRate;
    }

    public void setPhoneChangeRate(int phoneChangeRate) {
        this.phoneChangeRate = phoneChangeRate;
    }

    public int getWebsite() {
        return website;
    }

    public void setWebsite(int website) {
        this.website = website;
    }

    public int getWebsiteChangeRate() {
        return websiteChangeRate;
    }

    public void setWebsiteChangeRate(int websiteChangeRate) {
        this.websiteChangeRate = websiteChangeRate;
    }

    public int getQr() {
        return qr;
    }

    public void setQr(int qr) {
        this.qr = qr;
    }

    public int getQrChangeRate() {
        return qrChangeRate;
    }

    public void setQrChangeRate(int qrChangeRate) {
        this.qrChangeRate = qrChangeRate;
    }

    /**
     * Card metrics start here: the link, form, mp, cs and prod cards each have an open count and a
     * click count, each with its own rate, while connCardOpen has only an open pair. No method
     * compares open and click counts, so nothing here keeps clicks at or below opens.
     */
    public int getLinkCardOpen() {
        return linkCardOpen;
    }

    public void setLinkCardOpen(int linkCardOpen) {
        this.linkCardOpen = linkCardOpen;
    }

    /**
     * Every card open-rate field and its accessors are spelled ChangRate, while the click-rate
     * ones are spelled ChangeRate; code that looks these up by name has to use the exact spelling.
     */
    public int getLinkCardOpenChangRate() {
        return linkCardOpenChangRate;
    }

    public void setLinkCardOpenChangRate(int linkCardOpenChangRate) {
        this.linkCardOpenChangRate = linkCardOpenChangRate;
    }

    public int getLinkCardClick() {
        return linkCardClick;
    }

    public void setLinkCardClick(int linkCardClick) {
        this.linkCardClick = linkCardClick;
    }

    public int getLinkCardClickChangeRate() {
        return linkCardClickChangeRate;
    }

    public void setLinkCardClickChangeRate(int linkCardClickChangeRate) {
        this.linkCardClickChangeRate = linkCardClickChangeRate;
    }

    public int getFormCardOpen() {
        return formCardOpen;
    }

    public void setFormCardOpen(int formCardOpen) {
        this.formCardOpen = formCardOpen;
    }

    public int getFormCardOpenChangRate() {
        return formCardOpenChangRate;
    }

    public void setFormCardOpenChangRate(int formCardOpenChangRate) {
        this.formCardOpenChangRate = formCardOpenChangRate;
    }

    public int getFormCardClick() {
        return formCardClick;
    }

    public void setFormCardClick(int formCardClick) {
        this.formCardClick = formCardClick;
    }

    public int getFormCardClickChangeRate() {
        return formCardClickChangeRate;
    }

    public void setFormCardClickChangeRate(int formCardClickChangeRate) {
        this.formCardClickChangeRate = formCardClickChangeRate;
    }

    public int getMpCardOpen() {
        return mpCardOpen;
    }

    public void setMpCardOpen(int mpCardOpen) {
        this.mpCardOpen = mpCardOpen;
    }

    public int getMpCardOpenChangRate() {
        return mpCardOpenChangRate;
    }

    public void setMpCardOpenChangRate(int mpCardOpenChangRate) {
        this.mpCardOpenChangRate = mpCardOpenChangRate;
    }

    public int getMpCardClick() {
        return mpCardClick;
    }

    public void setMpCardClick(int mpCardClick) {
        this.mpCardClick = mpCardClick;
    }

    public int getMpCardClickChangeRate() {
        return mpCardClickChangeRate;
    }

    public void setMpCardClickChangeRate(int mpCardClickChangeRate) {
        this.mpCardClickChangeRate = mpCardClickChangeRate;
    }

    public int getCsCardOpen() {
        return csCardOpen;
    }

    public void setCsCardOpen(int csCardOpen) {
        this.csCardOpen = csCardOpen;
    }

    public int getCsCardOpenChangRate() {
        return csCardOpenChangRate;
    }

    public void setCsCardOpenChangRate(int csCardOpenChangRate) {
        this.csCardOpenChangRate = csCardOpenChangRate;
    }

    public int getCsCardClick() {
        return csCardClick;
    }

    public void setCsCardClick(int csCardClick) {
        this.csCardClick = csCardClick;
    }

    public int getCsCardClickChangeRate() {
        return csCardClickChangeRate;
    }

    public void setCsCardClickChangeRate(int csCardClickChangeRate) {
        this.csCardClickChangeRate = csCardClickChangeRate;
    }

    public int getConnCardOpenChangRate() {
        return connCardOpenChangRate;
    }

    public void setConnCardOpenChangRate(int connCardOpenChangRate) {
        this.connCardOpenChangRate = connCardOpenChangRate;
    }

    /**
     * connChangeRate is stored apart from conn, so a caller that changes conn through setConn must
     * also set this rate if the two are meant to agree.
     */
    public int getConnChangeRate() {
        return connChangeRate;
    }

    public void setConnChangeRate(int connChangeRate) {
        this.connChangeRate = connChangeRate;
    }

    public int getMapChangeRate() {
        return mapChangeRate;
    }

    public void setMapChangeRate(int mapChangeRate) {
        this.mapChangeRate = mapChangeRate;
    }

    public int getFanChangeRate() {
        return fanChangeRate;
    }

    public void setFanChangeRate(int fanChangeRate) {
        this.fanChangeRate = fanChangeRate;
    }

    public int getPageChangeRate() {
        return pageChangeRate;
    }

    public void setPageChangeRate(int pageChangeRate) {
        this.pageChangeRate = pageChangeRate;
    }

    public int getContactChangeRate() {
        return contactChangeRate;
    }

    public void setContactChangeRate(int contactChangeRate) {
        this.contactChangeRate = contactChangeRate;
    }

    public int getConnCardOpen() {
        return connCardOpen;
    }

    public void setConnCardOpen(int connCardOpen) {
        this.connCardOpen = connCardOpen;
    }

    /**
     * conn is a stored number, not a sum: nothing here adds page, contact, map, qr, phone,
     * website, fan, effect or mobile into it. For example, setting page to 3 and map to 4 on a
     * fresh instance leaves getConn at 0.
     */
    public int getConn() {
        return conn;
    }

    public void setConn(int conn) {
        this.conn = conn;
    }

    public int getMap() {
        return map;
    }

    public void setMap(int map) {
        this.map = map;
    }

    public int getFan() {
        return fan;
    }

    public void setFan(int fan) {
        this.fan = fan;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getContact() {
        return contact;
    }

    public void setContact(int contact) {
        this.contact = contact;
    }

    /**
     * The prod card pair follows the same open and click layout as the other cards and, like them,
     * is not folded into conn or any other total.
     */
    public int getProdCardOpen() {
        return prodCardOpen;
    }

    public void setProdCardOpen(int prodCardOpen) {
        this.prodCardOpen = prodCardOpen;
    }

    public int getProdCardOpenChangRate() {
        return prodCardOpenChangRate;
    }

    public void setProdCardOpenChangRate(int prodCardOpenChangRate) {
        this.prodCardOpenChangRate = prodCardOpenChangRate;
    }

    public int getProdCardClick() {
        return prodCardClick;
    }

    public void setProdCardClick(int prodCardClick) {
        this.prodCardClick = prodCardClick;
    }

    public int getProdCardClickChangeRate() {
        return prodCardClickChangeRate;
    }

    /**
     * Like every other setter here, it replaces one field outright and returns nothing, so setters
     * can be called in any order with the same result.
     */
    public void setProdCardClickChangeRate(int prodCardClickChangeRate) {
        this.prodCardClickChangeRate = prodCardClickChangeRate;
    }
}
