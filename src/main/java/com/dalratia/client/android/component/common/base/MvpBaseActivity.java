package com.dalratia.client.android.component.common.base;

import android.os.Bundle;

/**
 * MVP Activity 基类, wired like {@link MvpBaseFragment}
 * {@link MvpBasePresenter}
 */
public class MvpBaseActivity<ViewLayerType extends BaseView, PresenterLayerType extends MvpBasePresenter<ViewLayerType>> extends BaseActivity {

    private ViewLayerType mView;
    protected PresenterLayerType mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so the presenter is ready when initIntentBundle and the
        // init* hooks run. The view is attached only if both are non-null.
        mView = createViewer();
        mPresenter = createPresenter();
        if (mView != null && mPresenter != null) {
            mPresenter.attachView(mView);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * 需重写 为了给activity 注入 正确presenter
     */
    protected PresenterLayerType createPresenter() {
        return null;
    }

    /**
     * 返回当前 继承View的类
     */
    public ViewLayerType createViewer() {
        return null;
    }
}
