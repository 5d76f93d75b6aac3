package com.dalratia.client.android.ui.home.edit;

import com.dalratia.client.android.component.common.base.BaseView;
import com.dalratia.client.android.component.network.entities.videocard.UserConnData;

import java.util.List;

/**
 * 类描述 视图接口
 */
public interface EditView extends BaseView {

    /**
     * 加载数据错误
     * @param s 错误信息
     */
    void onDataLoadError(String s);

    /**
     * 微信绑定成功
     */
    void onWxBindSuccess();

    /**
     * 微信绑定失败
     */
    void onWxBindFailed(String s);

    /**
     * 加载所有的联系方式
     */
    void onAllConnLoaded(List<UserConnData> data);

    /**
     * 删除成功
     */
    void onDeleteConnSuccess(int adapterPosition);

    /**
     * 已经绑定手机号码
     */
    void onHaveBindPhoneError();
}
