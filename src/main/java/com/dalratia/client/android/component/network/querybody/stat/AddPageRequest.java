/*
 * Page event holder extending StatBaseRequest, adding a page id and an operator id to the
 * inherited stat business id and terminal type.
 */
package com.dalratia.client.android.component.network.querybody.stat;

public class AddPageRequest extends StatBaseRequest {
    private String pageUid;//页面ID
    private String createUid;//操作人id

    public String getPageUid() {
        return pageUid;
    }

    public void setPageUid(String pageUid) {
        this.pageUid = pageUid;
    }

    public String getCreateUid() {
        return createUid;
    }

    public void setCreateUid(String createUid) {
        this.createUid = createUid;
    }
}
