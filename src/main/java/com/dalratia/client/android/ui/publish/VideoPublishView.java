/*
 * Callbacks that VideoPublishPresenter uses to report the results of forwarding, cover image and
 * video upload setup, shop list loading and card copying back to the screen, plus loading control.
 * The presenter calls each method only while getRealView() returns the view.
 */
package com.dalratia.client.android.ui.publish;

import com.dalratia.client.android.component.common.base.BaseView;
import com.dalratia.client.android.component.network.entities.VideoAddressVO;
import com.dalratia.client.android.component.network.entities.VideoForwardBean;
import com.dalratia.client.android.component.network.entities.shop.ShopBean;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;

import java.util.List;

public interface VideoPublishView extends BaseView {
    void onRepeatVideoSuccess(VideoForwardBean bean);

    void onImageLoadSuccess(String imageUrl, String imageId);

    void onVideoAddressLoadSuccess(VideoAddressVO.Data data, String imageUrl);

    void onShopListLoadSuccess(List<ShopBean> list, ShopBean mStartBusinessBean);

    void onDataError(String message);

    void showLoading();

    void hideLoading();

    void onCopySuccess(VideoCardDataBaseBean bean);

    /**
     * Receives the card that was being copied, not a new one, together with the server message.
     */
    void onCopyFailed(VideoCardDataBaseBean bean, String message);
}
