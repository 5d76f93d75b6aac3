/*
 * Lays out cover images for a poster grid, sizing each row's RatioLayout containers from the
 * item's orientation and its position in the list. Type 24 items are images and type 23 is the
 * placeholder; nothing here handles clicks.
 */
package com.dalratia.client.android.ui.share.billcard;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.entities.coverimage.CoverImageBean;
import com.dalratia.client.android.widget.RatioLayout;

import java.util.List;

public class ShareBillImageCardAdapter extends BaseMultiItemQuickAdapter<CoverImageBean, BaseViewHolder> {

    public ShareBillImageCardAdapter(List<CoverImageBean> data) {
        super(data);
        addItemType(24, R.layout.layout_share_bill_image_item);
        addItemType(23, R.layout.layout_share_bill_no_image_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoverImageBean item) {
        switch (helper.getItemViewType()) {
            case 24:
                bindImageItem(helper, item);
                break;
            case 23:
                bindNoImageItem(helper, item);
                break;
            default:
                break;
        }
    }

    private void bindNoImageItem(BaseViewHolder helper, CoverImageBean item) {
        RatioLayout layout = helper.getView(R.id.share_no_image_item);
        // The placeholder is always given ratio 1.45.
        layout.setRatio(1.45f);
    }

    private void bindImageItem(BaseViewHolder helper, CoverImageBean item) {
        int position = helper.getLayoutPosition();
        RatioLayout layout = helper.getView(R.id.share_image_item);
        RatioLayout hLayout = helper.getView(R.id.share_image_horizontal);
        // A lone horizontal item sets the outer layout to 1.675 and the inner one to 0.754. It is
        // the only case that also loads the image into iv_photo_horizontal through
        // loadGsImageNormal.
        if (mData.size() == 1 && item.isHorizontal()) {
            layout.setRatio(1.675f);
            hLayout.setRatio(0.754f);
            ImageLoaderManager.getInstance().loadImageNormal(mContext, helper.getView(R.id.iv_photo), item.getUrl(), R.mipmap.icon_mine_share_default);
            ImageLoaderManager.getInstance().loadGsImageNormal(mContext, helper.getView(R.id.iv_photo_horizontal), item.getUrl());
        } else if ((mData.size() == 2 || (mData.size() == 3 && position == 0) || (mData.size() == 4 && (position == 0 || position == 3)) || (mData.size() == 5 && position == 0))
                && item.isHorizontal()) {
            // Horizontal items get 1.675 on both layouts in these slots: any position when there
            // are 2 items, position 0 with 3 or 5 items, and positions 0 or 3 with 4 items. For
            // example, with 4 items a horizontal item at position 3 gets 1.675, but at position 1
            // it falls through to 0.754.
            layout.setRatio(1.675f);
            hLayout.setRatio(1.675f);
            ImageLoaderManager.getInstance().loadImageNormal(mContext, helper.getView(R.id.iv_photo), item.getUrl(), R.mipmap.icon_mine_share_default);
        } else {
            // Vertical items, and every item in a list longer than five, use 0.754.
            layout.setRatio(0.754f);
            hLayout.setRatio(0.754f);
            ImageLoaderManager.getInstance().loadImageNormal(mContext, helper.getView(R.id.iv_photo), item.getUrl(), R.mipmap.icon_mine_share_default);
        }
    }
}
