/*
 * Builds a subclass-supplied view and presenter before the base fragment's onCreate, so initConfig
 * can already use mPresenter, and binds the presenter to the view only when both factories return
 * non-null. On destroy the presenter is detached before the base teardown.
 */
package com.dalratia.client.android.component.common.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * MVP Fragment 基类
 * {@link MvpBasePresenter}
 */

public class MvpBaseFragment<ViewLayerType extends BaseView,PresenterLayerType extends MvpBasePresenter<ViewLayerType>> extends BaseFragment {

    private ViewLayerType mView;
    protected PresenterLayerType mPresenter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both factories default to null, leaving mPresenter null unless a subclass overrides
        // them.
        mView = createViewer();
        mPresenter = createPresenter();
        if(mView != null && mPresenter != null){
            mPresenter.attachView(mView);

        }
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        if(mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * 需重写 为了给fragment 注入 正确presenter
     * @return MvpBasePresenter
     */
    protected PresenterLayerType createPresenter(){
        return null;
    }

    /**
     * 返回当前 继承View的类
     * @return ViewLayerType
     */
    public ViewLayerType createViewer(){
        return null;
    }
}
