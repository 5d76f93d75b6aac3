/*
 * View contract for the ad page, adding nothing to BaseView.
 */
package com.dalratia.client.android.ui.ad;

import com.dalratia.client.android.component.common.base.BaseView;

public interface AdPageView extends BaseView {
}
