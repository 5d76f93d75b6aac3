/*
 * Drives the expandable share-user tree. loadData either reuses children already cached on a
 * FassionVideoShareUser or fetches the next level through StatApi.getNextFission. It tags the
 * fetched rows, caches them on the parent and passes them to
 * BusinessLieBShareUserView.onChildDataLoaded. Expand flags and child lists live on the data
 * objects, so getDeleteDataSize and resetData clear the same state the adapter reads.
 */
package com.dalratia.client.android.ui.business.data.liebian;

import android.content.Context;

import com.dalratia.client.android.component.common.base.MvpBasePresenter;
import com.dalratia.client.android.component.network.apis.StatApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.liebian.FassionNextResult;
import com.dalratia.client.android.component.network.entities.liebian.FassionVideoRank;
import com.dalratia.client.android.component.network.entities.liebian.FassionVideoShareUser;

import java.util.ArrayList;
import java.util.List;

public class BusinessLieBShareUserPresenter extends MvpBasePresenter<BusinessLieBShareUserView> {
    /**
     * An item without child data produces no callback at all. Expanding the same item again skips
     * the network, because the first successful fetch stored the list through setChildList.
     */
    public void loadData(Context context, FassionVideoShareUser item, int position) {
        if (item.hasChildData()) {
            if (item.hasChildDataLoaded()) {
                //直接展开
                onDataLoadedSuccess(item.getChildList(), item, position);
            } else {
                //获取下级的分享数据
                loadFassionNext(context, item, position);
            }
        }
    }

    /**
     * 加载分享内容
     */
    private void loadFassionNext(Context context, FassionVideoShareUser item, int position) {
        StatApi.getNextFission(item.getUid(), item.getTrace(), new CommonCallback<FassionNextResult>(true, context) {
            @Override
            public void onDataSuccess(FassionNextResult data) {
                // A response with null data or a null member list is ignored silently and nothing
                // is cached, so the next loadData fetches again.
                if (data.getData() != null && data.getData().getMemberShareVoList() != null) {
                    //格式化数据，获取展示的数据
                    List<FassionVideoShareUser> showList = getFormatData(data.getData(), item);
                    item.setChildList(showList);
                    //展开数据
                    onDataLoadedSuccess(showList, item, position);
                }
            }

            @Override
            public void onDataError(int code, String message) {
                onDataLoadedError(message);
            }
        });
    }

    /**
     * Changes the response objects in place: each member takes the parent's child item type, and
     * the placeholder row takes the parent's child empty item type.
     */
    private List<FassionVideoShareUser> getFormatData(FassionVideoRank data, FassionVideoShareUser item) {
        //格式化逻辑填充每一条item类型
        if (data.getMemberShareVoList() != null && data.getMemberShareVoList().size() > 0) {
            int itemType = item.getChildItemType();
            for (FassionVideoShareUser userInfo : data.getMemberShareVoList()) {
                userInfo.setItemType(itemType);
            }
        }
        return getShowList(data, item.getChildEmptyItemType());
    }

    private void onDataLoadedError(String message) {
        if (getRealView() != null){
            getRealView().onDataLoadError(message);
        }
    }

    /**
     * Null or empty lists stop here, and a detached view (getRealView null) drops the result.
     */
    private void onDataLoadedSuccess(List<FassionVideoShareUser> showList, FassionVideoShareUser item, int position) {
        if (showList == null || showList.size() == 0) {
            return;
        }
        if (getRealView() != null){
            getRealView().onChildDataLoaded(showList, item, position);
        }
    }

    public List<FassionVideoShareUser> getShowList(FassionVideoRank data) {
        // Top-level lists use item type 32, which BusinessShareOrderUserAdapter binds to its first
        // placeholder layout.
        return getShowList(data, 32);
    }

    /**
     * 获取需要展示的分享内容
     */
    private List<FassionVideoShareUser> getShowList(FassionVideoRank data, int emptyItemType) {
        // Null input returns null rather than an empty list, so callers of the public overload
        // must check.
        if (data == null) {
            return null;
        }
        List<FassionVideoShareUser> result = new ArrayList<>();
        List<FassionVideoShareUser> memberShareVoList = data.getMemberShareVoList();
        if (memberShareVoList != null && !memberShareVoList.isEmpty()) {
            result.addAll(memberShareVoList);
        }
        // Any non-zero rest appends one extra entry carrying rest as its access count. For
        // example, three members with rest 5 give four entries, and the last has type
        // emptyItemType and access 5.
        if (data.getRest() != 0) {
            FassionVideoShareUser userInfo = new FassionVideoShareUser();
            userInfo.setItemType(emptyItemType);
            userInfo.setAccess(data.getRest());
            result.add(userInfo);
        }
        return result;
    }

    /**
     * 获取需要删除的数量
     */
    public int getDeleteDataSize(FassionVideoShareUser parentItem) {
        // Counts the rows to drop when a parent collapses: its direct children, including the rest
        // placeholder stored in childList, plus the children of each expanded child, one level
        // deep. Example: 4 children, one of them expanded with 3 children, gives 7. It clears
        // those expand flags as it goes, so a second call returns 4.
        int rankRemoveSize = 0;
        //获取所有扩展的子item
        List<FassionVideoShareUser> parentChildList = parentItem.getChildList();
        if (parentChildList != null && parentChildList.size() > 0) {
            rankRemoveSize = parentChildList.size();
            for (FassionVideoShareUser item : parentChildList) {
                if (item.isExpand()) {
                    //重置expand属性value
                    item.setExpand(false);
                    List<FassionVideoShareUser> childItemChildList = item.getChildList();
                    if (childItemChildList != null && childItemChildList.size() > 0) {
                        rankRemoveSize += childItemChildList.size();
                    }
                }
            }
        }
        return rankRemoveSize;
    }

    /**
     * 重置数据的状态
     */
    public void resetData(List<FassionVideoShareUser> resetList) {
        // Clears the flag on each expanded item and on its direct children only; deeper levels
        // keep their flags.
        if (resetList != null && resetList.size() > 0) {
            for (FassionVideoShareUser item : resetList) {
                if (item.isExpand()) {
                    item.setExpand(false);
                    checkResetChildData(item.getChildList());
                }
            }
        }
    }

    private void checkResetChildData(List<FassionVideoShareUser> resetList) {
        if (resetList != null && resetList.size() > 0) {
            for (FassionVideoShareUser item : resetList) {
                if (item.isExpand()) {
                    item.setExpand(false);
                }
            }
        }
    }
}
