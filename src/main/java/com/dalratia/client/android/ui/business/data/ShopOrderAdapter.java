/*
 * Binds a ranked list of user order entries into a RecyclerView row layout, registered as item
 * view type 28. Each row shows the avatar, the name, a 1-based rank, a record count and an
 * optional signed change percentage. Row taps and avatar taps go to the listener given at
 * construction.
 */
package com.dalratia.client.android.ui.business.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.entities.shop.statistics.UserBusinessOrderBean;

import java.util.List;

/**
 * @ClassName: ShopOrderAdapter
 */
public class ShopOrderAdapter extends BaseMultiItemQuickAdapter<UserBusinessOrderBean, BaseViewHolder> {

	/**
	 * This is fixed at construction and decides whether the change label is shown for every row.
	 */
	private boolean isShowChange;
	private OnShopOrderItemClickListener clickListener;

	public ShopOrderAdapter(List<UserBusinessOrderBean> datas, boolean isShowChange, OnShopOrderItemClickListener clickListener) {
		super(datas);
		this.isShowChange = isShowChange;
		this.clickListener = clickListener;
		// Only items that report view type 28 get this layout and are bound by convert.
		addItemType(28, R.layout.layout_shop_order_item);
	}

	@Override
	protected void convert(BaseViewHolder helper, UserBusinessOrderBean item) {
		// Rows of any other type are left unbound.
		if (helper.getItemViewType() == 28) {
			bindManager(helper, item);
		}
	}

	private void bindManager(BaseViewHolder helper, UserBusinessOrderBean item) {
		// The position is captured at bind time. It feeds both the rank text and the index passed
		// to the row click listener.
		int position = helper.getLayoutPosition();
		View itemView = helper.getView(R.id.layout_container);
		itemView.setOnClickListener(v -> {
			// A null listener turns taps into no-ops.
			if (clickListener != null) {
				clickListener.onShopItemClick(item, position);
			}
		});
		ImageView userLogo = helper.getView(R.id.user_logo);
		userLogo.setOnClickListener(v -> {
			if (clickListener != null) {
				clickListener.onUserLogoClick(item.getUid());
			}
		});
		TextView userName = helper.getView(R.id.user_name);
		ImageLoaderManager.getInstance().loadImageCircle(mContext, userLogo, item.getAvatar());
		userName.setText(item.getName());
		// The rank is 1-based, so position 0 shows "1".
		helper.setText(R.id.order_index, String.valueOf(position + 1));
		helper.setText(R.id.tv_num, String.valueOf(item.getRecord()));

		TextView tv_change = helper.getView(R.id.tv_change);
		tv_change.setVisibility(isShowChange ? View.VISIBLE : View.GONE);
		// A negative rate sets the selected state so the layout can style drops differently; zero
		// counts as non-negative.
		tv_change.setSelected(item.getRecordChangeRate() < 0);
		// The sign is written by hand and the magnitude comes from Math.abs. For an integer rate,
		// -12 shows "-12%", 5 shows "+5%" and 0 shows "+0%".
		tv_change.setText((item.getRecordChangeRate() < 0 ? "-" : "+") + Math.abs(item.getRecordChangeRate()) + "%");
	}

	/**
	 * A row click reports the bound item and its layout position, while an avatar click reports
	 * only the item's uid.
	 */
	public interface OnShopOrderItemClickListener {
		void onShopItemClick(UserBusinessOrderBean bean, int index);

		void onUserLogoClick(String uid);
	}
}
