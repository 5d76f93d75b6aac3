/*
 * Presenter for PlayListView that adds no members; all behaviour comes from MvpBasePresenter.
 */
package com.dalratia.client.android.ui.home.video.adapters;

import com.dalratia.client.android.component.common.base.MvpBasePresenter;
import com.dalratia.client.android.ui.home.video.callback.PlayListView;

public class PlayListPresenter extends MvpBasePresenter<PlayListView> {

}
