/*
 * A VideoListInfoVO marked as a BusinessBaseModel whose list row type is always 16, whatever its
 * itemType field holds.
 */
package com.dalratia.client.android.component.network.entities.business;

import com.dalratia.client.android.component.common.dataModel.business.BusinessBaseModel;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;

public class BusinessOrderRecVideoItem extends VideoListInfoVO implements BusinessBaseModel {

    @Override
    public int getItemType() {
        return 16;
    }
}
