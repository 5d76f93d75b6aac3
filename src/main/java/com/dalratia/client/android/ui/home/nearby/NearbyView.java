/*
 * Lets a presenter ask the nearby screen to show a given tip panel.
 */
package com.dalratia.client.android.ui.home.nearby;

import com.dalratia.client.android.component.common.base.BaseView;

/**
 * 附近页面的接口
 */
public interface NearbyView extends BaseView {

    void showTipTypeLayout(NearbyTipLayoutView.Type type);

}
