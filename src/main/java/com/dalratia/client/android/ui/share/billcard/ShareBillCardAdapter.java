/*
 * Binds the cover list on the share page: items of type 24 use the image row layout and type 23
 * the placeholder layout, and convert dispatches on that type. Taps on either row go to the
 * OnImageItemClickListener, which ShareBillCardActivity implements.
 */
package com.dalratia.client.android.ui.share.billcard;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.entities.coverimage.CoverImageBean;

import java.util.List;

public class ShareBillCardAdapter extends BaseMultiItemQuickAdapter<CoverImageBean, BaseViewHolder> {

    private final OnImageItemClickListener clickListener;

    public ShareBillCardAdapter(List<CoverImageBean> data, OnImageItemClickListener clickListener) {
        super(data);
        this.clickListener = clickListener;
        addItemType(24, R.layout.layout_share_image_item);
        addItemType(23, R.layout.layout_share_no_image_item);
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
            // Types other than 24 and 23 are left unbound.
            default:
                break;
        }
    }

    private void bindNoImageItem(BaseViewHolder helper, CoverImageBean item) {
        helper.getView(R.id.share_no_image_item).setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onNoImageClick();
            }
        });
    }

    private void bindImageItem(BaseViewHolder helper, CoverImageBean item) {
        // The position is captured at bind time and handed to the listener on tap.
        int position = helper.getLayoutPosition();
        // Selected items show their select index in the badge. Unselected ones clear it so a
        // recycled row keeps no old number.
        if (item.isSelect()) {
            helper.setText(R.id.iv_position, "" + item.getSelectIndex());
        } else {
            helper.setText(R.id.iv_position, "");
        }
        helper.getView(R.id.share_image_item).setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onImageClick(item, position);
            }
        });
        ImageLoaderManager.getInstance().loadImageNormal(mContext, helper.getView(R.id.iv_photo), item.getUrl(), R.mipmap.icon_mine_share_default);
    }

    /**
     * Implemented by ShareBillCardActivity; in this adapter onNoImageClick fires only from the
     * placeholder row.
     */
    public interface OnImageItemClickListener {

        void onImageClick(CoverImageBean item, int position);

        void onNoImageClick();
    }
}
