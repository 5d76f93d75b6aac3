/*
 * Adapts a VideoListInfoVO to BusinessVideoItemModel by exposing its description, nickname, cover,
 * avatar and orientation under the interface's names. It adds an order flag plus the category name
 * and id that BusinessBean.getData stamps onto each item. Its list row type is fixed at 15.
 */
package com.dalratia.client.android.component.network.entities.business;

import com.dalratia.client.android.component.common.dataModel.business.BusinessVideoItemModel;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;

public class BusinessOrderVideoItem extends VideoListInfoVO implements BusinessVideoItemModel {

    private boolean isOrderVideo;

    @Override
    public String getVideoDes() {
        return description;
    }

    @Override
    public String getUsername() {
        return nickName;
    }

    @Override
    public boolean isHorizontalImage() {
        return isHorizontal();
    }

    /**
     * Calls equals on the id from UserCache, so a null uid simply gives false.
     */
    @Override
    public boolean isUserVideo() {
        return UserCache.getUserId().equals(uid);
    }

    @Override
    public String getVideoCoverUrl() {
        return coverUrl;
    }


    @Override
    public String getUserImageUrl() {
        return avatar;
    }

    public boolean isOrderVideo() {
        return isOrderVideo;
    }

    public void setOrderVideo(boolean orderVideo) {
        isOrderVideo = orderVideo;
    }

    /**
     * Empty until BusinessBean.getData copies its category onto this item.
     */
    private String categoryName;

    private int categoryId;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public int getItemType() {
        return 15;
    }
}
