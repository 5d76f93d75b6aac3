/*
 * Shows ranking data for one member across four time-range pages. initIntentBundle reads the
 * business id, member bean and starting page from the intent; initView depends on those values to
 * build the pager, select the starting tab and fill the member header. setPageData pushes the
 * business id and bean into the current page's fragment, first when the window attaches and again
 * each time a page is selected. Tab styling follows selection through the adapter, and the header
 * and title link open the member's page and a web explanation page.
 */
package com.dalratia.client.android.ui.business.data;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.material.tabs.TabLayout;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.browser.X5WebActivity;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.entities.PageInfo;
import com.dalratia.client.android.component.network.entities.shop.statistics.UserBusinessOrderBean;
import com.dalratia.client.android.utils.AppUtils;

public class BusinessPersonalDataActivity extends MvpBaseActivity {

    private SimpleToolbar toolbar;
    private TextView tv_data_title;
    private View layout_current_shop;
    private ImageView userLogo;
    private TextView userName;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private BusinessPageAdapter businessPageAdapter;
    /**
     * Page order here defines the tab indices 0 to 3 used by defaultData. Each fragment is built
     * with its own index.
     */
    private PageInfo[] pageInfos = new PageInfo[]{
            new PageInfo("今日", new BusinessDataFragment(0)),
            new PageInfo("昨日", new BusinessDataFragment(1)),
            new PageInfo("7 天", new BusinessDataFragment(2)),
            new PageInfo("上月", new BusinessDataFragment(3))
    };
    /**
     * Stays null until the first setPageData or page selection, then tracks the most recently
     * shown page.
     */
    private BusinessDataFragment currentFragment;
    private long businessId;
    /**
     * Must stay within 0 to 3, because setPageData passes it to the pager adapter as a page
     * position. Defaults to 1 when the extra is missing.
     */
    private int defaultData = 1;
    private UserBusinessOrderBean businessOrderBean;

    @Override
    protected void initIntentBundle(Intent intent, boolean isNewIntent) {
        if (intent == null) {
            return;
        }
        // The three keys must match the ones startPage writes. A missing id reads as 0.
        businessId = intent.getLongExtra("PARAMS_EXTRA_DATA", 0);
        businessOrderBean = (UserBusinessOrderBean) intent.getSerializableExtra("PARAMS_EXTRA_STRING_DATA");
        defaultData = intent.getIntExtra("PARAMS_EXTRA_INT_DATA", 1);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_business_personal_data;
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        tv_data_title = findViewById(R.id.tv_data_title);
        layout_current_shop = findViewById(R.id.layout_current_shop);
        userLogo = findViewById(R.id.user_logo);
        userName = findViewById(R.id.user_name);
        TextView group_title = findViewById(R.id.tv_group_title);
        group_title.setText("成员");
        View back = findViewById(R.id.image_back);
        back.setVisibility(View.GONE);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        businessPageAdapter = new BusinessPageAdapter(getSupportFragmentManager(), pageInfos);
        viewPager.setAdapter(businessPageAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // getTabAt returns null for an index outside the four tabs, and in that case the select
        // call is skipped.
        TabLayout.Tab tab = tabLayout.getTabAt(defaultData);
        if (tab != null) {
            tab.select();
        }
        // Must run after setupWithViewPager so the tabs it styles already exist.
        businessPageAdapter.setTabView(tabLayout, defaultData);
        if (businessOrderBean != null) {
            setCurrentShopView(businessOrderBean.getName(), businessOrderBean.getAvatar());
        }
    }

    private void setOnPageSelectedListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // instantiateItem returns the fragment already held for that position or creates
                // it. The cast holds because every PageInfo here carries a BusinessDataFragment.
                currentFragment = (BusinessDataFragment) businessPageAdapter.instantiateItem(viewPager, position);
                setPageData(businessId);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The first data push happens here, after initView has attached the adapter. No page-selected
     * event fires for the starting page, so this call covers it.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setPageData(businessId);
    }

    @Override
    protected void initListener() {
        super.initListener();
        setOnPageSelectedListener();
        toolbar.setLeftTitleClickListener((v -> {
            finish();
        }));
        tv_data_title.setOnClickListener(v -> {
            openDataRulePage();
        });
        // Keeps the custom tab text in step with selection: bold and selected on gain, plain on
        // loss.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
        layout_current_shop.setOnClickListener((v -> {
            if (businessOrderBean == null) {
                return;
            }
            // Passes the member's uid and isMine flag so AppUtils can decide which user page to
            // open.
            AppUtils.checkToOpenUserPage(this, businessOrderBean.getUid(), businessOrderBean.isMine());
        }));
    }

    private void setCurrentShopView(String name, String avatarUrl) {
        ImageLoaderManager.getInstance().loadImageCircle(this, userLogo, avatarUrl);
        userName.setText(name);
    }

    /**
     * Opens the web activity with a fixed url and title passed as intent extras.
     */
    private void openDataRulePage() {
        Intent intent = new Intent(this, X5WebActivity.class);
        intent.putExtra("url", "https://static.company.example/reportExp.html");
        intent.putExtra("title", "商机数据解释");
        ActivityUtils.startActivity(intent);
    }

    /**
     * On the first call no page has been selected yet, so the fragment at defaultData is used. For
     * example, with defaultData 1 the bean goes to the fragment built with index 1.
     */
    private void setPageData(long businessId) {
        if (currentFragment == null) {
            currentFragment = (BusinessDataFragment) businessPageAdapter.instantiateItem(viewPager, defaultData);
        }
        currentFragment.setCurShopBean(businessId, businessOrderBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pager's views and drops the pager and page array references as the activity
        // is destroyed.
        viewPager.removeAllViews();
        viewPager = null;
        pageInfos = null;
    }

    /**
     * Returns without starting anything if the context is null, the id is 0 or the bean is null.
     * defaultIndex is passed through unchecked.
     */
    public static void startPage(Context context, long businessId, UserBusinessOrderBean orderBean, int defaultIndex) {
        if (context == null || businessId == 0 || orderBean == null) {
            return;
        }
        Intent intent = new Intent(context, BusinessPersonalDataActivity.class);
        intent.putExtra("PARAMS_EXTRA_DATA", businessId);
        intent.putExtra("PARAMS_EXTRA_STRING_DATA", orderBean);
        intent.putExtra("PARAMS_EXTRA_INT_DATA", defaultIndex);
        context.startActivity(intent);
    }

}
