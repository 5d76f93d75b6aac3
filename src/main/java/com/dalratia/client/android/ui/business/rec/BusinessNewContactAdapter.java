/*
 * Shows a business's contact entries, one row per UserConnData, using a compact or full layout
 * depending on isSmall. Each row's content text and button label depend on the entry kind, checked
 * in this order: map, mobile, QR, enterprise WeChat, then anything else. Map entries show the
 * place name and its straight-line distance from the current address. Rows whose time range
 * excludes the current time show a rest label, and tapping a row passes its entry to the listener.
 */
package com.dalratia.client.android.ui.business.rec;

import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.map.MapConstants;
import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.component.network.entities.videocard.UserConnData;
import com.dalratia.client.android.utils.AppUtils;
import com.dalratia.client.android.utils.SpannableStringUtils;

import java.util.List;

public class BusinessNewContactAdapter extends BaseQuickAdapter<UserConnData, BaseViewHolder> {

    private final OnBusinessContactItemClickListener listener;
    /**
     * Chooses the row layout and also the size, 22 for compact or 26 for full, passed to
     * setRexSize on map rows.
     */
    private final boolean isSmall;

    public BusinessNewContactAdapter(List<UserConnData> data, OnBusinessContactItemClickListener listener, boolean isSmall) {
        super(isSmall ? R.layout.layout_user_contact_item : R.layout.dialog_contact_new_item, data);
        this.listener = listener;
        this.isSmall = isSmall;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserConnData item) {
        bindContact(helper, item);
    }

    private void bindContact(BaseViewHolder baseViewHolder, UserConnData item) {
        TextView contactBtn = baseViewHolder.getView(R.id.contact_btn);
        contactBtn.setSelected(true);
        ImageLoaderManager.getInstance().loadImageCenterInside(mContext, (ImageView) baseViewHolder.getView(R.id.iv_contact_icon), item.getIcon());
        baseViewHolder.setText(R.id.contact_title, item.getFormatTitle());
        if (item.isMap()) {
            String distance = AppUtils.formatBusinessDistance(getDistance(new LatLng(item.getDetail().getLatitude(), item.getDetail().getLongitude())));
            // The joined name-and-distance text, the four-space separator and the size are passed
            // together to SpannableStringUtils.setRexSize.
            baseViewHolder.setText(R.id.contact_content, SpannableStringUtils.setRexSize(item.getDetail().getPoiName() + "    " + distance, "    ", isSmall ? 22 : 26));
            contactBtn.setText("查看路线");
        } else if (item.isMobile()) {
            contactBtn.setText("拨打");
            baseViewHolder.setText(R.id.contact_content, AppUtils.getFormatPhoneNum(item.getContent()));
        } else if (item.isQr()) {
            baseViewHolder.setText(R.id.contact_content, item.getContent());
            contactBtn.setText(getQrText(item.getTitle()));
        } else if (item.isQyWx()) {
            baseViewHolder.setText(R.id.contact_content, item.getContent());
            contactBtn.setText("添加");
        } else {
            baseViewHolder.setText(R.id.contact_content,item.getContent());
            contactBtn.setText("拨打");
        }
        // setGone shows the rest label only when the entry has a time range and the current time
        // falls outside it. Entries without a range never show it.
        baseViewHolder.setGone(R.id.contact_have_rest, item.isHaveTimeRange() && !checkInTime(item.getTimeRange()));
        // The divider is hidden on the last row; with 3 items, that is the row at position 2.
        baseViewHolder.setVisible(R.id.bottom_line, baseViewHolder.getLayoutPosition() != getData().size() - 1);
        baseViewHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onContactItemClick(item);
            }
        });
    }

    private String getQrText(String title) {
        // Checked in order, so a title containing both 微信 and 公众号 gets 加好友. Null, empty or
        // unmatched titles get 添加.
        if (title == null || title.isEmpty()) {
            return "添加";
        }
        if (title.contains("微信")) {
            return "加好友";
        } else if (title.contains("公众号")) {
            return "关注";
        } else {
            return "添加";
        }
    }

    /**
     * Returns 0 when there is no current address, so map rows then show a formatted zero distance.
     * Otherwise the float distance in metres is truncated to whole metres.
     */
    private static int getDistance(LatLng latLng) {
        int distance = 0;
        AddressBean addressBean = MapConstants.getCurrentAddressBean();
        if (addressBean != null) {
            LatLng here = new LatLng(addressBean.getLatitude(), addressBean.getLongitude());
            distance = (int) AMapUtils.calculateLineDistance(here, latLng);
        }
        return distance;
    }


    private boolean checkInTime(String timeRange) {
        return AppUtils.checkIsInTime(timeRange);
    }

    public interface OnBusinessContactItemClickListener {
        void onContactItemClick(UserConnData connData);
    }
}
