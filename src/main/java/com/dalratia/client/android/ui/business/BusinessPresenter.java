/*
 * Requests business video data through the shared BusinessDataHelper and forwards the outcome to
 * the attached BusinessView. A non-null payload goes to onDataLoaded with needCache true and
 * isOrderData false. A null payload and a request error both produce the same fixed message. Each
 * callback checks getRealView first, so a response that arrives with no attached view is dropped.
 */
package com.dalratia.client.android.ui.business;

import com.dalratia.client.android.component.common.base.MvpBasePresenter;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.business.BusinessVideoList;
import com.dalratia.client.android.component.network.manager.BusinessDataHelper;

public class BusinessPresenter extends MvpBasePresenter<BusinessView> {
    public BusinessPresenter() {
        // The helper is a singleton, so its tag is set to "BusinessPresenter" by whichever
        // instance was constructed last.
        BusinessDataHelper.getInstance().setTag(getClass().getSimpleName());
    }

    public void loadData() {
        BusinessDataHelper.getInstance().requestBusiness(new CommonCallback<BusinessVideoList>() {
            @Override
            public void onDataSuccess(BusinessVideoList data) {
                // The base CommonCallback handling runs before the view is updated.
                super.onDataSuccess(data);
                if (data.getData() != null) {
                    if (getRealView() != null) {
                        getRealView().onDataLoaded(data.getData().getModelData(), true, false);
                    }
                } else {
                    // The 0 code is never shown; only the message reaches the view.
                    onDataLoadError(0, "暂时没有数据,请稍后再试");
                }
            }

            @Override
            public void onDataError(int code, String exception) {
                super.onDataError(code, exception);
                // The server's code and exception text are discarded in favour of the fixed
                // message.
                onDataLoadError(0, "暂时没有数据,请稍后再试");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Loading-finished is reported separately from the data or error call.
                if (getRealView() != null) {
                    getRealView().onDataLoadFinish();
                }
            }
        });
    }

    public void loadMoreOrderData() {

    }

    /**
     * The code parameter is unused; the view receives only the message.
     */
    private void onDataLoadError(int code, String exceptionMessage) {
        if (getRealView() != null) {
            getRealView().onDataLoadError(exceptionMessage);
        }
    }
}
