/*
 * Paging request for one user's records. The setters take int while the fields are Integer, so an
 * unset field stays null and can be told apart from 0.
 */
package com.dalratia.client.android.component.network.querybody;

/**
 * Paging of the integral records (invite, withdraw, score) of a user id.
 */
public class RecordRequest {

    private String id;
    private Integer pageNumber;
    private Integer pageSize;

    public String getId() {
        return id;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
