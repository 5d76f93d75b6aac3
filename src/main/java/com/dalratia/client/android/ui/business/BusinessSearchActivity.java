/*
 * Search screen for picking a city. Typed text is debounced and sent as an asynchronous POI
 * search. Results are reduced to one entry per city name and then listed. Tapping an entry posts
 * an EventCitySelectData on EventBus and closes the screen. The text subscription is kept in
 * searchDisposable and disposed in onDestroy.
 */
package com.dalratia.client.android.ui.business;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewTextChangeEvent;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.view.EditTextWithDel;
import com.dalratia.client.android.component.map.LocationApi;
import com.dalratia.client.android.component.network.entities.AddressBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class BusinessSearchActivity extends MvpBaseActivity implements PoiSearch.OnPoiSearchListener, BusinessCitySearchAdapter.OnSearchItemClick {
    private EditTextWithDel editTextWithDel;
    private RecyclerView recycle_view;
    /**
     * Created on the first result and reused afterwards through setNewData.
     */
    private BusinessCitySearchAdapter adapter;
    private View iv_no_data;
    /**
     * Assigned in onSubscribe; disposing it in onDestroy stops searches from starting after the
     * screen is gone.
     */
    private Disposable searchDisposable;

    @Override
    protected void initView() {
        super.initView();
        editTextWithDel = findViewById(R.id.et_query);

        recycle_view = findViewById(R.id.recycle_view);
        recycle_view.setLayoutManager(new LinearLayoutManager(this));

        iv_no_data = findViewById(R.id.iv_no_data);

        // The watcher is attached before the field takes focus and the keyboard is forced visible.
        initAutoSearchTip(editTextWithDel);
        showSoftInputFromWindow();
        editTextWithDel.requestFocus();
    }

    public void onBackBtnClick(View view) {
        finish();
    }

    public void initAutoSearchTip(EditTextWithDel editTextWithDel) {
        if (editTextWithDel == null) {
            return;
        }

        // With the 300 ms debounce, typing "abc" quickly produces one search for "abc" rather than
        // three. RxTextView also emits the field's current text on subscribe, which is empty here
        // and therefore skipped.
        RxTextView.textChangeEvents(editTextWithDel)
                .debounce(300, TimeUnit.MILLISECONDS)

                .observeOn(Schedulers.io())
                .subscribe(new Observer<TextViewTextChangeEvent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        searchDisposable = d;
                    }

                    @Override
                    public void onNext(TextViewTextChangeEvent textViewTextChangeEvent) {
                        final String searchText = textViewTextChangeEvent.getText().toString();
                        // Clearing the field starts no search, so the previous results stay on
                        // screen.
                        if (!TextUtils.isEmpty(searchText)) {
                            startPoiSearch(searchText);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        //onComplete和onError只会调用一个 当onComplete方法被调用时onNext就会停止被调用
                    }
                });
    }

    /**
     * 搜索地点
     */
    private void startPoiSearch(final String searchText) {
        if (TextUtils.isEmpty(searchText)) {
            return;
        }
        // Results come back in onPoiSearched, because this activity is passed as the listener.
        LocationApi.searchPoisAsyn(this, searchText, this);
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // A null result leaves the list untouched, and the result code is ignored.
        if (poiResult != null) {
            List<PoiItem> list = getFilterData(poiResult.getPois());
            setSearchData(list);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }


    /*先缓存到集合多个相同的数据删除后面只留一个*/
    private List<PoiItem> getFilterData(ArrayList<PoiItem> poiItems) {
        // Keeps the first POI for each city name and removes later ones in place from the result's
        // own list. For example, cities [A, B, A, C] become [A, B, C]. A null or empty list is
        // returned as is.
        HashSet<String> stringHashSet = new HashSet<>();
        if (poiItems == null || poiItems.size() == 0) {
            return poiItems;
        }
        for (Iterator<PoiItem> iterator = poiItems.iterator(); iterator.hasNext(); ) {
            PoiItem poiItem = iterator.next();
            if (stringHashSet.contains(poiItem.getCityName())) {
                iterator.remove();
            } else {
                stringHashSet.add(poiItem.getCityName());
            }
        }
        return poiItems;
    }

    private void setSearchData(List<PoiItem> datas) {
        if (adapter == null) {
            adapter = new BusinessCitySearchAdapter(datas, this);
            recycle_view.setAdapter(adapter);
        } else {
            adapter.setNewData(datas);
        }
        // The empty view follows the adapter's current item count, so a search with no POIs shows
        // it.
        if (adapter == null || adapter.getData().size() == 0) {
            /*设置搜索没有数据的时候的状态*/
            iv_no_data.setVisibility(View.VISIBLE);
        } else {
            iv_no_data.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        // Disposing ends the text-change subscription before the activity is torn down.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_search_city;
    }

    public void showSoftInputFromWindow() {
        // Asks the window to show the keyboard when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onSearchItemClick(PoiItem poiItem) {
        // Only the city, POI id and province are copied; the other AddressBean fields stay unset.
        AddressBean positionBaen = new AddressBean();
        positionBaen.setCity(poiItem.getCityName());
        positionBaen.setPoiId(poiItem.getPoiId());
        positionBaen.setProvince(poiItem.getProvinceName());

        final EventCitySelectData eventCitySelectData = new EventCitySelectData();
        eventCitySelectData.setAddressBean(positionBaen);

        // The event is posted before finish, so EventBus subscribers receive the chosen address as
        // this screen closes.
        EventBus.getDefault().post(eventCitySelectData);
        finish();
    }
}
