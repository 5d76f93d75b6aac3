/*
 * Read-only contract for a shared video and its users, exposing a video id, cover, visit total,
 * two user lists and two size counts.
 */
package com.dalratia.client.android.component.common.dataModel.business;

import com.dalratia.client.android.component.common.dataModel.base.BaseModel;

import java.util.List;

public interface ShareOrderModel extends BaseModel {
    boolean isMoreThan6();

    String getVideoId();

    String getVideoCome();

    String getVideoCover();

    int getTotalVisit();

    List<ShareOrderUserModel> getUserList();

    List<ShareOrderUserModel> getFormatUserList();

    int getUserTotalSize();

    int getAnotherTotalSize();
}
