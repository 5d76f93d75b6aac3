/*
 * Common root for data models; adds nothing beyond MultiItemEntity's getItemType.
 */
package com.dalratia.client.android.component.common.dataModel.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface BaseModel extends MultiItemEntity {

}
