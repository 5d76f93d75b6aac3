/*
 * Contract that a personal-page host implements so a data layer can push user info, an address,
 * empty-state and back-view changes into it. It also receives the hand-off from a list to the
 * player, with the full item list, the tapped position, the next page and the adapter. The same
 * host is asked back for the cached publish data through the one method that returns a value.
 */
package com.dalratia.client.android.ui.home.video.callback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.component.network.entities.UserInfoBean;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.component.upload.PublishCacheData;

import java.util.List;

public interface PersonalDataCallback {
    void onUserInfoRefreshFinish(UserInfoBean userInfo);

    void onShowEmptyView();

    void onShowEmptyTip(boolean showLockTip);

    void onShowBackView(boolean show);

    void setAddress(AddressBean address);

    void onItemVideoSkipPlay(boolean isRelease, List<VideoListInfoVO> items, int position, int nextPage, BaseQuickAdapter adapter);

    void onClickEditLayout();

    PublishCacheData getPublishCacheData();
}
