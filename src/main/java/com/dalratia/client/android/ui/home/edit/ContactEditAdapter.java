/*
 * Binds contact entries into rows, each showing the entry's text and icon, and reports taps on a
 * row's edit button to a listener. Only items of view type 26 have a registered layout and get
 * bound.
 */
package com.dalratia.client.android.ui.home.edit;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.network.entities.UserContactBean;

import java.util.List;

public class ContactEditAdapter extends BaseMultiItemQuickAdapter<UserContactBean, BaseViewHolder> {

    private Context context;
    private OnContactItemClickListener clickListener;

    public ContactEditAdapter(List<UserContactBean> data,
                              OnContactItemClickListener clickListener,
                              Context context) {
        super(data);
        this.context = context;
        this.clickListener = clickListener;

        // Type 26 is the only type registered, and convert binds only that type.
        addItemType(26, R.layout.layout_contact_eidt_item);

    }

    @Override
    protected void convert(BaseViewHolder holder, UserContactBean item) {
        int type = holder.getItemViewType();
        if (type == 26) {
            bindBusinessVideo(holder, item);
        }
    }

    /**
     * The click listener is set again on each bind, so a recycled row reports the item it
     * currently shows. With a null listener, taps do nothing.
     */
    private void bindBusinessVideo(BaseViewHolder holder, UserContactBean item) {
        holder.setText(R.id.contact_title,item.getDataValue());
        ImageView contact_icon = holder.getView(R.id.contact_icon);
        contact_icon.setImageResource(item.getResId());
        holder.getView(R.id.contact_edit).setOnClickListener(v ->{
            if (clickListener != null) {
                clickListener.onEditClick(item);
            }
        });

    }


    public interface OnContactItemClickListener {
        void onEditClick(UserContactBean item);
    }
}
