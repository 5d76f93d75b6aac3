/*
 * Event posted on EventBus when a city is tapped in the search screen, carrying the chosen
 * AddressBean.
 */
package com.dalratia.client.android.ui.business;

import com.dalratia.client.android.component.network.entities.AddressBean;

/**
 * 选择城市后的回调
 */
public class EventCitySelectData {

    private AddressBean addressBean;

    public AddressBean getAddressBean() {
        return addressBean;
    }

    public void setAddressBean(AddressBean addressBean) {
        this.addressBean = addressBean;
    }
}
