/*
 * Holds an address plus a list of business areas sent with it. The list starts as an empty
 * ArrayList, so getBusinessAreaList returns a non-null list unless null is passed to the setter.
 */
package com.dalratia.client.android.component.network.querybody;

import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.component.network.entities.business.BusinessAreaBean;

import java.util.ArrayList;
import java.util.List;

public class UpdateAddressDetailRequest {

    private AddressBean address;
    private List<BusinessAreaBean> businessAreaList = new ArrayList<>();

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public List<BusinessAreaBean> getBusinessAreaList() {
        return businessAreaList;
    }

    /**
     * Stores the caller's list reference as it is, without copying it.
     */
    public void setBusinessAreaList(List<BusinessAreaBean> businessAreaList) {
        this.businessAreaList = businessAreaList;
    }
}
