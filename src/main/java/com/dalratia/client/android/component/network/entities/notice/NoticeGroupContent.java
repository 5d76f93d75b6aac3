/*
 * Notice content for group operations, driven by an integer op type. Its helpers classify the
 * notice from the op type, business id and push text, so opType decides which branch a caller
 * takes.
 */
package com.dalratia.client.android.component.network.entities.notice;

import com.dalratia.client.android.component.common.dataModel.notice.NoticeContentModel;

import java.io.Serializable;

public class NoticeGroupContent implements Serializable, NoticeContentModel {

    /**
     * Defaults to -1, so a payload without an op type fails every op type check below.
     */
    private int opType = -1;
    private String objectUid;
    private long businessId;
    private String adminUid;
    private String text;
    private String push;
    private String shopName;

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public String getObjectUid() {
        return objectUid;
    }

    public void setObjectUid(String objectUid) {
        this.objectUid = objectUid;
    }

    public long getBusinessId() {
        return businessId;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public String getAdminUid() {
        return adminUid;
    }

    public void setAdminUid(String adminUid) {
        this.adminUid = adminUid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isReportNotice() {
        return opType == 5;
    }

    public boolean isNeedToDataPage() {
        if (isReportNotice()) {
            return false;
        }
        // A business id of zero or less blocks the data page. For example, opType 2 with
        // businessId 0 returns false.
        if (businessId <= 0) {
            return false;
        }
        // only op types 0, 3 and 2 lead to a data page
        return opType == 0
                || opType == 3
                || opType == 2;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    /**
     * Needs op type 0 and push text with the given prefix. A null push returns false without being
     * dereferenced.
     */
    public boolean isJoinNewShop() {
        return opType == 0 && push != null && push.startsWith("您已通过");
    }

    public String getShopName() {
        return shopName;
    }
}
