/*
 * Presenter for a notice list that pages data through the NoticeItemDataHelper singleton and marks
 * notices read through NoticeApi. Every load result arrives on one callback, which passes it on
 * only while a view is attached, together with the helper's first-page and has-more flags.
 */
package com.dalratia.client.android.ui.notice;

import com.dalratia.client.android.component.common.base.MvpBasePresenter;
import com.dalratia.client.android.component.network.apis.NoticeApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.StringDataVo;
import com.dalratia.client.android.component.network.entities.notice.NoticeItemBaseBean;
import com.dalratia.client.android.component.network.manager.NoticeItemDataHelper;

import java.util.List;

public class NoticeItemPresenter extends MvpBasePresenter<NoticeItemView> {

    public NoticeItemPresenter() {
        // The helper is a singleton, so this tag and its paging state are shared with any other
        // user of it.
        NoticeItemDataHelper.getInstance().setTag(getClass().getSimpleName());
    }

    public void loadMoreOrderData() {
        // true asks the helper for more data; loadData passes false instead.
        NoticeItemDataHelper.getInstance().requestShowAllNotice(true, callBack);
    }

    public void loadData() {
        NoticeItemDataHelper.getInstance().requestShowAllNotice(false, callBack);
    }

    public void setHaveRead(NoticeItemBaseBean item) {
        // Only unread items trigger a request, and the item's own flag is not changed here.
        if (item != null && item.isNoRead()) {
            NoticeApi.requestSetReadOneNotice(item.getId(), new CommonCallback<StringDataVo>() {
            });
        }
    }

    public void setReadAll(int type) {
        NoticeApi.requestSetReadAllNotice(type, new CommonCallback<StringDataVo>() {
        });
    }

    private final NoticeItemDataHelper.OnNoticeItemDataCallBack callBack = new NoticeItemDataHelper.OnNoticeItemDataCallBack() {

        @Override
        public void onSuccess(List<NoticeItemBaseBean> list) {
            if (getRealView() != null) {
                // The isFirst and isHasMore flags are read from the helper at the moment the list
                // is delivered.
                getRealView().onDataLoaded(list, NoticeItemDataHelper.getInstance().isFirst(), NoticeItemDataHelper.getInstance().isHasMore());
            }
        }

        @Override
        public void onError(String toastMsg) {
            if (getRealView() != null) {
                getRealView().onDataLoadError(toastMsg);
            }
        }

        @Override
        public void onFinish() {
            if (getRealView() != null) {
                getRealView().onDataLoadFinish();
            }
        }
    };
}
