/*
 * Binds order notices into rows of a single registered layout and reports row taps to a listener,
 * which NoticeOrderActivity implements. Each bound row shows the nickname, the formatted creation
 * time, a circular avatar and a cover image. The title and time are marked selected while the
 * notice is unread.
 */
package com.dalratia.client.android.ui.business.notice;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.utils.DateFormatUtils;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.entities.order.OrderNoticeBean;

import java.util.List;

/**
 * 订单消息列表适配器
 */
public class NoticeOrderAdapter extends BaseMultiItemQuickAdapter<OrderNoticeBean, BaseViewHolder> {
    /**
     * The only view type registered in the constructor; convert binds nothing for rows of any
     * other type.
     */
    private static final int TYPE_ORDER = 23;

    private final OnNoticeOrderItemClickListener clickListener;

    public NoticeOrderAdapter(List<OrderNoticeBean> data, OnNoticeOrderItemClickListener clickListener) {
        super(data);
        this.clickListener = clickListener;
        addItemType(TYPE_ORDER, R.layout.layout_notice_item_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderNoticeBean item) {
        switch (helper.getItemViewType()) {
            case TYPE_ORDER:
                bindNoticeOrder(helper, item);
                break;
            default:
                break;
        }
    }

    /**
     * 订单消息通知
     */
    private void bindNoticeOrder(BaseViewHolder helper, OrderNoticeBean item) {
        // The listener is reattached on every bind and reads getLayoutPosition at click time. The
        // position passed on therefore reflects the row's current place, even after data was added
        // or replaced.
        helper.getView(R.id.notice_item_container).setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onNoticeItemClick(item, helper.getLayoutPosition());
            }
        });
        ImageView userIcon = helper.getView(R.id.notice_user_image);
        ImageView videoIcon = helper.getView(R.id.order_video_image);
        TextView title = helper.getView(R.id.notice_title);
        TextView noticeTime = helper.getView(R.id.notice_time);
        // Selected is true only while the notice is unread, so redrawing the row after it is
        // marked read clears it.
        title.setSelected(item.isNoRead());
        noticeTime.setSelected(item.isNoRead());
        title.setText(item.getNickname());
        noticeTime.setText(getFormatTime(item.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));
        ImageLoaderManager.getInstance().loadImageCircle(mContext, userIcon, item.getAvatar());
        // The cover call also passes a default holder image, which the avatar call does not.
        ImageLoaderManager.getInstance().loadImageNormal(mContext, videoIcon, item.getCover_url(), R.mipmap.liebian_default_holder);
    }

    /**
     * The long timestamp is handed straight to DateFormatUtils with whatever pattern the caller
     * chose.
     */
    public String getFormatTime(long time, String pattern) {
        return DateFormatUtils.long2Str(time, pattern);
    }

    public interface OnNoticeOrderItemClickListener {
        void onNoticeItemClick(OrderNoticeBean info, int position);
    }
}
