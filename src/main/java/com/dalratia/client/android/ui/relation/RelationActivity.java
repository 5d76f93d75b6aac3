/*
 * Hosts a two-tab screen listing a user's fans and the accounts that user follows. A UserInfoBean
 * and a starting tab index arrive from the launch intent built by startPage or from saved state,
 * and initPageData turns them into the toolbar title, tab titles with counts, and one
 * RelationFragment per tab, each given the user's uid. initView then wires those pages into a
 * ViewPager and TabLayout. onDestroy clears and cancels the shared RelationFlowDataHelper that the
 * fragments' presenters load through.
 */
package com.dalratia.client.android.ui.relation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.entities.PageInfo;
import com.dalratia.client.android.component.network.entities.UserInfoBean;
import com.dalratia.client.android.component.network.manager.RelationFlowDataHelper;
import com.dalratia.client.android.ui.business.data.BusinessPageAdapter;
import com.dalratia.client.android.utils.AppUtils;

public class RelationActivity extends MvpBaseActivity {

    private SimpleToolbar simpleToolbar;
    private TabLayout tabLayout;
    public ViewPager viewPager;

    private BusinessPageAdapter businessPageAdapter;
    private UserInfoBean userInfoBean;
    /**
     * Index of the tab to open on: 0 is the fans page and 1 the following page, matching the order
     * pageInfos is built in.
     */
    private int mCurrentPage;
    /**
     * Default tab titles (fans, following) used when there is no user data; initPageData adds
     * counts when there is.
     */
    private String fansTitle = "粉丝", focusTitle = "关注";
    private String nickname;
    /**
     * Built once and then reused, so the same fragment instances stay with the pager; later
     * initPageData calls only refresh their uid.
     */
    private PageInfo[] pageInfos;
    private String mCurrentUid;


    @Override
    protected int initLayout() {
        return R.layout.activity_relation;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as the launch intent, so initBundle reads saved state the same way
        // initIntentBundle reads extras.
        outState.putSerializable("PARAMS_EXTRA_DATA", userInfoBean);
        outState.putInt("PAGE_INDEX", mCurrentPage);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        userInfoBean = (UserInfoBean) savedInstanceState.getSerializable("PARAMS_EXTRA_DATA");
        mCurrentPage = savedInstanceState.getInt("PAGE_INDEX");
        initPageData();
    }

    @Override
    protected void initIntentBundle(Intent intent, boolean needReload) {
        if (intent != null) {
            userInfoBean = (UserInfoBean) intent.getSerializableExtra("PARAMS_EXTRA_DATA");
            // Defaults to the fans tab when no index was passed.
            mCurrentPage = intent.getIntExtra("PAGE_INDEX", 0);
        }
        // Runs even with a null intent, so pageInfos is still built, with the default titles and a
        // null uid.
        initPageData();
    }

    private void initPageData() {
        // Without user data the titles keep their defaults and mCurrentUid keeps its previous
        // value.
        if (userInfoBean != null) {
            nickname = userInfoBean.getShopName();
            mCurrentUid = userInfoBean.getUid();
            // The count is made a string by concatenation before formatting; the title is the
            // label, two spaces, then the formatted count.
            fansTitle = String.format("粉丝  %s", AppUtils.formatNum(userInfoBean.getFanSum() + "", false));
            focusTitle = String.format("关注  %s", AppUtils.formatNum(userInfoBean.getStarSum() + "", false));
        }
        // Keeps the fragments already handed to the pager instead of creating new ones on each
        // call.
        if (pageInfos == null) {
            pageInfos = new PageInfo[]{new PageInfo(fansTitle, new RelationFragment(0)), new PageInfo(focusTitle, new RelationFragment(1))};
        }
        // Each fragment needs the uid before it loads; a null uid makes RelationFragment skip
        // loading.
        for (PageInfo pageInfo : pageInfos) {
            ((RelationFragment) pageInfo.getFragment()).setCurUid(mCurrentUid);
        }
    }

    @Override
    protected void initView() {
        super.initView();

        simpleToolbar = findViewById(R.id.toolbar);
        if (!TextUtils.isEmpty(nickname)) {
            simpleToolbar.setMiddleTitle(nickname);
        }
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // Relies on initPageData having built pageInfos first; the adapter gets the same array and
        // therefore the same fragment instances.
        businessPageAdapter = new BusinessPageAdapter(getSupportFragmentManager(), pageInfos);
        viewPager.setAdapter(businessPageAdapter);
        tabLayout.setupWithViewPager(viewPager);
        businessPageAdapter.setTabView(tabLayout, mCurrentPage);
        // Selecting the tab also moves the pager, since setupWithViewPager links them; for example
        // mCurrentPage 1 opens on the following page. getTabAt returns null for an index out of
        // range, which leaves the default tab selected.
        TabLayout.Tab tabAt = tabLayout.getTabAt(mCurrentPage);
        if (tabAt != null) {
            tabAt.select();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();

        simpleToolbar.setLeftTitleClickListener(v -> finish());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps tab styling in step with selection: the adapter restyles the newly selected tab
        // and the one it replaced.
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is a singleton shared with the tab fragments' presenters, so its cached data
        // and pending requests are dropped when this screen is destroyed.
        RelationFlowDataHelper.getInstance().clearData();
        RelationFlowDataHelper.getInstance().cancelAllRequest();
    }

    public static void startPage(Context context, UserInfoBean userInfoBean, int index) {
        // Does nothing when context or user is missing, so callers get no error in either case.
        if (context != null && userInfoBean != null) {
            Intent intent = new Intent(context, RelationActivity.class);
            intent.putExtra("PARAMS_EXTRA_DATA", userInfoBean);
            intent.putExtra("PAGE_INDEX", index);
            context.startActivity(intent);
        }
    }
}
