/*
 * Holds one shared list of five relation options, one per RelationInfoType, with the relation card
 * selected at start. getSelectedItemByType moves the selection to the option whose type number
 * matches. getSelectedItem reports the first selected option, and reformatData asks each option to
 * clear its cached data.
 */
package com.dalratia.client.android.component.network.manager;

import com.dalratia.client.android.component.common.data.conts.RelationInfoType;
import com.dalratia.client.android.component.network.entities.relation.RelationSelectItemBean;

import java.util.ArrayList;
import java.util.List;

public class RelationDataHelper {
    private static final RelationDataHelper ourInstance = new RelationDataHelper();

    private final List<RelationSelectItemBean> itemBeans = new ArrayList<>();

    public static RelationDataHelper getInstance() {
        return ourInstance;
    }

    private RelationDataHelper() {
        itemBeans.add(new RelationSelectItemBean(RelationInfoType.RELATION_CARD, true));
        itemBeans.add(new RelationSelectItemBean(RelationInfoType.FORM, false));
        itemBeans.add(new RelationSelectItemBean(RelationInfoType.GOODS_EXT, false));
        itemBeans.add(new RelationSelectItemBean(RelationInfoType.WX_APP, false));
        itemBeans.add(new RelationSelectItemBean(RelationInfoType.LINK, false));
    }

    public List<RelationSelectItemBean> getItemBeans() {
        return itemBeans;
    }

    public void reformatData() {
        if (itemBeans == null) {
            return;
        }
        for (RelationSelectItemBean bean : itemBeans) {
            bean.clearCacheData();
        }
    }

    /**
     * Returns null only when no option is marked selected.
     */
    public RelationSelectItemBean getSelectedItem() {
        for (RelationSelectItemBean item : itemBeans) {
            if (item.isSelected()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Selects every matching option and deselects the rest. If none matches, all are deselected
     * and then the first option, the relation card, is selected, yet null is returned. Callers
     * must therefore handle null here, while getSelectedItem still finds that first option.
     */
    public RelationSelectItemBean getSelectedItemByType(int type) {
        RelationSelectItemBean selectedBean = null;
        for (RelationSelectItemBean item : itemBeans) {
            if (item.getInfoType().getType() == type) {
                selectedBean = item;
                selectedBean.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
        if (selectedBean == null) {
            itemBeans.get(0).setSelected(true);
        }
        return selectedBean;
    }

}
