/*
 * A compound view that switches between a nearby-places panel and a search-tip panel under one
 * query field, and forwards picks and cancels to a PublishSearchListener. Inflation happens in the
 * three-argument constructor, which then runs initView. initView registers this view as the
 * LocationChooseListener of both panels and hands the query field to the tip panel for auto
 * search. Touching the field shows the tips and clearing it shows the nearby panel again. The
 * outer listener arrives later through setListener; until then, clicks and cancel are dropped.
 */
package com.dalratia.client.android.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.amap.api.services.help.Tip;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.view.EditTextWithDel;
import com.dalratia.client.android.module.publish.location.LocationChooseListener;
import com.dalratia.client.android.module.publish.location.PublishNearbyLayout;
import com.dalratia.client.android.module.publish.location.PublishSearchLayout;
import com.dalratia.client.android.module.publish.location.PublishSearchListener;

public class SearchLocationChooseLayout extends RelativeLayout implements LocationChooseListener {
    private static final String TAG = "regan#SearchLocationLayout";


    private View tv_cancel;


    //输入框
    private EditTextWithDel et_query;
    /****附近****/
    private PublishNearbyLayout rl_publish_nearby;

    /*****搜索提示****/
    private PublishSearchLayout publishSearchLayoutTip;

    //监听
    private PublishSearchListener listener;


    /*
    常用回调
     */

    public void setListener(PublishSearchListener listener) {
        this.listener = listener;
    }


    public SearchLocationChooseLayout(Context context) {
        // Both shorter constructors delegate down to the three-argument one, so inflation and
        // wiring happen once whichever constructor is used.
        this(context, null);
    }


    public SearchLocationChooseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchLocationChooseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_search_location, this);
        initView(context);
    }

    //初始化
    private void initView(Context context) {
        et_query = findViewById(R.id.et_query);
        tv_cancel = findViewById(R.id.tv_cancel);
        rl_publish_nearby = findViewById(R.id.rl_publish_nearby);
        rl_publish_nearby.setLocationChooseListener(this);

        publishSearchLayoutTip = findViewById(R.id.rl_search_tip);
        publishSearchLayoutTip.setLocationListener(this);

        // The query field must be found before this call, since the tip panel is given that field
        // to search from.
        publishSearchLayoutTip.initAutoSearchTip(et_query);
        initEditListener();
        initCancelListener();

    }

    private void initCancelListener() {
        if (tv_cancel != null) {
            tv_cancel.setOnClickListener(view -> cancel());
        }
    }

    private void initEditListener() {

        //编辑框监听 点击清空后附近才可见
        if (et_query != null) {
            // Only wired when the layout contains et_query; without it, the panels are never
            // switched by touching or clearing the field.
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

    //显示附近
    public void showNear() {
        // Both panels are set together, so after showNear or showSearch exactly one of the two is
        // visible.
        rl_publish_nearby.setVisibility(VISIBLE);
        publishSearchLayoutTip.setVisibility(GONE);

    }

    //显示搜索出的数据
    public void showSearch() {
        rl_publish_nearby.setVisibility(GONE);
        publishSearchLayoutTip.setVisibility(VISIBLE);

    }

    //取消
    private void cancel() {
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
        // Null tips are dropped here, and the activity's listener then does its own checks on
        // point and name.
        if (listener != null && tip != null) {
            listener.onItemClick(tip);
        }
    }
}
