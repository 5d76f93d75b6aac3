/*
 * A self-contained list panel that fetches the current user's invitation records 30 per page, with
 * pull-to-refresh and load-more. Refresh resets to page 1 and replaces the adapter's rows;
 * load-more advances the page and appends. Both gestures funnel into requestData, and the gesture
 * listener and the network callbacks share the page number and append flag. When a request
 * finishes, both refresh indicators are closed and an empty-state layout is shown only while the
 * adapter holds no rows.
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
import com.dalratia.client.android.component.network.entities.InviteRecordVO;
import com.dalratia.client.android.component.network.querybody.RecordRequest;

import java.util.List;

public class InviteRecordView extends RelativeLayout {
    private SmartRefreshLayout refresh_layout;
    private RecyclerView recycle_view;
    private InvitRecordAdapter adapter;
    private RelativeLayout rl_empty;
    /**
     * Page index sent with the next request, starting at 1. Load-more moves it forward, and it
     * moves back when an appended page fails.
     */
    private int pageNumber = 1;
    /**
     * Set by the last gesture and read only when a response arrives, so it decides append versus
     * replace for whichever response comes back.
     */
    private boolean isAppend = false;
    public InviteRecordView(Context context) {
        this(context,null);
    }

    public InviteRecordView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public InviteRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_invite_record, this);
        refresh_layout = findViewById(R.id.refresh_layout);
        recycle_view = findViewById(R.id.recycle_view);
        rl_empty = findViewById(R.id.rl_empty);
        recycle_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        adapter = new InvitRecordAdapter();
        recycle_view.setAdapter(adapter);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Increments before the request so it asks for the next page; a failure undoes
                // this in the callback.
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
     * autoRefresh puts the layout into its refreshing state, which fires onRefresh and so reloads
     * page 1 rather than calling requestData directly.
     */
    public void refresh() {
        if (refresh_layout != null) {
            refresh_layout.autoRefresh();
        }
    }

    private void requestData() {
        RecordRequest recordRequest = new RecordRequest();
        // Captures the page this request asked for, so the callbacks can tell whether a later
        // gesture has already moved pageNumber.
        final int requestedPage = pageNumber;
        recordRequest.setPageNumber(pageNumber);
        recordRequest.setPageSize(30);
        recordRequest.setId(UserCache.getId());
        UserApi.getInviteRecordData(recordRequest, new CommonCallback<InviteRecordVO>() {
            @Override
            public void onDataSuccess(InviteRecordVO vo) {
                super.onDataSuccess(vo);
                if (adapter != null) {
                    if (vo.getData() != null) {
                        List<InviteRecordVO.Data> data = vo.getData();
                        if (isAppend) {
                            adapter.addData(data);
                        } else {
                            adapter.setNewData(data);
                        }
                    } else {
                        // Rolls back only for an append that no newer gesture has overtaken. E.g.
                        // load-more moved 2 to 3 and the response has no data, so the page returns
                        // to 2 and the next load-more asks for 3 again.
                        if (isAppend && pageNumber == requestedPage) {
                            pageNumber = requestedPage - 1;
                        }
                        ToastUtils.show(BaseContext.getContext(), BaseContext.getString(R.string.net_error_tryagain));
                    }

                }
            }

            @Override
            public void onDataError(int code, String message) {
                super.onDataError(code, message);
                // Same rollback rule as the null-data case, so a failed page can be requested
                // again.
                if (isAppend && pageNumber == requestedPage) {
                    pageNumber = requestedPage - 1;
                }
                ToastUtils.show(BaseContext.getContext(), BaseContext.getString(R.string.net_error_tryagain));
            }

            @Override
            public void onFinish() {
                // Both finish calls are made whichever gesture started the request, so whichever
                // indicator is active stops.
                super.onFinish();
                if (refresh_layout != null) {
                    refresh_layout.finishLoadMore();
                    refresh_layout.finishRefresh();
                }
                if (adapter != null && rl_empty != null) {
                    List<InviteRecordVO.Data> data = adapter.getData();
                    // Checked after every request, failures included, so previously loaded rows
                    // stay visible and the empty layout appears only when nothing is loaded.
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
