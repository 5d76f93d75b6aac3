package com.dalratia.client.android.ui.home.video.callback;

import com.dalratia.client.android.component.common.base.BaseView;

/**
 * 展示视频列表数据的view
 */
public interface PlayListView extends BaseView {

}
