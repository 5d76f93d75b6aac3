/*
 * Read-only contract exposing a title, number and change as strings, plus the isAdd flag.
 */
package com.dalratia.client.android.component.common.dataModel.business;

import com.dalratia.client.android.component.common.dataModel.base.BaseModel;

public interface BusinessDataModel extends BaseModel {

    String getTitle();

    String getNum();

    String getChange();

    boolean isAdd();
}
