/*
 * A RelativeLayout that inflates a business location picker and switches between a nearby-places
 * panel and a search-tip panel driven by the query field. The constructor inflates the layout,
 * wires both panels to report picks back to this object, and binds the query field to the search
 * panel. Clearing the field shows the nearby panel, and touching it shows the search panel. Picked
 * tips, secrecy and cancel go to an optional listener set afterwards, and they are dropped while
 * none is set.
 */
package com.dalratia.client.android.ui.home.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.amap.api.services.help.Tip;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.view.EditTextWithDel;
import com.dalratia.client.android.module.publish.location.LocationChooseListener;
import com.dalratia.client.android.module.publish.location.PublishNearbyLayout;
import com.dalratia.client.android.module.publish.location.PublishSearchLayout;
import com.dalratia.client.android.module.publish.location.PublishSearchListener;

/**
 * Implements the choose callback so that picks from the nearby panel and the search panel both
 * arrive through onItemClick.
 */
public class BusinessLocationChooseLayout extends RelativeLayout implements LocationChooseListener {
    private static final String TAG = "dev#SearchLocationLayout";

    private EditTextWithDel et_query;
    private PublishNearbyLayout rl_publish_nearby;
    private PublishSearchLayout publishSearchLayoutTip;

    /**
     * Stays null until setListener is called, so every method that forwards to it checks for null
     * first.
     */
    private PublishSearchListener listener;

    public BusinessLocationChooseLayout(Context context) {
        this(context, null);
    }

    public BusinessLocationChooseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessLocationChooseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation has to happen before initView, because findViewById only finds the children
        // once they are attached to this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_business_search_location, this);
        initView(context);
    }

    public void setListener(PublishSearchListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        et_query = findViewById(R.id.et_query);

        rl_publish_nearby = findViewById(R.id.rl_publish_nearby);
        rl_publish_nearby.setLocationChooseListener(this);

        publishSearchLayoutTip = findViewById(R.id.rl_search_tip);
        publishSearchLayoutTip.setLocationListener(this);
        // Runs after et_query is assigned, so the search panel gets the actual query field rather
        // than null.
        publishSearchLayoutTip.initAutoSearchTip(et_query);
        initEditListener();
    }

    private void initEditListener() {
        if (et_query != null) {
            et_query.setCallback(new EditTextWithDel.ClearCallback() {
                @Override
                public void clear() {
                    showNear();
                }

                @Override
                public void onTouchDown() {
                    showSearch();
                }
            });
        }
    }

    /**
     * This method and showSearch each keep exactly one of the two panels visible.
     */
    public void showNear() {
        rl_publish_nearby.setVisibility(VISIBLE);
        publishSearchLayoutTip.setVisibility(GONE);
    }

    public void showSearch() {
        rl_publish_nearby.setVisibility(GONE);
        publishSearchLayoutTip.setVisibility(VISIBLE);
    }

    public void reloadLocation() {
        // findViewById gives null if the inflated layout lacks this id, so the call is skipped in
        // that case.
        if (rl_publish_nearby != null) {
            rl_publish_nearby.clickReload();
        }
    }

    public void clickCurrentLocation() {
        if (rl_publish_nearby != null) {
            rl_publish_nearby.onClickCurrentLocation();
        }
    }

    public void setSecrecy() {
        if (listener != null) listener.setSecrecy();
    }

    public void setCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void setClearCallback(EditTextWithDel.ClearCallback clearCallback) {
        if (et_query != null) {
            et_query.setCallback(clearCallback);
        }
    }

    @Override
    public void onItemClick(Tip tip) {
        // A pick is ignored when the tip is null or no listener has been set yet.
        if (listener!=null && tip != null){
            listener.onItemClick(tip);
        }
    }
}
