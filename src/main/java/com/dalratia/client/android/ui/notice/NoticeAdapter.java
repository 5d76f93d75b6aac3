/*
 * Binds notice category rows for NoticeActivity and passes row taps back through
 * OnNoticeClickListener. It registers a single view type, 17, mapped to layout_notice_item.
 */
package com.dalratia.client.android.ui.notice;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.dataModel.notice.NoticeModel;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;

import java.util.List;

public class NoticeAdapter extends BaseMultiItemQuickAdapter<NoticeModel, BaseViewHolder> {
    private OnNoticeClickListener listener;

    public NoticeAdapter(List<NoticeModel> data, OnNoticeClickListener listener) {
        super(data);
        this.listener = listener;
        // Only this type has a layout, and convert binds nothing for rows of any other type.
        addItemType(17, R.layout.layout_notice_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeModel item) {
        switch (helper.getItemViewType()) {
            case 17:
                bindNotice(helper, item);
                break;
        }
    }

    private void bindNotice(BaseViewHolder helper, NoticeModel item) {
        // The listener is set again on every bind and reads getLayoutPosition at tap time, so a
        // recycled holder reports the row it currently shows.
        helper.getView(R.id.notice_container).setOnClickListener(v -> listener.onNoticeClick(item, helper.getLayoutPosition()));
        ImageView iconView = helper.getView(R.id.notice_icon);
        helper.setText(R.id.notice_title, item.getName());
        // Unread badge rules: 0 hides it, 1 to 99 show the number, and anything above is capped,
        // so 150 shows "99+".
        if (item.getNotReadNum() == 0) {
            helper.setVisible(R.id.notice_num, false);
        } else {
            helper.setVisible(R.id.notice_num, true);
            helper.setText(R.id.notice_num, item.getNotReadNum() > 99 ? "99+" : (item.getNotReadNum() + ""));
        }
        helper.setText(R.id.notice_des, item.getDescription());
        // Order-type rows use a bundled icon; all other rows load item.getIcon() through
        // ImageLoaderManager.
        if (item.isOrderType()) {
            iconView.setImageResource(R.mipmap.icon_notice_order_item);
        } else {
            ImageLoaderManager.getInstance().loadImageNormalCenterInside(mContext, iconView, item.getIcon(), 0);
        }
    }

    public interface OnNoticeClickListener {
        void onNoticeClick(NoticeModel item, int layoutPosition);
    }
}
