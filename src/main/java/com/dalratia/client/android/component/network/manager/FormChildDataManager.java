/*
 * Keeps one shared, fixed list of six form field items and tracks which of them are switched on
 * for display. setFormItemData copies the per-field show flags from a card's content model onto
 * the items by id. After that, getNeedShowChildFormList and haveFormChildSelect read those flags,
 * and clearSelect switches every item off again. The selection lives on the item objects
 * themselves, so anything holding the list from getChildFormList sees the same changes.
 */
package com.dalratia.client.android.component.network.manager;

import com.dalratia.client.android.component.network.entities.videocard.FormHintBean;
import com.dalratia.client.android.component.network.entities.videocard.FormItemBean;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;

import java.util.ArrayList;
import java.util.List;

public class FormChildDataManager {
    private static final FormChildDataManager ourInstance = new FormChildDataManager();

    private List<FormItemBean> childFormList = new ArrayList<>();

    public static FormChildDataManager getInstance() {
        return ourInstance;
    }

    /**
     * Ids 0 to 5 here must match the cases in setFormItemData; an item with any other id would
     * never have its flag set from a card.
     */
    private FormChildDataManager() {
        childFormList.add(new FormItemBean(0, "姓名", "请留下姓名"));
        childFormList.add(new FormItemBean(1, "称谓", "先生/女士"));
        childFormList.add(new FormItemBean(2, "手机", "请留下手机号"));
        childFormList.add(new FormItemBean(3, "微信", "请留下微信号"));
        childFormList.add(new FormItemBean(4, "地址", "请获取地址"));
        childFormList.add(new FormItemBean(5, "备注", "请留下备注"));
    }

    /**
     * Returns the live list, not a copy, so edits made through it change the singleton's state.
     */
    public List<FormItemBean> getChildFormList() {
        return childFormList;
    }

    /**
     * Builds a new list on each call holding only the selected items, in their original id order;
     * it is empty when nothing is selected.
     */
    public List<FormItemBean> getNeedShowChildFormList() {
        List<FormItemBean> data = new ArrayList<>();
        for (FormItemBean item : childFormList) {
            if (item.isFormSelect()) {
                data.add(item);
            }
        }
        return data;
    }

    /**
     * Does nothing when the bean or its content model is null, so earlier flags stay in place.
     * Otherwise the content model is cast to FormHintBean and read field by field.
     */
    public void setFormItemData(VideoCardDataBaseBean dataBaseBean) {
        if (dataBaseBean == null) {
            return;
        }
        if (dataBaseBean.getContentModel() == null) {
            return;
        }
        FormHintBean formBean = (FormHintBean) dataBaseBean.getContentModel();
        for (FormItemBean item : childFormList) {
            switch (item.getId()) {
                case 0:
                    item.setFormSelect(formBean.isShowName());
                    break;
                case 1:
                    item.setFormSelect(formBean.isShowMrMs());
                    break;
                case 2:
                    item.setFormSelect(formBean.isShowMobile());
                    break;
                case 3:
                    item.setFormSelect(formBean.isShowWechatNo());
                    break;
                case 4:
                    item.setFormSelect(formBean.isShowAddress());
                    break;
                case 5:
                    item.setFormSelect(formBean.isShowRemark());
                    break;
            }
        }
    }

    public boolean haveFormChildSelect() {
        for (FormItemBean item : childFormList) {
            if (item.isFormSelect()) {
                return true;
            }
        }
        return false;
    }

    public void clearSelect() {
        for (FormItemBean item : childFormList) {
            item.setFormSelect(false);
        }
    }
}
