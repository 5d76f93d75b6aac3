/*
 * Marker base shared by the DouDiZhu models; declares nothing of its own.
 */
package com.dalratia.client.android.component.common.dataModel.doudizhu;

import com.dalratia.client.android.component.common.dataModel.base.BaseModel;

public interface DouDiZhuBaseModel extends BaseModel {

}
