/*
 * Shows a row of circular avatars, one per FassionVideoShareUser, used as the nested grid inside
 * each BusinessShareOrderAdapter row.
 */
package com.dalratia.client.android.ui.business.data.liebian;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.entities.liebian.FassionVideoShareUser;

import java.util.List;

public class BusinessShareImageOrderAdapter extends BaseMultiItemQuickAdapter<FassionVideoShareUser, BaseViewHolder> {
    public BusinessShareImageOrderAdapter(List<FassionVideoShareUser> data) {
        super(data);
        // Only item type 31 has a layout here, so the list passed in is expected to hold type-31
        // entries.
        addItemType(31, R.layout.layout_business_share_image_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, FassionVideoShareUser item) {
        int itemViewType = helper.getItemViewType();
        // Rows of any other type are left unbound.
        if (itemViewType == 31) {
            bindManager(helper, item);
        }
    }

    private void bindManager(BaseViewHolder helper, FassionVideoShareUser item) {
        // The avatar is loaded through ImageLoaderManager as a circle, with no placeholder given.
        ImageView ivImageView = helper.getView(R.id.iv_imageView);
        ImageLoaderManager.getInstance().loadImageCircle(mContext,ivImageView,item.getAvatar());
    }
}
