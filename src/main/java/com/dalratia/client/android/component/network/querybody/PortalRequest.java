/*
 * Serializable holder for a uid, an address and paging values, optionally built around a request
 * id. The paging fields are stored as Integer, so they start null, but their getters and setters
 * use int.
 */
package com.dalratia.client.android.component.network.querybody;

import com.dalratia.client.android.component.network.entities.AddressBean;

import java.io.Serializable;

public class PortalRequest implements Serializable {
    private String uid;
    private AddressBean address;
    /**
     * Boxed Integer, so it stays null until setPageNum is called; pageSize works the same way.
     */
    private Integer pageNum;
    private Integer pageSize;
    private String requestId;

    public PortalRequest() {
    }

    public PortalRequest(String requestId) {
        this.requestId = requestId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    /**
     * Call only after setPageNum, because this unboxes the Integer field and throws
     * NullPointerException while it is null; getPageSize has the same rule.
     */
    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
