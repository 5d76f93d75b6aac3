/*
 * A shadowed drop-down that lists ShopBean entries in a RecyclerView. bindData may be called
 * before or after the popup is created: it always stores the list, and onCreate replays the stored
 * list once the RecyclerView exists. A tap on an item goes to the listener from setClickListener,
 * and then the whole list is refreshed.
 */
package com.dalratia.client.android.widget;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.widget.MLSpaceItemDecration;
import com.dalratia.client.android.component.network.entities.shop.ShopBean;
import com.dalratia.client.android.ui.business.manager.ShopAdapter;

import java.util.List;

public class CustomShopPopupView extends PartShadowPopupView {


    private List<ShopBean> data;

    private RecyclerView recyclerView;
    private ShopAdapter adapter;
    private ShopAdapter.OnShopItemClickListener clickListener;

    public CustomShopPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_popup_shop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.shop_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MLSpaceItemDecration(2));
        // Replays any list stored by an earlier bindData call, which returned early because the
        // RecyclerView did not exist yet.
        bindData(data);
    }

    public void bindData(List<ShopBean> data) {
        this.data = data;
        if (recyclerView == null) {
            return;
        }
        if (adapter == null) {
            // The adapter is built once. Its item callback refreshes all rows after the listener
            // runs, so any row state the listener changed is redrawn.
            adapter = new ShopAdapter(data, (shopBean, position) -> {
                if (clickListener != null) {
                    clickListener.onShopItemClick(shopBean, position);
                }
                adapter.notifyDataSetChanged();
            });
            recyclerView.setAdapter(adapter);
        } else {
            // Later lists go to the existing adapter instead of building a new one.
            adapter.setNewData(data);
        }
    }

    public void setClickListener(ShopAdapter.OnShopItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * True only when the list holds at least two shops: null, empty and one-item lists all give
     * false, so size 1 gives false and size 2 gives true.
     */
    public boolean checkHaveData(){
        return data!=null&&data.size()>1;
    }
}
