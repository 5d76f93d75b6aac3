/*
 * Binds each FassionUserData (item type 28) into a ranked user row showing the avatar, nickname,
 * rank index and open count. Row taps and avatar taps go separately to
 * OnShopLieBOrderItemClickListener, and every call checks the listener for null.
 */
package com.dalratia.client.android.ui.business.data.liebian;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.entities.liebian.FassionUserData;

import java.util.List;

public class ShopLieBOrderAdapter extends BaseMultiItemQuickAdapter<FassionUserData, BaseViewHolder> {

    /**
     * The listener may be null; every click handler checks it before calling.
     */
    private OnShopLieBOrderItemClickListener clickListener;

    public ShopLieBOrderAdapter(List<FassionUserData> data, OnShopLieBOrderItemClickListener clickListener) {
        super(data);
        this.clickListener = clickListener;
        //这里添加根据不同的类型显示不同的布局
        addItemType(28, R.layout.layout_shop_lie_bian_order_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, FassionUserData item) {
        int itemViewType = helper.getItemViewType();
        if (itemViewType == 28){
            bindManager(helper,item);
        }
    }

    private void bindManager(BaseViewHolder helper, FassionUserData item) {
        // The position is captured when the row is bound, not when it is tapped.
        int layoutPosition = helper.getLayoutPosition();
        helper.itemView.setOnClickListener(v->{
            if (clickListener != null){
                clickListener.onUserItemClick(item,layoutPosition);
            }
        });
        ImageView userLogo = helper.getView(R.id.user_logo);
        // Because the avatar has its own click listener, taps on it go to onUserLogoClick and not
        // to the row handler.
        userLogo.setOnClickListener(v->{
            if (clickListener != null){
                clickListener.onUserLogoClick(item);
            }
        });
        ImageLoaderManager.getInstance().loadImageCircle(mContext,userLogo,item.getAvatar());
        TextView userName = helper.getView(R.id.user_name);
        userName.setText(item.getNickname());

        // The rank shown comes from the data's own index, not from the adapter position.
        helper.setText(R.id.order_index,String.valueOf(item.getIndex()));

        helper.setText(R.id.tv_num,String.valueOf(item.getOpenNum()));

        // The condition is false only for the final row, where layoutPosition+1 equals the data
        // size.
        helper.setGone(R.id.bottom_line,helper.getLayoutPosition()+1 != getData().size());
    }

    public interface OnShopLieBOrderItemClickListener{

        void onUserItemClick(FassionUserData item, int position);

        void onUserLogoClick(FassionUserData item);
    }
}
