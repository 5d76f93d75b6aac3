/*
 * Hosts a shop's ranking data screen. It has a header filled from the cached user profile, a tab
 * bar bound to a ViewPager with three pages (last week, this week, a share guide) and a toolbar
 * share action. The uid arrives as an intent extra set by startPage. Whenever the window attaches
 * or a page is selected, the active fragment is resolved through the pager adapter and, if it is a
 * data fragment, handed the uid so it can load. The active fragment also decides the time type
 * used when sharing to the WeChat mini program.
 */
package com.dalratia.client.android.ui.business.data.liebian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.base.MvpBaseFragment;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.entities.PageInfo;
import com.dalratia.client.android.component.network.entities.UserInfoBean;
import com.dalratia.client.android.ui.business.data.BusinessPageAdapter;
import com.dalratia.client.android.ui.home.edit.EditActivity;
import com.dalratia.client.android.utils.AppUtils;
import com.dalratia.client.android.utils.ShareUtils;
import com.dalratia.client.android.widget.NewFocusView;

/**
 * @ClassName：BusinessLieBOrderDataActivity
 * @Description: 店铺裂变数据首页
 */
public class BusinessLieBOrderDataActivity extends MvpBaseActivity {
    private SimpleToolbar toolbar;
    private NewFocusView user_focus;
    private ImageView userlogo;
    private TextView usercome;
    private TextView username;
    private String uid;
    private TextView userCenter;
    private TabLayout tabLayout;
    public ViewPager viewPager;
    private BusinessPageAdapter businessPageAdapter;
    private MvpBaseFragment currentFragment;
    /**
     * This is an index into pageInfos, so 1 opens on the this-week page.
     */
    private final int defaultPage = 1;
    /**
     * The order here sets the tab order. The int passed to each data fragment becomes its
     * businessDataType, where 1 means last week and 0 means this week; the guide page is built
     * with 2.
     */
    private PageInfo[] pageInfos = new PageInfo[]{
            new PageInfo("上周累计", new BusinessLieBOrderDataFragment(1)),
            new PageInfo("本周累计", new BusinessLieBOrderDataFragment(0)),
            new PageInfo("分享指南", new BusinessLieBShareFragment(2))
    };


    @Override
    protected int initLayout() {
        return R.layout.activity_business_lie_bian_order_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The uid is read from the extra written by startPage. Without it the uid stays null, and
        // the data fragment skips loading when handed null.
        uid = getIntent().getStringExtra("PARAMS_EXTRA_DATA");
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        toolbar.getRightTitleText().setSelected(true);
        user_focus = findViewById(R.id.user_focus);
        userlogo = findViewById(R.id.user_logo);
        usercome = findViewById(R.id.user_come);
        username = findViewById(R.id.business_user_name);
        userCenter = findViewById(R.id.business_user_center);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        businessPageAdapter = new BusinessPageAdapter(getSupportFragmentManager(), pageInfos);
        viewPager.setAdapter(businessPageAdapter);
        // setupWithViewPager creates the tabs from the adapter, so getTabAt below only works after
        // this call.
        tabLayout.setupWithViewPager(viewPager);
        // The null check covers a tab count too small for defaultPage.
        TabLayout.Tab tabAt = tabLayout.getTabAt(defaultPage);
        if (tabAt != null) {
            tabAt.select();
        }
        businessPageAdapter.setTabView(tabLayout, defaultPage);
        // The header comes from cached user info, not from the uid extra. A null cache leaves the
        // header views as inflated.
        UserInfoBean userInfoBean = UserCache.getUserInfoBean();
        setUserView(userInfoBean);

    }

    @Override
    protected void initListener() {
        super.initListener();
        setOnPageSelectedListener();
        toolbar.setLeftTitleClickListener(v -> finish());
        toolbar.setRightTitleClickListener(v -> {
            toShareWx();
        });
        userCenter.setOnClickListener(e -> {
            finish();
        });
        // Selecting or unselecting a tab restyles that tab through the pager adapter.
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
        // Only the edit action does anything; the follow and unfollow callbacks are empty.
        user_focus.setFocusClickListener(new NewFocusView.OnFocusViewFocusChangeListener() {
            @Override
            public void onAddFocus(int userId) {
            }

            @Override
            public void onCancelFocus(int userId) {
            }

            @Override
            public void onEditInfo() {
                EditActivity.startPage(BusinessLieBOrderDataActivity.this);
            }
        });
    }

    private void setOnPageSelectedListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The fragment for the newly selected position is looked up through the adapter
                // and then given the uid, so switching weeks triggers a load for that page.
                currentFragment = (MvpBaseFragment) businessPageAdapter.instantiateItem(viewPager, i);
                setPageData(uid);

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This is the first push of the uid. At this point currentFragment is still null, so
        // setPageData falls back to the default page.
        setPageData(uid);
    }

    private void setUserView(UserInfoBean userInfoBean) {
        if (userInfoBean == null) {
            return;
        }
        ImageLoaderManager.getInstance().loadImageCircle(this, userlogo, userInfoBean.getAvatar());
        username.setText(userInfoBean.getShopName());
        user_focus.setFocusView(userInfoBean.getRelationCode());
        // A null result from the formatter hides the visitor count entirely.
        String peopleCome = AppUtils.formatPeopleCome(userInfoBean.getTotalView());
        if (peopleCome == null) {
            usercome.setVisibility(View.GONE);
        } else {
            usercome.setVisibility(View.VISIBLE);
            usercome.setText(peopleCome);
        }
    }

    private void toShareWx() {
        // Shares with the screen's uid, the cached avatar and shop name, and the time type of the
        // visible page. The completion callback does nothing.
        ShareUtils.shareWxLieBMiniApp(this, "感谢朋友们的帮忙传播，快来看看裂变数据", uid, UserCache.getAvatar(), UserCache.getShopName(), getTimeType(), () -> {

        });
    }

    /**
     * A data page returns its businessDataType (0 or 1). The share guide page, or no page at all,
     * yields 2, which is the same value the guide page is built with.
     */
    private int getTimeType() {
        if (currentFragment instanceof BusinessLieBOrderDataFragment) {
            return ((BusinessLieBOrderDataFragment) currentFragment).businessDataType;
        }
        return 2;
    }


    private void setPageData(String uid) {
        // The default page is resolved lazily when no page change has yet set the current
        // fragment.
        if (currentFragment == null) {
            currentFragment = (MvpBaseFragment) businessPageAdapter.instantiateItem(viewPager, defaultPage);
        }
        // The share guide page ignores the uid.
        if (currentFragment instanceof BusinessLieBOrderDataFragment) {
            ((BusinessLieBOrderDataFragment) currentFragment).setCurShopBean(uid);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pager views and page definitions are released together with the activity.
        viewPager.removeAllViews();
        viewPager = null;
        pageInfos = null;
    }

    public static void startPage(Context context, String uid) {
        // A null context or uid returns silently without starting anything.
        if (context == null || uid == null) {
            return;
        }
        Intent intent = new Intent(context, BusinessLieBOrderDataActivity.class);
        intent.putExtra("PARAMS_EXTRA_DATA", uid);
        context.startActivity(intent);
    }

}
