/*
 * Binds each contact entry to a list row that shows its title, content, icon and a visibility
 * switch. Toggling the switch, or tapping the area around it, updates the entry's show flag
 * locally and sends the new value to the server through UserApi. Tapping the row itself is passed
 * to the listener given at construction.
 */
package com.dalratia.client.android.ui.home.edit;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.apis.UserApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.StringDataVo;
import com.dalratia.client.android.component.network.entities.videocard.UserConnData;

import java.util.List;

/**
 * 类描述 用户联系方式列表适配器
 */
public class UserConnAdapter extends BaseQuickAdapter<UserConnData, BaseViewHolder> {

    /**
     * May be null, in which case row taps are ignored.
     */
    private OnQrItemClickListener clickListener;

    public UserConnAdapter(List<UserConnData> data, OnQrItemClickListener clickListener) {
        super(R.layout.layout_qr_eidt_item, data);
        this.clickListener = clickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserConnData item) {
        bindUserConn(helper, item);
    }

    /**
     * 绑定的通用方法
     */
    private void bindUserConn(BaseViewHolder helper, UserConnData item) {
        helper.setText(R.id.contact_title,item.getFormatTitle());
        helper.setText(R.id.contact_content,item.getShowContent());
        ImageView icon = helper.getView(R.id.contact_icon);
        SwitchCompat switch_view = helper.getView(R.id.switch_view);
        // Rows are recycled, so the old listener is removed before setChecked. Otherwise,
        // restoring this item's state would fire the previous item's listener and send a request
        // for that item.
        switch_view.setOnCheckedChangeListener(null);
        switch_view.setChecked(item.isShow());
        switch_view.setOnCheckedChangeListener((b, isChecked)-> onCheckChange(item, isChecked));
        // Calling setChecked here fires the listener set above, so this larger tap area goes
        // through the same update path as touching the switch.
        helper.getView(R.id.fl_switch_view).setOnClickListener(v-> switch_view.setChecked(!switch_view.isChecked()));
        helper.itemView.setOnClickListener(v->{
            if (clickListener != null) clickListener.onEditClick(item);
        });
        ImageLoaderManager.getInstance().loadImageNormalCenterInside(mContext,icon,item.getIcon());
    }

    /**
     * 选中状态
     * @param isShow 展示状态
     */
    private void onCheckChange(UserConnData userConnData, boolean isShow) {
        // The item is updated first so that a later rebind of the row shows the new state. The
        // empty anonymous callback means this adapter takes no action on the response.
        userConnData.setShow(isShow);
        UserApi.setUserConnShow(userConnData.getId(),isShow,new CommonCallback<StringDataVo>() {
        });
    }

    /**
     * 联系方式点击事件
     */
    public interface OnQrItemClickListener {
        void onEditClick(UserConnData userConnData);
    }
}
