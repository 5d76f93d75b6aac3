/*
 * Marker base for business-list models; declares nothing beyond BaseModel.
 */
package com.dalratia.client.android.component.common.dataModel.business;

import com.dalratia.client.android.component.common.dataModel.base.BaseModel;

public interface BusinessBaseModel extends BaseModel {

}
