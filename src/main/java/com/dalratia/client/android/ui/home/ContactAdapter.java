/*
 * Binds contact rows that show either a map address or a WeChat entry, with a clickable address
 * area. Each bind restores or overrides the text color, then chooses the text from the item type
 * and from whether the list is the user's own. It also picks a type-based drawable and passes it
 * to the image loader along with the item's icon URL. getDistance measures the straight-line
 * distance from the stored current location to the item's coordinates.
 */
package com.dalratia.client.android.ui.home;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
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

public class ContactAdapter extends BaseQuickAdapter<UserConnData, BaseViewHolder> {

    private final Context context;
    private final Boolean isMine;

    public ContactAdapter(List<UserConnData> data, Context context, boolean isMine) {
        super(R.layout.layout_conn_address_item, data);
        this.context = context;
        this.isMine = isMine;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserConnData item) {
        bindContact(helper, item);
    }

    private void bindContact(BaseViewHolder helper, UserConnData item) {
        helper.addOnClickListener(R.id.fl_user_address);
        TextView textView = helper.getView(R.id.tv_text);
        ImageView iconView = helper.getView(R.id.iv_icon);
        // The TextView's original colors are cached in its own tag on the first bind, so a
        // recycled row can go back to them after an item applied a custom fontColor.
        ColorStateList defaultColors = (ColorStateList) textView.getTag(R.id.tv_text);
        if (defaultColors == null) {
            defaultColors = textView.getTextColors();
            textView.setTag(R.id.tv_text, defaultColors);
        }
        if (!TextUtils.isEmpty(item.getFontColor())) {
            // Color.parseColor throws IllegalArgumentException for a non-empty string it cannot
            // parse.
            textView.setTextColor(Color.parseColor(item.getFontColor()));
        } else {
            textView.setTextColor(defaultColors);
        }

        if (item.isMap()) {
            // The user's own map entries show only the title; other users' entries append the
            // distance from the current location.
            if (isMine) {
                textView.setText(item.getAddressTitle());
            } else {
                // The distance is in meters, truncated to an int by the cast in getDistance.
                int distance = getDistance(new LatLng(item.getDetail().getLatitude(), item.getDetail().getLongitude()));
                String distanceStr = AppUtils.formatBusinessDistance(distance);
                String addressDistance = item.getAddressTitle() + "    " + distanceStr;
                // The four-space separator joining title and distance is also the text handed to
                // setRexSize with the value 26.
                textView.setText(SpannableStringUtils.setRexSize(addressDistance, "    ", 26));
            }
        } else {
            textView.setText(item.getWxTitle());
        }

        int icon;
        // Map items get the location drawable, isQyWx items get the enterprise-WeChat drawable,
        // and all others get the mini-program drawable.
        if (item.isMap()) {
            icon = R.mipmap.icon_user_location;
        } else if (item.isQyWx()) {
            icon = R.mipmap.icon_dialog_add_qy_wx;
        } else {
            icon = R.mipmap.icon_wx_prg;
        }
        ImageLoaderManager.getInstance().loadImageNormalCenterInside(context, iconView, item.getIcon(), icon);
    }

    /**
     * 根据自己当前的经纬度 判断距离原来的经纬度 换算出距离
     *
     * @param endLatLng 目标经纬度
     */
    private static int getDistance(LatLng endLatLng) {
        // Returns 0 when no current address is stored, so the row then shows whatever the
        // formatter makes of a 0 distance.
        AddressBean currentAddressBean = MapConstants.getCurrentAddressBean();
        if (null != currentAddressBean) {
            LatLng startLatLng = new LatLng(currentAddressBean.getLatitude(), currentAddressBean.getLongitude());
            return (int) AMapUtils.calculateLineDistance(startLatLng, endLatLng);
        }
        return 0;
    }

}
