/*
 * Loads pages of recommended videos through the shared BusinessRecDataHelper and pushes them to
 * the attached BusinessRecView. loadData clears the collected list and requests a first page.
 * loadMoreOrderData requests later pages only after a previous request has finished. On success,
 * first-page results are appended to curData and delivered whole, while later pages are delivered
 * alone. reformatData rebuilds the list from the helper's cached data without any network call.
 */
package com.dalratia.client.android.ui.business.rec;

import com.dalratia.client.android.component.common.base.MvpBasePresenter;
import com.dalratia.client.android.component.common.dataModel.business.BusinessBaseModel;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.business.BusinessRecommendVideoList;
import com.dalratia.client.android.component.network.manager.BusinessRecDataHelper;

import java.util.ArrayList;
import java.util.List;

public class BusinessRecPresenter extends MvpBasePresenter<BusinessRecView> {

    /**
     * Starts false and goes false when a request starts, becoming true only in onFinish, so
     * load-more calls are ignored until some load has finished.
     */
    private boolean isFirstLoadFinish;

    private List<BusinessBaseModel> curData=new ArrayList<>();

    public BusinessRecPresenter() {
        // Tags the shared singleton with this presenter's simple class name.
        BusinessRecDataHelper.getInstance().setTag(getClass().getSimpleName());
    }


    public void loadMoreOrderData(int itemCount) {
        if(!isFirstLoadFinish){
            return;
        }
        // With no more pages, or an itemCount of 0, no request is made and the view is just told
        // loading finished.
        if(BusinessRecDataHelper.getInstance().checkRecHasMore()&&itemCount!=0){
            isFirstLoadFinish=false;
            loadRecVideoData(true);
        }else{
            if(getRealView()!=null){
                getRealView().onDataLoadFinish();
            }
        }
    }

    public void loadData(int itemCount) {
        // An itemCount of 0 ends at once with no request and leaves isFirstLoadFinish unchanged.
        if(itemCount==0){
            onDataLoadFinish();
            return;
        }
        curData.clear();
        isFirstLoadFinish=false;
        loadRecVideoData(false);
    }

    /**
     * 加载获取推荐视频
     */
    private void loadRecVideoData(boolean isLoadMore) {
        BusinessRecDataHelper.getInstance().requestRecommendVideo(isLoadMore, new CommonCallback<BusinessRecommendVideoList>() {
            @Override
            public void onDataSuccess(BusinessRecommendVideoList data) {
                super.onDataSuccess(data);
                List<BusinessBaseModel> modelData = data.getModelData();
                // The helper decides whether this response was the first page; only that case
                // accumulates into curData and is sent with isFirst true.
                if(BusinessRecDataHelper.getInstance().isRecFirst()){
                    if(modelData.size()>0){
                        curData.addAll(modelData);
                    }
                    if (getRealView() != null) {
                        getRealView().onDataLoaded(curData, true, BusinessRecDataHelper.getInstance().checkRecHasMore());
                    }
                }else{
                    if(getRealView()!=null){
                        getRealView().onDataLoaded(modelData,false,BusinessRecDataHelper. getInstance().checkRecHasMore());
                    }
                }
            }

            @Override
            public void onDataError(int code, String err) {
                super.onDataError(code, err);
                onDataLoadError(err);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onDataLoadFinish();
                // Set after the view is notified, whether the request succeeded or failed.
                isFirstLoadFinish=true;
            }
        });
    }

    private void onDataLoadError(String err) {
        if (getRealView() != null) {
            getRealView().onDataLoadError(err);
        }
    }

    private void onDataLoadFinish() {
        if(getRealView()!=null){
            getRealView().onDataLoadFinish();
        }
    }

    /**
     * 清空原来所有数据
     * 重新格式化数据UI
     */
    public void reformatData() {
        curData.clear();
        curData.addAll(BusinessRecDataHelper.getInstance().getRecData());
        if(getRealView()!=null){
            // Passes false for hasMore, so the view is told no further pages follow this rebuilt
            // list.
            getRealView().onDataLoaded(curData,true,false);
        }
    }
}
