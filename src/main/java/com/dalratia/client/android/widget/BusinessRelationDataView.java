/*
 * A card that combines three BusinessRankDataView rows, a star marker and a vertical list of
 * ConnClickData entries. initView binds the children and gives the RecyclerView a
 * LinearLayoutManager, and the numbered setters forward to rank_view1 to rank_view3.
 * isChangeVisible is shared state: setChangeVisible applies it to all three rows at once and
 * stores it, and setData hands the stored value to the list adapter only when it first creates
 * that adapter. So setChangeVisible must run before the first setData for the list to use the same
 * setting.
 */
package com.dalratia.client.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.network.entities.shop.statistics.ConnClickData;
import com.dalratia.client.android.ui.business.data.BusinessRelationChildDataAdapter;

import java.util.List;

public class BusinessRelationDataView extends FrameLayout {
    private BusinessRankDataView rank_view1;

    private BusinessRankDataView rank_view2;

    private BusinessRankDataView rank_view3;

    private RecyclerView rank_recycler;

    private ImageView iv_star;

    private BusinessRelationChildDataAdapter dataAdapter;

    /**
     * Read by setData only when the adapter is built, so later changes never reach an adapter that
     * already exists.
     */
    private boolean isChangeVisible;

    public BusinessRelationDataView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BusinessRelationDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BusinessRelationDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.layout_relation_card_data_view, this);
        rank_view1 = findViewById(R.id.rank_view1);
        rank_view2 = findViewById(R.id.rank_view2);
        rank_view3 = findViewById(R.id.rank_view3);
        rank_recycler = findViewById(R.id.rank_recycler);
        iv_star = findViewById(R.id.iv_star);
        rank_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * GONE lets the card collapse to two rows when the third metric is not shown.
     */
    public void setRank_view3Visible(boolean visible) {
        rank_view3.setVisibility(visible ? VISIBLE : GONE);
    }


    public void setTitle1(String title) {
        rank_view1.setTitle(title);
    }

    public void setTitle2(String title) {
        rank_view2.setTitle(title);
    }

    public void setTitle3(String title) {
        rank_view3.setTitle(title);
    }


    public void setValue1(int value) {
        rank_view1.setNum(value);
    }

    public void setValue2(int value) {
        rank_view2.setNum(value);
    }

    public void setValue3(int value) {
        rank_view3.setNum(value);
    }


    public void setChange1(int value) {
        rank_view1.setChange(value);
    }

    public void setChange2(int value) {
        rank_view2.setChange(value);
    }

    public void setChange3(int value) {
        rank_view3.setChange(value);
    }


    /**
     * The star mirrors the card's own selected state, and reading isSelected() after setSelected
     * keeps the two in agreement.
     */
    public void setViewSelected(boolean selected) {
        this.setSelected(selected);
        iv_star.setSelected(isSelected());
    }

    public void setChangeVisible(boolean isChangeVisible) {
        this.isChangeVisible = isChangeVisible;
        rank_view1.setChangeVisible(isChangeVisible);
        rank_view2.setChangeVisible(isChangeVisible);
        rank_view3.setChangeVisible(isChangeVisible);
    }

    /**
     * Creates and attaches the adapter on the first call only. Later calls swap the list through
     * setNewData, so the adapter and the change-visibility flag it was given are kept across
     * refreshes.
     */
    public void setData(List<ConnClickData> clickData) {
        if (dataAdapter == null) {
            dataAdapter = new BusinessRelationChildDataAdapter(clickData, isChangeVisible);
            rank_recycler.setAdapter(dataAdapter);
        } else {
            dataAdapter.setNewData(clickData);
        }
    }
}
