/*
 * Binds contact entries into rows of a single view type, with the row layout fixed at construction
 * by the isSmall flag. For each row, bindContact picks the title format and the button label from
 * the entry's kind flags. It also shows a rest marker when the entry has a time range and the
 * current time falls outside it. Row taps go to the optional listener, and the divider is hidden
 * on the last row.
 */
package com.dalratia.client.android.ui.business;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.network.entities.UserContactBean;
import com.dalratia.client.android.utils.AppUtils;
import com.dalratia.client.android.utils.SpannableStringUtils;

import java.util.List;

public class BusinessContactAdapter extends BaseMultiItemQuickAdapter<UserContactBean, BaseViewHolder> {
    private OnBusinessContactItemClickListener listener;
    /**
     * Set once in the constructor and used twice: it picks the row layout, and it picks the size
     * passed when building map titles (20 when small, else 26).
     */
    private boolean isSmall;

    public BusinessContactAdapter(List<UserContactBean> data, OnBusinessContactItemClickListener listener, boolean isSmall) {
        super(data);
        this.listener = listener;
        this.isSmall = isSmall;
        // Only view type 26 is given a layout, so entries must report that type to be shown.
        addItemType(26, isSmall ? R.layout.layout_user_contact_item : R.layout.dialog_contact_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserContactBean item) {
        // Only type 26 is bound; rows of any other type get no data.
        switch (holder.getItemViewType()) {
            case 26:
                bindContact(holder, item);
                break;
        }
    }

    private void bindContact(BaseViewHolder holder, UserContactBean item) {
        TextView contactBtn = holder.getView(R.id.contact_btn);
        contactBtn.setSelected(true);

        // The map check comes first, so an entry flagged as both map and mobile gets the map title
        // rather than the formatted phone number.
        if (item.isOpenMap()) {
            holder.setText(R.id.contact_title, SpannableStringUtils.setRexSize(item.getDataValue(), "    ", isSmall ? 20 : 26));
        } else if (item.isMobile()) {
            holder.setText(R.id.contact_title, item.getName() + "：" + AppUtils.getFormatPhoneNum(item.getDataValue()));
        } else {
            holder.setText(R.id.contact_title, item.getName() + "：" + item.getDataValue());
        }

        // The time check runs only for entries that have a time range, because of the
        // short-circuit. The marker is visible only when there is a range and the current time is
        // outside it.
        holder.setGone(R.id.contact_have_rest, item.isHaveTimeRange() && !checkInTime(item.getTimeRange()));

        // Any entry with a time range gets the call label, whatever its other flags. Only entries
        // without a range fall through to the friend, follow or route labels.
        if (item.isHaveTimeRange()) {
            contactBtn.setText("拨打");
        } else {
            if (item.isWx()) {
                contactBtn.setText("加好友");
            } else if (item.isWxGZH()) {
                contactBtn.setText("关注");
            } else if (item.isOpenMap()) {
                contactBtn.setText("查看路线");
            }
        }

        holder.itemView.setOnClickListener(view -> {
            // The null check lets the adapter be built without a listener; taps then do nothing.
            if (null != listener) {
                listener.onContactItemClick(item);
            }
        });

        // setVisible keeps the divider's space when hiding it. With 3 rows, positions 0 and 1 show
        // the line and position 2 hides it.
        holder.setVisible(R.id.bottom_line, holder.getLayoutPosition() != getData().size() - 1);
        ImageView ivContactIcon = holder.getView(R.id.iv_contact_icon);
        ivContactIcon.setImageResource(item.getResId());
    }

    /**
     * Delegates the range test to AppUtils; only called when the entry has a time range.
     */
    private boolean checkInTime(String timeRange) {
        return AppUtils.checkIsInTime(timeRange);
    }

    public interface OnBusinessContactItemClickListener {
        /**
         * 点击加好友、电话等
         */
        void onContactItemClick(UserContactBean item);
    }
}
