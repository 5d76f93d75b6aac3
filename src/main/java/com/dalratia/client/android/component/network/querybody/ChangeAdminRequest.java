/*
 * Plain data holder pairing one business id with two lists of string identifiers, one to demote
 * and one to promote. It does no checks, so null lists, empty lists or one id in both lists pass
 * through unchanged.
 */
package com.dalratia.client.android.component.network.querybody;

import java.util.List;

public class ChangeAdminRequest {

    private long businessId;
    private List<String> demoteList;
    private List<String> promoteList;

    public long getBusinessId() {
        return businessId;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public List<String> getDemoteList() {
        return demoteList;
    }

    public void setDemoteList(List<String> demoteList) {
        this.demoteList = demoteList;
    }

    public List<String> getPromoteList() {
        return promoteList;
    }

    public void setPromoteList(List<String> promoteList) {
        this.promoteList = promoteList;
    }
}
