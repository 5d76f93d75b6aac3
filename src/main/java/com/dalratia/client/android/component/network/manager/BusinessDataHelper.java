/*
 * Holds, as a process-wide singleton, the location-based business video groups for the current
 * user and the position of the group being played. A caller sets the address first.
 * requestBusiness then asks BusinessApi for the groups of that city and province, caches them and
 * forwards the success, error and finish callbacks. getPlayerData later reads one group's videos
 * by modelPosition. Address, position and category persist across requests until overwritten, and
 * clearData drops only the cached groups.
 */
package com.dalratia.client.android.component.network.manager;

import com.dalratia.client.android.component.network.apis.BusinessApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.component.network.entities.business.BusinessBean;
import com.dalratia.client.android.component.network.entities.business.BusinessVideoList;

import java.util.ArrayList;
import java.util.List;

public class BusinessDataHelper {
    private static BusinessDataHelper instance;
    /**
     * Replaced only by a successful response that carries data, and null until then or after
     * clearData.
     */
    private List<BusinessBean> businessVideo;
    private AddressBean addressBean;
    private int modelPosition;
    private int categoryId;
    private String categoryName;

    private BusinessDataHelper() {
    }


    public static BusinessDataHelper getInstance() {
        if (instance == null) {
            synchronized (BusinessDataHelper.class) {
                if (instance == null) {
                    instance = new BusinessDataHelper();
                }
            }
        }
        return instance;
    }

    public List<BusinessBean> getBusinessVideol() {
        return businessVideo;
    }

    public void requestBusiness(CommonCallback<BusinessVideoList> commonCallback) {
        // Without an address no request is sent. The caller gets only onDataError with code 404
        // and a fixed message, and no onFinish.
        if (addressBean == null) {
            commonCallback.onDataError(404, "暂时没有数据,请稍后再试");
            return;
        }

        BusinessApi.requestBusiness(addressBean.getCity(), addressBean.getProvince(), UserCache.getUserId(), new CommonCallback<BusinessVideoList>() {
            @Override
            public void onDataSuccess(BusinessVideoList result) {
                super.onDataSuccess(result);
                // A response without data leaves the previously cached groups in place while still
                // reporting success to the caller.
                if (result.getData() != null) {
                    businessVideo = result.getData().getAllData();
                }
                if (commonCallback != null) {
                    commonCallback.onDataSuccess(result);
                }
            }

            @Override
            public void onDataError(int error, String errorMessage) {
                super.onDataError(error, errorMessage);
                if (commonCallback != null) {
                    commonCallback.onDataError(error, errorMessage);

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (commonCallback != null) {
                    commonCallback.onFinish();
                }
            }
        });
    }

    public AddressBean getAddressBean() {
        return addressBean;
    }

    public void setAddressBean(AddressBean addressBean) {
        this.addressBean = addressBean;
    }

    public int getModelPosition() {
        return modelPosition;
    }

    public void setModelPosition(int modelPosition) {
        this.modelPosition = modelPosition;
    }

    /**
     * Returns the video list of the group at modelPosition, or a new empty list when nothing is
     * cached or the position is out of range. For example, with three groups cached, a position of
     * 3 or -1 yields an empty list.
     */
    public List<? extends VideoListInfoVO> getPlayerData() {
        if (businessVideo != null
                && !businessVideo.isEmpty()
                && modelPosition >= 0
                && modelPosition < businessVideo.size()) {
            return businessVideo.get(modelPosition).getData();
        }
        return new ArrayList<>();
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Keeps the address, position and category, so a following requestBusiness reuses them.
     */
    public void clearData() {
        businessVideo = null;
    }


    /**
     * Delegates to the static BusinessApi, the same calls the order and recommendation helpers
     * make.
     */
    public void setTag(String tag) {
        BusinessApi.setTag(tag);
    }

    public void cancelAllRequest() {
        BusinessApi.cancelRequestByTag();
    }

}
