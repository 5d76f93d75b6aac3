/*
 * Serializable form settings made of a bottom hint text and six flags: showName, showMrMs,
 * showMobile, showWechatNo, showAddress and showRemark. Every flag starts true, so a request built
 * from the hint alone shows all six fields until a setter turns one off.
 */
package com.dalratia.client.android.component.network.querybody.videocard;

import java.io.Serializable;

public class AddFormTextRequest implements Serializable {
    private String hint;//底部提示文字
    private boolean showName = true;//姓名
    private boolean showMrMs = true;//Mr_Ms
    private boolean showMobile = true;//手机号
    private boolean showWechatNo = true;//微信号
    private boolean showAddress = true;//公司地址
    private boolean showRemark = true;//备注

    /**
     * Only the hint is needed here; all six flags keep their true defaults.
     */
    public AddFormTextRequest(String hint) {
        this.hint = hint;
    }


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

    /**
     * The hint has a setter but no getter, unlike the six flags.
     */
    public void setHint(String hint) {
        this.hint = hint;
    }
}
