/*
 * Presenter for the ad page, bound to AdPageView, with no behaviour of its own.
 */
package com.dalratia.client.android.ui.ad;

import com.dalratia.client.android.component.common.base.MvpBasePresenter;

public class AdPagePresenter extends MvpBasePresenter<AdPageView> {
}
