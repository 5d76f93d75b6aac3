/*
 * Read-only contract for one video item in a business list; every member is a getter, and
 * getLickTxt returns CharSequence rather than String.
 */
package com.dalratia.client.android.component.common.dataModel.business;

public interface BusinessVideoItemModel extends BusinessBaseModel {

    String getVideoId();

    String getUid();


    String getVideoDes();


    String getBusinessName();

    String getVideoCoverUrl();


    String getPoiId();


    boolean isUserVideo();

    String getCoverUrl();

    boolean isHorizontalImage();

    String getUsername();


    String getUserImageUrl();


    CharSequence getLickTxt();

    String getAddressId();

    int getRelationCode();
}
