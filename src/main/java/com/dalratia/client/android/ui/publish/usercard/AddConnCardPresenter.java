/*
 * Holds the ordered selection of contact entries for the card screen and makes the network calls
 * for it. loadAllConn and commitData call the APIs asynchronously and report back through the
 * view, skipping the callback when no view is attached. The selection list is kept in step with
 * each selected entry's flag and 1-based index. Adding, deleting and the preselection in
 * toAddSelectData all go through checkToDelete and resetDataIndex, so the indices stay 1..n in
 * selection order.
 */
package com.dalratia.client.android.ui.publish.usercard;

import android.content.Context;

import com.dalratia.client.android.component.common.base.MvpBasePresenter;
import com.dalratia.client.android.component.network.apis.UserApi;
import com.dalratia.client.android.component.network.apis.VideoCardApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.videocard.AddVideoCardResult;
import com.dalratia.client.android.component.network.entities.videocard.AllConnResult;
import com.dalratia.client.android.component.network.entities.videocard.UserConnData;
import com.dalratia.client.android.component.network.querybody.videocard.AddConnCardRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddConnCardPresenter extends MvpBasePresenter<AddConnCardView> {

    /**
     * Maximum number of selectable entries; the view checks isFull before adding.
     */
    public final int DefaultSize = 3;
    /**
     * Selected entries in tap order; each entry's list position plus one equals its displayed
     * index.
     */
    private List<UserConnData> selectData = new ArrayList<>();

    /**
     * Removes any entry with the same id first, so a contact never appears twice; the new entry
     * then takes index size+1, so with A=1 and B=2 selected, adding C gives C=3.
     */
    public void addItem(UserConnData userConnData) {
        if (checkToDelete(userConnData)){
            resetDataIndex();
        }
        userConnData.setItemSelectIndex(selectData.size() + 1);
        userConnData.setItemSelect(true);
        selectData.add(userConnData);
    }

    /**
     * Matches by id rather than by reference, so an entry from a freshly loaded list still finds
     * its stored counterpart; only the first match is cleared and removed.
     */
    private boolean checkToDelete(UserConnData userConnData) {
        Iterator<UserConnData> it = selectData.iterator();
        while (it.hasNext()) {
            UserConnData connData = it.next();
            if (connData.getId().equals(userConnData.getId())) {
                connData.setItemSelect(false);
                connData.setItemSelectIndex(0);
                it.remove();
                return true;
            }
        }
        return false;
    }

    /**
     * Renumbers after a removal: with A=1, B=2, C=3 and B removed, C becomes 2.
     */
    private void resetDataIndex() {
        for (int i = 0; i < selectData.size(); i++) {
            selectData.get(i).setItemSelectIndex(i + 1);
        }
    }

    public boolean isFull() {
        return selectData.size() == DefaultSize;
    }

    public void clearSelectData() {
        selectData.clear();
    }

    public void commitData(Context context, String cardName, Integer id) {
        // The name, the selected ids and the optional card id go in one request; on success the
        // returned card is passed to the view.
        VideoCardApi.addConnCard(new AddConnCardRequest(cardName, getSelectData()), id, new CommonCallback<AddVideoCardResult>(true, context) {
            @Override
            public void onDataSuccess(AddVideoCardResult bean) {
                if (getRealView() != null) {
                    getRealView().onCommitDataSuccess(bean.getData());
                }
            }

            @Override
            public void onDataError(int errorCode, String message) {
                super.onDataError(errorCode, message);
                onDataLoadError(message);
            }
        });
    }


    /**
     * Ids are returned in selection order, so the submitted order follows the order the user
     * picked.
     */
    private List<Integer> getSelectData() {
        List<Integer> results = new ArrayList<>();
        for (UserConnData connData : selectData) {
            results.add(connData.getId());
        }
        return results;
    }

    public void loadAllConn() {
        UserApi.getAllConn(new CommonCallback<AllConnResult>() {

            @Override
            public void onDataSuccess(AllConnResult bean) {
                super.onDataSuccess(bean);
                if (getRealView() != null) {
                    getRealView().onAllConnLoaded(bean.getData());
                }
            }

            @Override
            public void onDataError(int code, String message) {
                super.onDataError(code, message);
                onDataLoadError(message);
            }
        });
    }

    private void onDataLoadError(String message) {
        if (getRealView() != null) {
            getRealView().onDataLoadError(message);
        }
    }

    public boolean isSelectDataEmpty() {
        return selectData.isEmpty();
    }

    /**
     * Walks the saved entries in their saved order and selects the matching object from the loaded
     * list, so the selected flags sit on the objects the adapter shows. Saved entries missing from
     * the loaded list are skipped, and no size limit is checked here.
     */
    public void toAddSelectData(List<UserConnData> userConnDataList, List<UserConnData> userConnResultList) {
        if (userConnDataList == null || userConnDataList.isEmpty()
                || userConnResultList == null || userConnResultList.isEmpty()
        ) {
            return;
        }
        for (UserConnData userConnData : userConnDataList) {
            for (UserConnData connData : userConnResultList) {
                if (userConnData.getId().equals(connData.getId())) {
                    addItem(connData);
                    break;
                }
            }
        }

    }

    /**
     * Deselects by id and renumbers the rest; an entry that is not in the selection is ignored.
     */
    public void deleteItem(UserConnData userConnData) {
        if (checkToDelete(userConnData)){
            resetDataIndex();
        }
    }
}
