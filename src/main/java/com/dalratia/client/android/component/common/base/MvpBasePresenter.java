/*
 * Holds the attached view behind a soft reference, so getRealView returns null before attachView,
 * after detachView, or once the garbage collector clears it; callers must null-check.
 */
package com.dalratia.client.android.component.common.base;

import java.lang.ref.SoftReference;

/**
 * MVP Presenter 基类
 * {@link MvpBaseFragment}
 */
public class MvpBasePresenter<V extends BaseView> {

    private SoftReference<V> mView;

    // IView 的实现对象绑定到 presenter
    public void attachView(V view) {
        mView = new SoftReference<>(view);
    }

    // 解除绑定
    public void detachView() {
        if (mView != null){
            mView.clear();
            mView = null;
        }
    }

    // 获取绑定的视图，未绑定时返回null
    public V getRealView(){
        return mView != null ? mView.get() : null;
    }

}
