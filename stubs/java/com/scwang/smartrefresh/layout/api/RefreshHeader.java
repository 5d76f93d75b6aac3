// Stand-in for com.scwang.smartrefresh.layout.api.RefreshHeader (SmartRefreshLayout 1.x API): the
// view shown above the content while pulling down and refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    /** Background colour first, then the foreground colour. */
    void setPrimaryColors(int... colors);

    /** Called with true when a refresh starts and false when it ends. */
    void setRefreshing(boolean refreshing);
}
