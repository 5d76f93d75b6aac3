/*
 * Turns a fragment's load requests into calls on the shared RelationFlowDataHelper and forwards
 * each response to the attached RelationDataView. loadData picks the fans or following request by
 * dataType. Each request's callback forwards success with the list plus the helper's first-page
 * and has-more flags, forwards errors by message, and signals finish through onFinish so the view
 * can stop its animations. Every forward checks getRealView(), so responses that arrive after the
 * view detaches are dropped.
 */
package com.dalratia.client.android.ui.relation;

import android.text.TextUtils;

import com.dalratia.client.android.component.common.base.MvpBasePresenter;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.fans.FansFlowVO;
import com.dalratia.client.android.component.network.entities.fans.FlowUserBean;
import com.dalratia.client.android.component.network.manager.RelationFlowDataHelper;

import java.util.List;

public class RelationDataPresenter extends MvpBasePresenter<RelationDataView> {
    RelationDataPresenter() {
        // Tags the singleton helper with this class's simple name; both tab presenters set the
        // same tag.
        RelationFlowDataHelper.getInstance().setTag(getClass().getSimpleName());
    }

    public void loadData(int dataType, String uid, boolean isNext) {
        // An empty or null uid skips the request entirely, so none of the view callbacks fire.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        // 0 selects the fans list; any other value, such as 1, selects the followed accounts.
        if (dataType == 0) {
            loadFansData(uid, isNext);
        } else {
            loadStarsData(uid, isNext);
        }
    }

    private void loadFansData(String uid, boolean isNext) {
        RelationFlowDataHelper.getInstance().requestFansData(uid, isNext, new CommonCallback<FansFlowVO>() {
            @Override
            public void onDataSuccess(FansFlowVO fansFlowVO) {
                super.onDataSuccess(fansFlowVO);
                // The first-page and has-more flags are read from the helper when the response
                // arrives rather than passed in by the caller.
                onDataLoadSuccess(fansFlowVO.getData(), RelationFlowDataHelper.getInstance().isFansFirst(), RelationFlowDataHelper.getInstance().isFansHasMore());
            }

            @Override
            public void onDataError(int code, String message) {
                super.onDataError(code, message);
                onDataLoadError(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onDataLoadFinish();
            }
        });
    }

    private void loadStarsData(String uid, boolean isNext) {
        RelationFlowDataHelper.getInstance().requestStarsData(uid, isNext, new CommonCallback<FansFlowVO>() {
            @Override
            public void onDataSuccess(FansFlowVO fansFlowVO) {
                super.onDataSuccess(fansFlowVO);
                onDataLoadSuccess(fansFlowVO.getData(), RelationFlowDataHelper.getInstance().isStarsFirst(), RelationFlowDataHelper.getInstance().isStarsHasMore());
            }

            @Override
            public void onDataError(int code, String message) {
                super.onDataError(code, message);
                onDataLoadError(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onDataLoadFinish();
            }
        });
    }

    private void onDataLoadFinish() {
        // The view may already be detached when the network callback runs.
        if (getRealView() != null) {
            getRealView().onDataLoadFinish();
        }
    }

    private void onDataLoadError(String message) {
        if (getRealView() != null) {
            getRealView().onDataLoadError(message);
        }
    }

    private void onDataLoadSuccess(List<FlowUserBean> listData, boolean isFirst, boolean hasMore) {
        if (getRealView() != null) {
            getRealView().onFlowDataLoaded(listData, isFirst, hasMore);
        }
    }
}
