/*
 * Read-only contract for one video entry in the DouDiZhu lists, made only of getters that return
 * ids and URLs as strings, state as booleans or ints, and display text as CharSequence.
 */
package com.dalratia.client.android.component.common.dataModel.doudizhu;

public interface VideoListInfoV0Model extends DouDiZhuBaseModel {
    boolean isFirstOrder();

    boolean isSecondOrder();

    String getVideoId();

    String getUid();

    /**
     * Text getters return CharSequence, so implementations are not limited to String values.
     */
    CharSequence getVideoDes();

    CharSequence getUsername();

    String getVideoCoverUrl();

    String getUserImageUrl();

    boolean isUserVideo();

    boolean isUserLike();

    CharSequence getLickTxt();

    int getGenderType();

    CharSequence getHotNum();

    int getStatus();

    int getRelationCode();

    boolean isMineVideo();

    CharSequence getFavoriteDes();

    CharSequence getInviteDes();

    CharSequence getOrderNub();

    String getAddressId();

    String getNickName();

    /**
     * 是否横向封面
     */
    boolean isHorizontalImage();
}
