/*
 * Models one selectable relation entry whose behavior depends on its RelationInfoType. Setting the
 * data bean runs checkToSetUserInfo. For RELATION_CARD, that step resolves either the current user
 * or a shop for the bean's uid; for FORM, it marks the form selected. haveCardSelected,
 * getVideoCardId and getConUid then read this derived state, and clearCacheData resets it.
 */
package com.dalratia.client.android.component.network.entities.relation;

import com.dalratia.client.android.component.common.data.conts.RelationInfoType;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.entities.UserInfoBean;
import com.dalratia.client.android.component.network.entities.shop.ShopBean;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardData;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;
import com.dalratia.client.android.component.network.manager.ShopDataHelper;

import java.io.Serializable;

public class RelationSelectItemBean implements Serializable {

    /**
     * May be null. The methods that test it then return false, null or an empty title.
     */
    private RelationInfoType infoType;
    private boolean isSelected;

    private VideoCardDataBaseBean dataBaseBean;
    private UserInfoBean userInfoBean;
    private ShopBean shopBean;

    /**
     * Set by checkToSetUserInfo for FORM once a bean is given. It only counts as a selection
     * together with a non-null data bean.
     */
    private boolean isFormSelected;  // 构造单纯的表单声明信息

    /**
     * Set only through its setter. getConUid falls back to its uid only when no user info is
     * present.
     */
    private VideoCardData videoCardData;   //非自身的数据信息

    public RelationSelectItemBean(RelationInfoType infoType, boolean isSelected){
        this.infoType = infoType;
        this.isSelected = isSelected;
    }

    public RelationInfoType getInfoType() {
        return infoType;
    }

    public String getTitle(){
        return infoType != null ? infoType.getName() : "";
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public VideoCardDataBaseBean getDataBaseBean() {
        return dataBaseBean;
    }

    /**
     * Recomputes the derived user, shop and form state at once, so later reads reflect the new
     * bean.
     */
    public void setDataBaseBean(VideoCardDataBaseBean dataBaseBean) {
        this.dataBaseBean = dataBaseBean;
        checkToSetUserInfo();
    }

    /**
     * For RELATION_CARD, both derived fields are cleared first, so switching beans leaves no stale
     * owner. A bean marked mine takes the cached user info; any other bean takes the shop looked
     * up by its uid. For FORM, a non-null bean sets the flag, but a null bean does not clear it.
     */
    private void checkToSetUserInfo() {
        if (infoType == RelationInfoType.RELATION_CARD) {
            userInfoBean = null;
            shopBean = null;
            if (dataBaseBean != null) {
                if (dataBaseBean.isMine()) {
                    userInfoBean = UserCache.getUserInfoBean();
                } else {
                    shopBean = ShopDataHelper.getInstance().getShopWithUId(dataBaseBean.getUid());
                }
            }
        } else if (infoType == RelationInfoType.FORM && dataBaseBean != null) {
            isFormSelected = true;
        }
    }

    public boolean isFormSelected() {
        return isFormSelected;
    }

    public void setFormSelected(boolean formSelected) {
        isFormSelected = formSelected;
    }

    /**
     * Resets the bean and every derived field but keeps infoType and isSelected.
     */
    public void clearCacheData(){
        isFormSelected = false;
        dataBaseBean = null;
        userInfoBean = null;
        shopBean = null;
        videoCardData = null;
    }

    /**
     * An enum value with no case here leaves the result false. FORM needs both the flag and the
     * bean.
     */
    public boolean haveCardSelected(){
        if (infoType == null) {
            return false;
        }
        boolean result = false;
        switch (infoType) {
            case SECRET_WORD:
            case WX_APP:
            case LINK:
            case GOODS_EXT:
                result = dataBaseBean != null;
                break;
            case RELATION_CARD:
                result = dataBaseBean != null;
                break;
            case FORM:
                result = checkFormSelected();
                break;
        }
        return result;
    }

    public boolean haveSuperiorSelected(){
        if (infoType == RelationInfoType.RELATION_CARD && dataBaseBean != null) {
            return !dataBaseBean.isMine();
        }
        return false;
    }

    public boolean checkFormSelected(){
        return isFormSelected && dataBaseBean != null;
    }

    /**
     * Returns the bean id exactly when haveCardSelected would be true; otherwise it returns null.
     */
    public Integer getVideoCardId(){
        if (infoType == null) {
            return null;
        }
        Integer result = null;
        switch (infoType) {
            case SECRET_WORD:
            case WX_APP:
            case LINK:
            case GOODS_EXT:
                result = dataBaseBean != null ? dataBaseBean.getId() : null;
                break;
            case RELATION_CARD:
                result = dataBaseBean != null ? dataBaseBean.getId() : null;
                break;
            case FORM:
                result = isFormSelected && dataBaseBean != null ? dataBaseBean.getId() : null;
                break;
        }
        return result;
    }

    /**
     * While checkFormSelected holds, the result is null. Otherwise the uid comes from the user
     * info first, then the video card data, then the shop. If none is set, the result is null.
     */
    public String getConUid(){
        String result = null;
        if (checkFormSelected()) {
            return result;
        }
        if (userInfoBean != null) {
            result = userInfoBean.getUid();
        } else if (videoCardData != null) {
            result = videoCardData.getUid();
        } else if (shopBean != null) {
            result = shopBean.getUid();
        }
        return result;
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public ShopBean getShopBean() {
        return shopBean;
    }

    public VideoCardData getVideoCardData() {
        return videoCardData;
    }

    public void setVideoCardData(VideoCardData videoCardData) {
        this.videoCardData = videoCardData;
    }
}
