/*
 * Hosts four tabbed pages (today, yesterday, 7 days, last month) that each show one business's
 * ranking for the statistic chosen by `type`, under a toolbar title picked from that statistic.
 * The launch intent supplies the business id, the statistic and the initially selected tab. Each
 * time a page is selected, and once when the window attaches, the activity passes the business id
 * and `type` to the current page's fragment, which then loads its own data.
 */
package com.dalratia.client.android.ui.business.data;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.entities.PageInfo;

/**
 * 商家运营数据成果的 营业指数
 */
public class BusinessOrderDataActivity extends MvpBaseActivity {
    /**
     * Public so other code can reach the pager; set to null in onDestroy, so it must not be used
     * after that.
     */
    public ViewPager viewPager;
    /**
     * The page that last received business data; when null, setPageData falls back to the page at
     * defaultData.
     */
    private BusinessOrderDataFragment currentFragment;
    private BusinessPageAdapter businessPageAdapter;
    private TabLayout tabLayout;

    private int type;//数据信息类型 0：累计播放量  2：累计成交量  3：累计重播量  4: 有效点赞量  5: 商品分享量
    private long businessId;

    /**
     * Each fragment is built with its time-range index 0 to 3, matching its position, so tab
     * position and data range line up.
     */
    private PageInfo[] pageInfos = new PageInfo[]{
            new PageInfo("今日", new BusinessOrderDataFragment(0)),
            new PageInfo("昨日", new BusinessOrderDataFragment(1)),
            new PageInfo("7 天", new BusinessOrderDataFragment(2)),
            new PageInfo("上月", new BusinessOrderDataFragment(3))};

    /**
     * Index of the tab selected on open; 1 (yesterday) unless the intent gives another value.
     */
    private int defaultData = 1;
    private SimpleToolbar toolbar;

    @Override
    protected int initLayout() {
        return R.layout.activity_business_order_data;
    }

    @Override
    protected void initIntentBundle(Intent intent, boolean isBundleNull) {
        if (intent == null) {
            return;
        }
        // A missing business id reads as 0, which the fragment treats as "do not load".
        this.businessId = intent.getLongExtra("PARAMS_RELATE_SHOP_DATA", 0L);
        this.type = intent.getIntExtra("PARAMS_EXTRA_INT_DATA", 0);
        this.defaultData = intent.getIntExtra("PARAMS_EXTRA_DATA", 1);
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // The listener is added before the adapter and the initial tab selection, so selecting a
        // non-zero default tab already fires onPageSelected.
        setOnPageSelectedListener();
        businessPageAdapter = new BusinessPageAdapter(getSupportFragmentManager(), pageInfos);
        this.viewPager.setAdapter(businessPageAdapter);
        tabLayout.setupWithViewPager(viewPager);
        TabLayout.Tab selectTab = tabLayout.getTabAt(defaultData);
        if (selectTab != null) {
            selectTab.select();
        }
        // Styles the tabs so the default tab shows as selected from the start; later changes come
        // from the tab listener in initListener.
        businessPageAdapter.setTabView(tabLayout, defaultData);

        setMiddleTitle(this.type);
    }

    private void setOnPageSelectedListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Asks the adapter for the fragment at the new position instead of keeping one per
                // page, then sends it the current business id.
                currentFragment = (BusinessOrderDataFragment) businessPageAdapter.instantiateItem(viewPager, position);
                setPageData(businessId);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @Override
    protected void initListener() {
        super.initListener();
        toolbar.setLeftTitleClickListener(view -> finish());

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps each tab's selected look in step with the pager, restyling both the newly
                // selected and the deselected tab.
                businessPageAdapter.updateTabView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                businessPageAdapter.updateTabView(tab, false);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setMiddleTitle(int type) {
        //数据统计（0：累计播放量  2：累计成交量  3：累计重播量  4: 有效点赞量  5: 商品分享量）
        switch (type) {
            case 0:
                toolbar.setMiddleTitle(getString(R.string.data_video_play));
                break;
            case 2:
                toolbar.setMiddleTitle(getString(R.string.data_video_sale));
                break;
            case 3:
                toolbar.setMiddleTitle(getString(R.string.data_video_repeat));
                break;
            case 4:
                toolbar.setMiddleTitle(getString(R.string.data_video_effect));
                break;
            // Catches type 5 and any other value, including 1, so every type shows a share-count
            // title.
            default:
                toolbar.setMiddleTitle(getString(R.string.data_video_share));
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Covers the first page when no page-change event fires, for example when defaultData is 0
        // and the pager already shows page 0.
        setPageData(businessId);
    }

    private void setPageData(long businessId) {
        if (currentFragment == null) {
            currentFragment = (BusinessOrderDataFragment) businessPageAdapter.instantiateItem(viewPager, defaultData);
        }
        // Safe to call repeatedly; the fragment ignores calls whose id and type match what it
        // already holds.
        currentFragment.setCurShopBean(businessId, type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        viewPager.removeAllViews();
        viewPager = null;
        pageInfos = null;
    }

    public static void startPage(Context context, long businessId, int curType, int defaultData) {
        // A null context or a business id of 0 launches nothing, since the page would have no data
        // to load.
        if (context == null || businessId == 0) {
            return;
        }
        Intent intent = new Intent(context, BusinessOrderDataActivity.class);
        intent.putExtra("PARAMS_RELATE_SHOP_DATA", businessId);
        intent.putExtra("PARAMS_EXTRA_INT_DATA", curType);
        intent.putExtra("PARAMS_EXTRA_DATA", defaultData);
        context.startActivity(intent);
    }
}
