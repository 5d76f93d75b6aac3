/*
 * Hosts a location picker that switches between a nearby-places panel and a search-tip panel, both
 * fed by the shared query field. After inflating its layout into itself, it registers itself as
 * the LocationChooseListener of both child panels. A Tip chosen in either panel therefore reaches
 * onItemClick and is passed on to the PublishSearchListener given to setListener. The other public
 * methods either toggle which panel is visible or forward actions to the nearby panel or to that
 * listener, and they do nothing when their target is null.
 */
package com.dalratia.client.android.module.publish.location;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.services.help.Tip;
import com.dalratia.client.android.component.common.view.EditTextWithDel;
import com.dalratia.client.android.module.publish.R;

public class PulishLocationChooseLayout extends RelativeLayout implements LocationChooseListener {

    private static final String TAG = "pixel#SearchLocationLayout";

    private PublishNearbyLayout rl_publish_nearby;
    private EditTextWithDel et_query;
    private LinearLayout ll_nearby_parent;
    private PublishSearchListener listener;
    private PublishSearchLayout publishSearchLayoutTip;
    /**
     * Chains to the three-argument constructor, first with null attributes and then with a zero
     * default style, so inflation happens in one place.
     */
    public PulishLocationChooseLayout(Context context) {
        this(context,null);
    }

    public PulishLocationChooseLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PulishLocationChooseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with this as the root and attaches the views to it, which is why initView can
        // then find the children by id; initView must run after this line.
        LayoutInflater.from(context).inflate(R.layout.layout_publish_search_location,this);
        initView(context);
    }

    public void setListener(PublishSearchListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        et_query = findViewById(R.id.et_query);
        ll_nearby_parent = findViewById(R.id.ll_nearby_parent);
        rl_publish_nearby = findViewById(R.id.rl_publish_nearby);
        rl_publish_nearby.setLocationChooseListener(this);
        publishSearchLayoutTip = findViewById(R.id.rl_search_tip);
        publishSearchLayoutTip.setLocationListener(this);
        publishSearchLayoutTip.initAutoSearchTip(et_query);
    }

    /**
     * 显示附近列表
     */
    public void showNear(){
        ll_nearby_parent.setVisibility(VISIBLE);
        publishSearchLayoutTip.setVisibility(GONE);
    }

    /**
     * 显示搜索页面
     */
    public void showSearch(){
        // Mirror of showNear: after either call exactly one of the two panels is visible.
        ll_nearby_parent.setVisibility(GONE);
        publishSearchLayoutTip.setVisibility(VISIBLE);
    }

    public void reloadLocation(){
        if (rl_publish_nearby != null) {
            rl_publish_nearby.clickReload();
        }
    }

    public void clickCurrentLocation(){
        if (rl_publish_nearby != null) {
            rl_publish_nearby.onClickCurrentLocation();
        }
    }

    public void setSecrecy(){
        if (listener != null) {
            listener.setSecrecy();
        }
    }

    public void setCancel(){
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void setClearCallback(EditTextWithDel.ClearCallback callback) {
        if (et_query != null) {
            et_query.setCallback(callback);
        }
    }

    @Override
    public void onItemClick(Tip tip) {
        // A null Tip is dropped here, so the outer listener only receives real selections.
        if (listener != null&& tip != null) {
            listener.onItemClick(tip);
        }
    }
}
