/*
 * Loads the card for a relation type and loads the shared FormChildDataManager from it before
 * notifying FormView. It also builds an add-form-text request from the manager's child form items.
 * The FormChildDataManager singleton is the shared state, and this presenter mostly delegates to
 * it. Failures of both the load and the add go to onAddFormTextFailed.
 */
package com.dalratia.client.android.ui.publish.relation;

import android.content.Context;

import com.dalratia.client.android.component.common.base.MvpBasePresenter;
import com.dalratia.client.android.component.common.data.conts.RelationInfoType;
import com.dalratia.client.android.component.network.apis.VideoCardApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.videocard.AddVideoCardResult;
import com.dalratia.client.android.component.network.entities.videocard.FormItemBean;
import com.dalratia.client.android.component.network.entities.videocard.LinkDataResult;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;
import com.dalratia.client.android.component.network.manager.FormChildDataManager;
import com.dalratia.client.android.component.network.querybody.videocard.AddFormTextRequest;

import java.util.List;

public class FormPresenter extends MvpBasePresenter<FormView> {

    public void loadData(Context context, RelationInfoType infoType, boolean showLoading) {
        if (infoType == null) {
            return;
        }
        VideoCardApi.getCardList(infoType.getType(), new CommonCallback<LinkDataResult>(showLoading, context) {
            @Override
            public void onDataSuccess(LinkDataResult data) {
                super.onDataSuccess(data);
                List<VideoCardDataBaseBean> dataList = data.getData();
                // An empty or null list ends here, and the view gets neither a success nor a
                // failure callback.
                if (dataList == null || dataList.isEmpty()) {
                    return;
                }
                // Only the first card of the list is used.
                onLoadCardSuccess(dataList.get(0));
            }

            @Override
            public void onDataError(int code, String errorMsg) {
                super.onDataError(code, errorMsg);
                onDataLoadError(errorMsg);
            }
        });
    }

    /**
     * @param cardBean 结果数据
     */
    private void onLoadCardSuccess(VideoCardDataBaseBean cardBean) {
        // This runs even when the view is gone, and it runs before onFormLoadSuccess, so the view
        // reads already updated manager items in its callback.
        resetFormItemData(cardBean);//先重置列表数据
        if (getRealView() != null) {
            getRealView().onFormLoadSuccess(cardBean);
        }
    }

    public void addFormText(Context context, String formName, Integer itemId) {
        // The request reflects the manager's child form selection at the moment of the call.
        VideoCardApi.addFormText(getAddFormTextRequest(formName), itemId, new CommonCallback<AddVideoCardResult>(true, context) {
            @Override
            public void onDataSuccess(AddVideoCardResult data) {
                super.onDataSuccess(data);
                if (getRealView() != null) {
                    getRealView().onAddFormTextSuccess(data.getData());
                }
            }

            @Override
            public void onDataError(int code, String errorMsg) {
                super.onDataError(code, errorMsg);
                onDataLoadError(errorMsg);
            }
        });
    }

    private AddFormTextRequest getAddFormTextRequest(String formName) {
        AddFormTextRequest request = new AddFormTextRequest(formName);
        List<FormItemBean> formItemBeans = FormChildDataManager.getInstance().getChildFormList();
        // Fixed ids 0 to 5 each map to one show flag, taken from the item's form-select state;
        // other ids are ignored. For example, item id 2 selected gives setShowMobile(true). An id
        // absent from the list leaves that flag at the request's default.
        for (FormItemBean itemBean : formItemBeans) {
            int id = itemBean.getId();
            if (id == 0) {
                request.setShowName(itemBean.isFormSelect());
            } else if (id == 1) {
                request.setShowMrMs(itemBean.isFormSelect());
            } else if (id == 2) {
                request.setShowMobile(itemBean.isFormSelect());
            } else if (id == 3) {
                request.setShowWechatNo(itemBean.isFormSelect());
            } else if (id == 4) {
                request.setShowAddress(itemBean.isFormSelect());
            } else if (id == 5) {
                request.setShowRemark(itemBean.isFormSelect());
            }
        }
        return request;
    }


    /**
     * Shared by the load and the add-form-text callbacks, so load failures are reported through
     * the add-failed callback too.
     */
    private void onDataLoadError(String errorMsg) {
        if (getRealView() != null) {
            getRealView().onAddFormTextFailed(errorMsg);
        }
    }

    /**
     * Replaces the manager's form items from the given card.
     */
    public void resetFormItemData(VideoCardDataBaseBean cardBean) {
        FormChildDataManager.getInstance().setFormItemData(cardBean);
    }

    public boolean haveFormChildSelect() {
        return FormChildDataManager.getInstance().haveFormChildSelect();
    }

    public void clearSelect() {
        FormChildDataManager.getInstance().clearSelect();
    }

    public List<FormItemBean> getChildFormList() {
        return FormChildDataManager.getInstance().getChildFormList();
    }
}
