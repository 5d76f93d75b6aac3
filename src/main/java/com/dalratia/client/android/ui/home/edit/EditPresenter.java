/*
 * Connects EditActivity to UserApi: loads all contact entries, deletes one, sends a new sort
 * order, and passes on the results of WeChat binding from WxBindModel. Each result reaches the
 * view only when getRealView() is not null, so results that arrive while no view is attached are
 * dropped. checkToUpdateQrSort changes the caller's old-order list in place before it sends the
 * request.
 */
package com.dalratia.client.android.ui.home.edit;

import android.app.Activity;
import android.content.Context;

import com.dalratia.client.android.component.common.base.MvpBasePresenter;
import com.dalratia.client.android.component.network.apis.UserApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.StringDataVo;
import com.dalratia.client.android.component.network.entities.videocard.AllConnResult;
import com.dalratia.client.android.component.network.entities.videocard.UserConnData;
import com.dalratia.client.android.model.WxBindModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditPresenter extends MvpBasePresenter<EditView> implements WxBindModel.OnWxBindCallBack {

    private WxBindModel wxBindModel;

    EditPresenter() {
        // Created with this presenter as its callback, so binding results come back through the
        // three overrides at the end.
        wxBindModel = new WxBindModel(this);
    }

    public void wxBind(Activity activity) {
        wxBindModel.wxBind(activity);
    }

    public void loadAllConn() {
        UserApi.getAllConn(new CommonCallback<AllConnResult>() {
            @Override
            public void onDataSuccess(AllConnResult result) {
                super.onDataSuccess(result);
                if (getRealView() != null) {
                    // result.getData() is passed on unchecked; onAllConnLoaded accepts null.
                    getRealView().onAllConnLoaded(result.getData());
                }
            }

            @Override
            public void onDataError(int errorCode, String errorTips) {
                super.onDataError(errorCode, errorTips);
                // Load errors and delete errors both go to the same view method, which shows the
                // message as a toast.
                onDataLoadError(errorTips);
            }
        });
    }

    private void onDataLoadError(String errorTips) {
        if (getRealView() != null) {
            getRealView().onDataLoadError(errorTips);
        }
    }

    public void checkToUpdateQrSort(Context context, List<UserConnData> oldOrderList, List<UserConnData> newOrderList) {
        // Lists of different lengths are never compared, and they trigger no request.
        if (oldOrderList == null || newOrderList == null || oldOrderList.size() != newOrderList.size()) {
            return;
        }

        if (checkIsChange(oldOrderList, newOrderList)) {
            // The old list is updated before the request is sent, so the next check compares
            // against this order.
            oldOrderList.clear();
            oldOrderList.addAll(newOrderList);

            toUpdateQrSort(newOrderList, context);
        }
    }

    private boolean checkIsChange(List<UserConnData> oldOrderList, List<UserConnData> newOrderList) {
        // Only ids are compared, index by index. For example, [A,B,C] against [B,A,C] differs at
        // index 0 and returns true.
        for (int position = 0; position < oldOrderList.size(); position++) {
            UserConnData oldData = oldOrderList.get(position);
            UserConnData newData = newOrderList.get(position);
            if (!oldData.getId().equals(newData.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 联系方式顺序排序
     */
    private void toUpdateQrSort(List<UserConnData> orderList, Context context) {
        if (orderList == null || orderList.isEmpty()) {
            return;
        }

        Map<Integer, Integer> sortMap = new HashMap<>();

        int size = orderList.size();
        for (int position = 0; position < size; position++) {
            // The first entry gets the largest weight. For three entries with ids 7, 4 and 9, the
            // map becomes {7=3, 4=2, 9=1}, so the order is carried by the values, not by the map.
            sortMap.put(orderList.get(position).getId(), size - position);
        }

        // The callback overrides nothing, so neither success nor failure is reported to the view.
        UserApi.updateUserConnAllSort(sortMap, new CommonCallback<StringDataVo>(true, context) {
        });
    }

    /**
     * 删除用户联系方式
     */
    public void toDeleteUserConn(UserConnData userConnData, int position, Context context) {
        if (userConnData == null) {
            return;
        }
        // The position is sent back to the view unchanged, and the activity finds the entry again
        // by id.
        UserApi.deleteUserConn(userConnData.getId(), new CommonCallback<StringDataVo>(true, context) {
            @Override
            public void onDataSuccess(StringDataVo dataVo) {
                super.onDataSuccess(dataVo);
                onDeleteUserConnSuccess(position);
            }

            @Override
            public void onDataError(int errorCode, String errorTips) {
                super.onDataError(errorCode, errorTips);
                onDataLoadError(errorTips);
            }
        });
    }

    private void onDeleteUserConnSuccess(int position) {
        if (getRealView() != null) {
            getRealView().onDeleteConnSuccess(position);
        }
    }

    @Override
    public void onWxBindSuccess() {
        if (getRealView() != null) {
            getRealView().onWxBindSuccess();
        }
    }

    @Override
    public void onHaveBindPhoneError() {
        if (getRealView() != null) {
            getRealView().onHaveBindPhoneError();
        }
    }

    @Override
    public void onWxBindFailed(String message) {
        if (getRealView() != null) {
            getRealView().onWxBindFailed(message);
        }
    }

}
