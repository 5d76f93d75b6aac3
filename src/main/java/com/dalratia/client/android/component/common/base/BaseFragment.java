/*
 * Gives fragments a reusable content view and a one-time setup sequence. onCreate marks a fresh
 * creation and runs initConfig; onCreateView inflates the layout once and hands back the same view
 * later, passing arguments each time; onViewCreated then runs the view, listener and data hooks,
 * and onInitFinish, only after a fresh creation. Visibility hints drive the visible and gone
 * callbacks, and resume and pause keep a flag subclasses can query.
 */
package com.dalratia.client.android.component.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.utils.ToastUtils;

public class BaseFragment extends Fragment {

    protected View mContentView;

    private static final String INTENT_KEY_BASEFRAGMENT_ISVISIBLE = "INTENT_KEY_BASEFRAGMENT_ISVISIBLE";

    /**
     * True between onCreate and the next onViewCreated; guards the setup hooks so a view recreated
     * from the back stack, which reuses mContentView, does not run them again.
     */
    private boolean mViewIsCreated;
    private boolean mViewIsVisibile;
    private boolean mViewIsSecondLoad;
    private boolean mViewOnResumed;

    /**
     * Latches true after the first completed setup so onInitFinish fires once per instance.
     */
    private boolean isInitFinish;

    /**
     * 当Fragment可视的时监听
     */
    protected void onFragmentVisible() {
        lazyLoadData();
    }

    protected void lazyLoadData(){
        refreshData();
    }

    /**
     * Fragment是否可见
     */
    protected boolean fragmentIsVisibile() {
        return mViewIsVisibile;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!mViewIsCreated) {
            mViewIsCreated = true;
            initConfig();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(setupLayoutId(), container, false);
        } else {
            // 复用已有的布局前先从旧的父布局中移除
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            // A view kept from an earlier onCreateView is still attached to its old container, and
            // adding a view that already has a parent to the new one would fail.
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        // Runs on every view creation, not just the first, so overrides see the arguments again
        // after a back-stack return.
        initArguments(getArguments());
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mViewIsCreated) {
            // Takes the current hint because setUserVisibleHint may have been called before the
            // view existed.
            mViewIsVisibile = getUserVisibleHint();
            mViewIsCreated = false;
            initView();
            initListener();
            initData();
            if (!isInitFinish) {
                isInitFinish = true;
                onInitFinish();
            }
        }
    }


    /**
     * 在初始化完成时回调方法
     */
    protected void onInitFinish() {

    }

    /**
     * 保存当前fragment是否隐藏的状态
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Records whether the fragment is hidden under a fixed key at save time.
        outState.putBoolean(INTENT_KEY_BASEFRAGMENT_ISVISIBLE, isHidden());
    }

    /**
     * 屏幕可视状态变化回调方法
     *
     * @param isVisibleToUser 是否可视
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fires on every hint change, whether or not the view has been created, so a visible hint
        // leads straight to refreshData through lazyLoadData.
        if (isVisibleToUser) {
            mViewIsVisibile = true;
            onFragmentVisible();
        } else {
            mViewIsVisibile = false;
            onFragmentGone();
        }
    }

    /**
     * 当Fragment不可见时监听
     */
    protected void onFragmentGone() {
    }


    /**
     * 利用反射创建
     */
    public static <F> F newInstance(Class<F> clazz) {
        try {
            // Requires an accessible no-argument constructor; any failure is printed and null is
            // returned.
            return clazz.newInstance();
        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 是否初始化完成了
     */
    protected boolean isInitFinish() {
        return isInitFinish;
    }

    /**
     * 各种配置
     */
    protected void initConfig() {
    }

    /**
     * 初始化view
     */
    protected void initView() {
    }

    /**
     * 初始化监听器
     */
    protected void initListener() {
    }

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    /**
     * 设置布局layout的id
     */
    protected int setupLayoutId() {
        return 0;
    }

    /**
     * 初始化传参数据
     */
    protected void initArguments(Bundle arguments) {
    }

    /**
     * 刷新数据
     */
    protected void refreshData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracks resume state separately from the visibility hint, which can change independently
        // of the lifecycle.
        mViewOnResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mViewOnResumed = false;
    }


    /**
     * 判断当前fragment是否处于resume状态
     *
     * @return 是否处于resume状态
     */
    protected boolean isViewOnResumed() {
        return mViewOnResumed;
    }

    protected void showToastInCenter(String message) {
        ToastUtils.showInCenter(BaseContext.getContext(),message);
    }

    protected void showToast(String message) {
        ToastUtils.show(BaseContext.getContext(),message);
    }


    protected void showSuccessToastCenter(String message) {
        // Unlike the activity versions, success and error toasts here use the shared application
        // context.
        ToastUtils.showToastCenter(BaseContext.getContext(), message,false);
    }

    protected void showErrorToastCenter(String message) {
        ToastUtils.showToastCenter(BaseContext.getContext(), message,true);
    }

    protected void showWarnToast(String message){
        ToastUtils.showWarnToastCenter(BaseContext.getContext(),message);
    }
}
