/*
 * Runs a typed location search and lists the suggestions, passing a tapped one to the
 * LocationChooseListener. The constructor inflates the layout and wires the list and its click
 * handler; initAutoSearchTip must then be given the search field, whose text changes are debounced
 * and sent to LocationApi.inputTipQuery. Results replace mapDataVOs on the UI thread only if the
 * field still holds the same text, and clearing the field empties the list.
 */
package com.dalratia.client.android.module.publish.location;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.help.Tip;
import com.blankj.utilcode.util.KeyboardUtils;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewTextChangeEvent;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.utils.ThreadUtils;
import com.dalratia.client.android.component.common.utils.ToastUtils;
import com.dalratia.client.android.component.common.view.EditTextWithDel;
import com.dalratia.client.android.component.map.LocationApi;
import com.dalratia.client.android.module.publish.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PublishSearchLayout extends LinearLayout {

    private RecyclerView recycle_view;
    private PublishSearchAdapter searchModifyAdapter;
    private LocationChooseListener locationListener;
    private TextView tv_no_location;
    /**
     * Read by the click handler and changed only inside UI-thread posts, each followed by an
     * adapter notify.
     */
    private List<Tip> mapDataVOs = new ArrayList<>();


    public PublishSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_publish_item_search, this);
        // The context must be an Activity for this cast.
        initView((Activity) context);
    }

    public void setLocationListener(LocationChooseListener locationListener) {
        this.locationListener = locationListener;
    }

    public PublishSearchLayout(Context context) {
        this(context, null);
    }

    public PublishSearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initView(Activity context) {
        // With no Activity or a finishing one, the views and adapter are left unset.
        if (context == null || (context != null && context.isFinishing())) {
            return;
        }

        tv_no_location = findViewById(R.id.tv_no_location);
        recycle_view = findViewById(R.id.recycle_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context.getApplicationContext(), RecyclerView.VERTICAL, false);
        recycle_view.setLayoutManager(linearLayoutManager);

        searchModifyAdapter = new PublishSearchAdapter(mapDataVOs);
        recycle_view.setAdapter(searchModifyAdapter);

        searchModifyAdapter.setOnItemClickListener((adapter1, view, position) -> {
            // Only non-emptiness is checked before get(position). The tip is then rejected with a
            // toast if it has no name or point, the Activity is checked again, and after the
            // listener is told, the soft keyboard is hidden.
            if (mapDataVOs != null && mapDataVOs.size() > 0) {
                Tip tip = mapDataVOs.get(position);

                if (tip == null || (tip != null && (TextUtils.isEmpty(tip.getName()) || tip.getPoint() == null))) {
                    ToastUtils.show(BaseContext.getContext(), BaseContext.getString(R.string.get_location_error));
                    return;
                }

                if (context == null || (context != null && context.isFinishing())) {
                    return;
                }

                if (null != locationListener) {
                    locationListener.onItemClick(tip);
                }

                KeyboardUtils.hideSoftInput(context);
            }
        });

    }


    public void initAutoSearchTip(EditTextWithDel tv_search) {
        if (tv_search == null) return;

        // Only text that stays unchanged for 300 ms is emitted, and each emission is handled on an
        // io scheduler thread, off the UI thread.
        RxTextView.textChangeEvents(tv_search)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new Observer<TextViewTextChangeEvent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(TextViewTextChangeEvent textViewTextChangeEvent) {
                        CharSequence charSequence = textViewTextChangeEvent.getText();

                        String keyword = charSequence.toString();

                        if (!TextUtils.isEmpty(keyword)) {
                            LocationApi.inputTipQuery(keyword, "", (poiInfos, rCode) -> {
                                // A result code of 0 or a null list shows the location error toast
                                // and leaves the list as it was.
                                if (rCode == 0 || poiInfos == null) {
                                    ToastUtils.show(BaseContext.getContext(), BaseContext.getString(R.string.get_location_error));
                                    return;
                                }

                                ThreadUtils.runOnUiThread(() -> {
                                    // Drops a late response whose keyword no longer matches the
                                    // field, so an older query cannot overwrite newer results;
                                    // results for ca arriving after the field reads cafe are
                                    // ignored.
                                    if (!keyword.equals(tv_search.getText().toString())) return;
                                    mapDataVOs.clear();
                                    mapDataVOs.addAll(poiInfos);
                                    // The keyword is set before notifying so that rebound rows
                                    // highlight the new text.
                                    searchModifyAdapter.setKeyWord(keyword);
                                    searchModifyAdapter.notifyDataSetChanged();
                                    // The empty-results label shows only when the query returned
                                    // no tips.
                                    tv_no_location.setVisibility(mapDataVOs.size() == 0 ? View.VISIBLE : View.GONE);
                                });

                            });
                        } else {
                            // An empty field clears the list without a query; the empty label
                            // keeps its last visibility.
                            ThreadUtils.runOnUiThread(() -> {
                                mapDataVOs.clear();
                                searchModifyAdapter.notifyDataSetChanged();
                            });
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

}
