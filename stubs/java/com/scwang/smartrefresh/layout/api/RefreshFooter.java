// Stand-in for com.scwang.smartrefresh.layout.api.RefreshFooter (SmartRefreshLayout 1.x API): the
// view shown below the content while pulling up and loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    /** Called with true when loading starts and false when it ends. */
    void setLoading(boolean loading);

    void setNoMoreData(boolean noMoreData);
}
