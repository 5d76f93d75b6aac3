/*
 * Describes which fields a form shows, together with a hint text, as one content model. Every show
 * flag starts true, so any flag that is never set leaves its field shown. Through the
 * VideoCardBaseModel methods the hint serves as the description, the item type is 0 and every
 * other value is null.
 */
package com.dalratia.client.android.component.network.entities.videocard;

import com.dalratia.client.android.component.common.dataModel.videocard.VideoCardBaseModel;

import java.io.Serializable;

public class FormHintBean implements Serializable, VideoCardBaseModel {
    private boolean showAddress = true;
    private boolean showMobile = true;
    private boolean showMrMs = true;
    private boolean showName = true;
    private boolean showRemark = true;
    private boolean showWechatNo = true;
    private String hint;

    public boolean isShowAddress() {
        return showAddress;
    }

    public void setShowAddress(boolean showAddress) {
        this.showAddress = showAddress;
    }

    public boolean isShowMobile() {
        return showMobile;
    }

    public void setShowMobile(boolean showMobile) {
        this.showMobile = showMobile;
    }

    public boolean isShowMrMs() {
        return showMrMs;
    }

    public void setShowMrMs(boolean showMrMs) {
        this.showMrMs = showMrMs;
    }

    public boolean isShowName() {
        return showName;
    }

    public void setShowName(boolean showName) {
        this.showName = showName;
    }

    public boolean isShowRemark() {
        return showRemark;
    }

    public void setShowRemark(boolean showRemark) {
        this.showRemark = showRemark;
    }

    public boolean isShowWechatNo() {
        return showWechatNo;
    }

    public void setShowWechatNo(boolean showWechatNo) {
        this.showWechatNo = showWechatNo;
    }

    public String getHint() {
        // A null hint is turned into an empty string, so neither getHint nor getDescription ever
        // returns null.
        return null == hint ? "" : hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Title, image, source, source icon and promotion content have no counterpart in this model
     * and always come back as null.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        // Goes through getHint rather than the field, so the description is "" when no hint was
        // set.
        return this.getHint();
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public String getSourceIcon() {
        return null;
    }

    @Override
    public String getPromotionContent() {
        return null;
    }
}
