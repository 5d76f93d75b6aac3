package com.dalratia.client.android.component.network.entities.coverimage;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dalratia.client.android.component.network.constants.Constants;

import java.io.Serializable;

/**
 * A cover image offered for a share card, landscape or not, and whether (and as which number) it is picked.
 */
public class CoverImageBean implements Serializable, MultiItemEntity {

    private String url;
    private boolean horizontal;
    private boolean select;
    private int selectIndex;

    public String getUrl() {
        return url;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @Override
    public int getItemType() {
        return Constants.ShareBillItemType.ITEM_TYPE_IMAGE;
    }
}
