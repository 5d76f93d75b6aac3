/*
 * Hooks a player screen raises to its host. It asks for a page of videos, with a load-more flag
 * and a page number, and relays clicks on order, contact, activity and user profile.
 */
package com.dalratia.client.android.ui.home.video.callback;

import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;

public interface PlayerEventCallback {

    void getPlayerData(boolean isLoadMore, int requestPageNo);

    void onClickOrder(VideoListInfoVO playingData);

    void onClickCallMe(VideoListInfoVO videoInfo);

    void onClickActive(AddressBean address);

    void onClickUserInfo(String clickUid);


}
