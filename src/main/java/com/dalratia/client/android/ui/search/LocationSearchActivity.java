/*
 * Lets the user pick a place from a search layout and returns it to the calling activity as an
 * AddressBean. startPage opens it for a result with request code 11. initView finds the
 * SearchLocationChooseLayout, and initListener hands it publishSearchListener, so initView must
 * run first. A tapped tip is reverse-geocoded through LocationApi and wrapped into
 * nearbyAddressBean. closePageAndHideSoft then puts that bean into the result intent with code 12
 * and finishes the page.
 */
package com.dalratia.client.android.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Tip;
import com.blankj.utilcode.util.KeyboardUtils;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.map.LocationApi;
import com.dalratia.client.android.component.map.MapConstants;
import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.module.publish.location.PublishSearchListener;

/**
 * 地址搜索选择
 */
public class LocationSearchActivity extends MvpBaseActivity {
    private SearchLocationChooseLayout chooseLayout;
    /**
     * Set only after a successful reverse geocode; while it is null, closing the page sets no
     * result.
     */
    private AddressBean nearbyAddressBean;

    private PublishSearchListener publishSearchListener = new PublishSearchListener() {
        @Override
        public void onItemClick(Tip tip) {
            // A tip without a point cannot be reverse-geocoded and one without a name gives
            // nothing to show, so both stop here with a toast and the page stays open.
            if (tip == null || tip.getPoint() == null || TextUtils.isEmpty(tip.getName())) {
                showToast(BaseContext.getString(R.string.get_location_error));
            } else {
                refreshGeoData(tip);
            }
        }


        @Override
        public void setSecrecy() {

        }


        @Override
        public void onCancel() {
            // Goes through checkToReturnData like a successful pick, so an address stored before
            // cancelling is still returned.
            closePageAndHideSoft();
        }
    };

    @Override
    protected void initView() {
        super.initView();
        chooseLayout = findViewById(R.id.search_layout);
    }

    @Override
    protected void initListener() {
        super.initListener();
        chooseLayout.setListener(publishSearchListener);
    }

    private void closePageAndHideSoft() {
        hideSoftInput();
        // setResult has to come before finish for the caller to receive the data, which it reads
        // under "RESULT_SEARCH_DATA".
        checkToReturnData();
        finish();

    }

    private void checkToReturnData() {
        if (nearbyAddressBean != null) {
            Intent intent = new Intent();
            intent.putExtra("RESULT_SEARCH_DATA", nearbyAddressBean);
            setResult(12, intent);
        }
    }


    //转化地址数据并返回
    private void refreshGeoData(Tip currentTip) {
        LocationApi.geocodeSearch(
                BaseContext.getContext(), currentTip.getPoint(), new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                        Logger.i("逆编码结果：" + i);
                        // A null result or any status other than 1000 counts as failure, and
                        // nearbyAddressBean is left as it was.
                        if (regeocodeResult == null || i != 1000) {
                            showToast(BaseContext.getString(R.string.get_location_error));
                        } else {
                            nearbyAddressBean = MapConstants.wrapperOther(currentTip, regeocodeResult);

                        }
                        // Runs after both branches, so a failed lookup shows the toast and still
                        // closes the page.
                        closePageAndHideSoft();
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                    }
                });
    }

    private void hideSoftInput() {
        KeyboardUtils.hideSoftInput(this);
    }

    public static void startPage(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LocationSearchActivity.class);
        // The caller's onActivityResult should match request code 11 here and result code 12 from
        // checkToReturnData.
        activity.startActivityForResult(intent, 11);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_location_search;
    }
}
