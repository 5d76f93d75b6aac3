/*
 * A list panel for the current user's score records, paged 30 at a time with pull-to-refresh and
 * load-more. The gesture listener sets the shared page number and append flag. requestData sends
 * them with the user id from UserCache, and the callbacks either replace or append the adapter's
 * rows. After every request the refresh indicators are closed, and an empty-state layout is
 * toggled by whether the adapter holds any rows.
 */
package com.dalratia.client.android.ui.integral;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.utils.ToastUtils;
import com.dalratia.client.android.component.network.apis.UserApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.ScoreRecordVO;
import com.dalratia.client.android.component.network.querybody.RecordRequest;

import java.util.List;

public class ScoreRecordView extends RelativeLayout{
    private SmartRefreshLayout refresh_layout;
    private RecyclerView recycle_view;
    private ScoreRecordAdapter adapter;
    private RelativeLayout rl_empty;
    /**
     * Next page to request, starting at 1; refresh resets it and load-more increments it.
     */
    private int pageNumber = 1;
    /**
     * Set by the most recent gesture and read when the response arrives to choose append or
     * replace.
     */
    private boolean isAppend = false;
    public ScoreRecordView(Context context) {
        this(context,null);
    }

    public ScoreRecordView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public ScoreRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_withdrawal_record, this);
        refresh_layout = findViewById(R.id.refresh_layout);
        recycle_view = findViewById(R.id.recycle_view);
        rl_empty = findViewById(R.id.rl_empty);
        recycle_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        adapter = new ScoreRecordAdapter();
        recycle_view.setAdapter(adapter);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNumber++;
                isAppend = true;
                requestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNumber = 1;
                isAppend = false;
                requestData();
            }
        });
    }
    /**
     * Puts the layout into its refreshing state, which invokes onRefresh and so reloads from page
     * 1.
     */
    public void refresh() {
        if (refresh_layout != null) {
            refresh_layout.autoRefresh();
        }
    }

    private void requestData() {
        RecordRequest recordRequest = new RecordRequest();
        // Reads the shared page number at send time. It is not captured for the callbacks, which
        // see whatever value it holds when they run.
        recordRequest.setPageNumber(pageNumber);
        recordRequest.setPageSize(30);
        recordRequest.setId(UserCache.getUserId());
        UserApi.getScoreRecordData(recordRequest, new CommonCallback<ScoreRecordVO>() {
            @Override
            public void onDataSuccess(ScoreRecordVO vo) {
                super.onDataSuccess(vo);
                if (adapter != null) {
                    // A null data list leaves the current rows and the page number untouched and
                    // only shows the retry toast.
                    if (vo.getData() != null) {
                        List<ScoreRecordVO.Data> data = vo.getData();
                        if (isAppend) {
                            adapter.addData(data);
                        } else {
                            adapter.setNewData(data);
                        }
                    } else {
                        ToastUtils.show(BaseContext.getContext(), BaseContext.getString(R.string.net_error_tryagain));
                    }

                }
            }

            @Override
            public void onDataError(int code, String message) {
                super.onDataError(code, message);
                // Steps back one page after a failed load-more so the next load-more asks for the
                // same page again. E.g. page 3 fails, the page returns to 2, and the next attempt
                // requests 3; the guard keeps it from going below 1.
                if (isAppend && pageNumber > 1) {
                    pageNumber--;
                }
                ToastUtils.show(BaseContext.getContext(), BaseContext.getString(R.string.net_error_tryagain));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (refresh_layout != null) {
                    // Both indicators are finished because the request does not record which
                    // gesture started it.
                    refresh_layout.finishLoadMore();
                    refresh_layout.finishRefresh();
                }
                if (adapter != null && rl_empty != null) {
                    List<ScoreRecordVO.Data> data = adapter.getData();
                    // The empty layout shows only when the adapter has no rows at all, so a failed
                    // append keeps earlier rows visible.
                    if (data.size() == 0) {
                        rl_empty.setVisibility(VISIBLE);
                    } else {
                        rl_empty.setVisibility(GONE);
                    }
                }
            }
        });
    }
}
