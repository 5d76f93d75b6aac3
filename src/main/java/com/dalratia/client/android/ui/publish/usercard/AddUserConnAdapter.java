/*
 * Binds each contact entry to a selectable row showing its title, content, icon and, when
 * selected, its 1-based selection number. Row taps are passed to the supplied listener with the
 * bound entry. The adapter never changes selection itself, so its owner must update the entries
 * and refresh the list.
 */
package com.dalratia.client.android.ui.publish.usercard;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.entities.videocard.UserConnData;

import java.util.List;

public class AddUserConnAdapter extends BaseQuickAdapter<UserConnData, BaseViewHolder> {
    private OnQrItemClickListener clickListener;


    public AddUserConnAdapter(List<UserConnData> data, OnQrItemClickListener clickListener) {
        super(R.layout.layout_user_conn_select_item, data);
        this.clickListener = clickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserConnData bean) {
        bindUserConn(holder, bean);
    }


    private void bindUserConn(BaseViewHolder holder, UserConnData userConnData) {
        holder.setText(R.id.contact_title, userConnData.getFormatTitle());
        holder.setText(R.id.contact_content, userConnData.getShowContent());
        ImageView icon = holder.getView(R.id.contact_icon);
        // The listener is reattached on every bind, so a recycled row reports the entry it
        // currently shows.
        holder.itemView.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onEditClick(userConnData);
            }
        });
        // The selected state drives the badge's look, and an unselected row shows an empty badge
        // instead of a number.
        holder.getView(R.id.tv_item_select).setSelected(userConnData.isItemSelect());
        holder.setText(R.id.tv_item_select, userConnData.isItemSelect() ? userConnData.getItemSelectIndex() + "" : "");
        ImageLoaderManager.getInstance().loadImageNormalCenterInside(mContext, icon, userConnData.getIcon());
    }


    public interface OnQrItemClickListener {
        void onEditClick(UserConnData itemData);
    }
}
