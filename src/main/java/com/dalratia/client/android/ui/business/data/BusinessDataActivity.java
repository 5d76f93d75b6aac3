/*
 * Shows a shop's business data in four tabs, one fragment per time range, held in a ViewPager tied
 * to a TabLayout. The activity passes a business id, an optional user id and an admin flag to
 * whichever fragment is on screen. When the launch intent carries a business id above 0, or
 * UserCache.isMiShop() is true, the shop list is fetched through ShopDataHelper and the current
 * shop fills currentShop, the header and the notice icon. Otherwise the header and data come
 * straight from UserCache. A shop picked in BusinessShopSelectActivity comes back through
 * onActivityResult, which swaps currentShop, reports it to the server as the default and reloads
 * the visible fragment.
 */
package com.dalratia.client.android.ui.business.data;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.material.tabs.TabLayout;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.browser.X5WebActivity;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.utils.FastClickUtil;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.apis.ShopApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.PageInfo;
import com.dalratia.client.android.component.network.entities.StringDataVo;
import com.dalratia.client.android.component.network.entities.shop.ShopBean;
import com.dalratia.client.android.component.network.manager.ShopDataHelper;
import com.dalratia.client.android.ui.publish.BusinessShopSelectActivity;
import com.dalratia.client.android.utils.AppUtils;

/**
 * currentShop and currentFragment are the state shared by the page listener, setData and
 * onShopSelect, and both start null.
 */
public class BusinessDataActivity extends MvpBaseActivity {
    private TabLayout tabLayout;
    public ViewPager viewPager;
    private SimpleToolbar toolbar;
    private TextView tv_data_title;
    /**
     * All four fragments are built when the activity is created, with indexes 0 to 3. initView
     * hands the array to the adapter, and onDestroy drops it.
     */
    private PageInfo[] pageInfos = {
            new PageInfo("今日", new BusinessDataFragment(0)),
            new PageInfo("昨日", new BusinessDataFragment(1)),
            new PageInfo("7 天", new BusinessDataFragment(2)),
            new PageInfo("上月", new BusinessDataFragment(3)),
    };
    /**
     * This tab index is selected at start, and setData falls back to its fragment when no page has
     * been selected yet.
     */
    private int defaultData = 1;
    private BusinessPageAdapter businessPageAdapter;
    private BusinessDataFragment currentFragment;
    /**
     * Read from the launch intent and 0 when the extra is absent; a value above 0 switches the
     * screen to loading the shop list.
     */
    private long businessId;
    private ShopBean currentShop;

    private View layout_current_shop;
    private ImageView image_back;
    private ImageView image_notice;
    private ImageView userLogo;
    private TextView userName;
    /**
     * Set by setCurrentShopView; while it is null or empty, avatar taps do nothing.
     */
    private String curShopUid;

    @Override
    protected void initIntentBundle(Intent intent, boolean fromOnNewIntent) {
        // A null intent leaves businessId at 0.
        if (intent == null) return;
        businessId = intent.getLongExtra("PARAMS_EXTRA_DATA", 0);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_business_data;
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        tv_data_title = findViewById(R.id.tv_data_title);
        layout_current_shop = findViewById(R.id.layout_current_shop);
        image_back = findViewById(R.id.image_back);
        image_notice = findViewById(R.id.image_notice);
        userLogo = findViewById(R.id.user_logo);
        userName = findViewById(R.id.user_name);
        // The page listener is registered before the adapter is set and tab index 1 is selected,
        // so that move off page 0 reaches onPageSelected.
        setOnViewPageChangeListener();

        businessPageAdapter = new BusinessPageAdapter(getSupportFragmentManager(), pageInfos);
        viewPager.setAdapter(businessPageAdapter);
        tabLayout.setupWithViewPager(viewPager);
        TabLayout.Tab tab = tabLayout.getTabAt(defaultData);
        // getTabAt returns null for an index with no tab, so the select call is guarded.
        if (tab != null) {
            tab.select();
        }
        // Styles the default tab; later tab changes restyle through updateTabView in the tab
        // listener.
        businessPageAdapter.setTabView(tabLayout, defaultData);
    }

    @Override
    protected void initListener() {
        super.initListener();
        toolbar.setLeftTitleClickListener(v -> finish());
        tv_data_title.setOnClickListener(v -> {
            openDataRulePage();
        });
        layout_current_shop.setOnClickListener(v -> {
            // Repeated quick taps are ignored, so the picker does not open twice.
            if (FastClickUtil.isFastClick())
                return;
            // The picker opens only when ShopDataHelper reports more shops, and its choice returns
            // through onActivityResult.
            if (ShopDataHelper.getInstance().checkHaveMoreShop()) {
                BusinessShopSelectActivity.startPage(this, true);
            }
        });
        userLogo.setOnClickListener(v -> {
            if (TextUtils.isEmpty(curShopUid)) return;
            AppUtils.checkToOpenUserPage(this, curShopUid, UserCache.checkIsOwner(curShopUid));
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs pass true when selected and false when unselected, so only the active tab
                // keeps the selected look.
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

    /**
     * Opens a fixed explanation page in X5WebActivity, with a URL and title passed as extras.
     */
    private void openDataRulePage() {
        Intent intent = new Intent(this, X5WebActivity.class);
        intent.putExtra("url", "https://static.shop.example/reportExp.html");
        intent.putExtra("title", "商机数据解释");
        ActivityUtils.startActivity(intent);
    }

    /**
     * shopCount decides the arrow: true shows image_back, false makes it INVISIBLE, which keeps
     * its space in the layout.
     */
    private void setCurrentShopView(String name, String logo, String curShopUid, boolean shopCount) {
        this.curShopUid = curShopUid;
        ImageLoaderManager.getInstance()
                .loadImageCircle(this, userLogo, logo);
        userName.setText(name);
        int visible = shopCount ? View.VISIBLE : View.INVISIBLE;
        image_back.setVisibility(visible);
    }

    private void setOnViewPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The fragment for the new position becomes the target of every later setData
                // call.
                currentFragment = (BusinessDataFragment) businessPageAdapter.instantiateItem(viewPager, position);
                // Uses the same mode test as onAttachedToWindow. In shop-list mode nothing is sent
                // until loadData has set currentShop; otherwise the cached business id and user id
                // are used.
                if (businessId > 0 || (UserCache.isMiShop())) {
                    if (currentShop != null) {
                        setPageData(currentShop);
                    }
                } else {
                    setData(UserCache.getBusinessId(), UserCache.getUserId());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loading starts here, once the window is attached and the views from initView exist.
        if (businessId > 0 || (UserCache.isMiShop())) {
            loadData();
        } else {
            if (UserCache.isBusiness() || businessId == 0) {
                // Fills the header from the cached profile and passes false, so the arrow for
                // switching shops stays hidden.
                setCurrentShopView(UserCache.getShopName(), UserCache.getAvatar(), UserCache.getUserId(), false);
            }
        }
    }

    public void loadData() {
        // The callback saves the current shop in ShopDataHelper and updates the logout notice from
        // the full list. It then fills the fragment and header, and finally the notice icon.
        ShopDataHelper.getInstance().requestShopList(businessId, (shops, all, curShopBean) -> {
            ShopDataHelper.getInstance().setCurShop(curShopBean);
            ShopDataHelper.getInstance().checkToSetLogoutShopNotice(shops);
            onShopListLoadSuccess(curShopBean);
            checkNewNoticeNum(curShopBean);
        });
    }

    private void onShopListLoadSuccess(ShopBean curShopBean) {
        currentShop = curShopBean;
        // A null current shop leaves the header and the fragment unchanged.
        if (currentShop == null) return;
        setPageData(currentShop);
        setCurrentShopView(currentShop.getConName(), currentShop.getAvatar(), currentShop.getUid(),
                ShopDataHelper.getInstance().checkHaveMoreShop());
    }

    private void checkNewNoticeNum(ShopBean curShopBean) {
        if (curShopBean == null) return;
        // The icon's visibility is set before the notice is marked read, so marking it read does
        // not change what this pass shows.
        setNoticeImageShow(ShopDataHelper.getInstance().checkNeedShowNotice(curShopBean));
        if (ShopDataHelper.getInstance().checkHaveNewNotice(curShopBean)) {
            setCurShopNoticeRead(curShopBean);
        }
    }

    private void setCurShopNoticeRead(ShopBean curShopBean) {
        if (curShopBean == null) return;
        ShopDataHelper.getInstance().setShopNoticeRead(curShopBean.getBusinessId());
    }

    private void setNoticeImageShow(boolean have) {
        image_notice.setVisibility(have ? View.VISIBLE : View.GONE);
    }

    private void setPageData(ShopBean curShopBean) {
        if (curShopBean == null) return;
        // An admin shop sends a null user id; any other shop sends the cached user's id, such as
        // "u1", with its business id.
        String userId = curShopBean.isAdmin() ? null : UserCache.getUserId();
        setData(curShopBean.getBusinessId(), userId);
    }

    private void setData(long businessId, String otherId) {
        // Used when data arrives before any onPageSelected call; it takes the fragment at
        // defaultData, index 1.
        if (currentFragment == null) {
            currentFragment = (BusinessDataFragment) businessPageAdapter.instantiateItem(viewPager, defaultData);
        }
        // The admin flag comes from currentShop, so in cache-only mode, where currentShop stays
        // null, it is false.
        currentFragment.setCurShopBean(businessId, otherId, checkIsAdmin());
    }

    private boolean checkIsAdmin() {
        if (currentShop == null) return false;
        return currentShop.isAdmin();
    }

    private void onShopSelect(ShopBean curShopBean) {
        // Does nothing if no shop list has loaded, or if the chosen shop has the same business id
        // as the current one.
        if (currentShop == null) return;
        if (currentShop.getBusinessId() == curShopBean.getBusinessId()) return;
        // Moves the default flag from the old shop to the new one. It then stores the new shop in
        // ShopDataHelper and on the server before refreshing the fragment, header and notice.
        currentShop.setDefault(false);
        curShopBean.setDefault(true);
        currentShop = curShopBean;
        ShopDataHelper.getInstance().setCurShop(curShopBean);
        setShopDefault(curShopBean);
        setPageData(curShopBean);
        setCurrentShopView(curShopBean.getConName(), curShopBean.getAvatar(), curShopBean.getUid(),
                ShopDataHelper.getInstance().checkHaveMoreShop());
        checkNewNoticeNum(curShopBean);
    }

    private void setShopDefault(ShopBean curShopBean) {
        // Reports the new default shop to the server; the callback adds no handling of its own.
        ShopApi.setShopDefault(curShopBean.getBusinessId(), new CommonCallback<StringDataVo>() {

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is accepted only when both codes match and the shop extra is present.
        if (511 == requestCode && 1012 == resultCode && data != null && data.hasExtra("PARAMS_RELATE_SHOP_DATA")) {
            ShopBean curShopBean = (ShopBean) data.getSerializableExtra("PARAMS_RELATE_SHOP_DATA");
            onShopSelect(curShopBean);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the pager's views and the page array, and clears ShopDataHelper's shared shop
        // data.
        viewPager.removeAllViews();
        viewPager = null;
        pageInfos = null;
        ShopDataHelper.getInstance().clearData();
    }

    public static void startPage(Context context) {
        // A business id of 0 means cached-profile mode unless UserCache.isMiShop() is true.
        startPage(context, 0);
    }

    public static void startPage(Context context, long businessId) {
        if (context == null) return;
        Intent intent = new Intent(context, BusinessDataActivity.class);
        intent.putExtra("PARAMS_EXTRA_DATA", businessId);
        context.startActivity(intent);
    }

    /**
     * Adds no business id extra, so it starts with 0. The NEW_TASK flag lets a context that is not
     * an activity start it.
     */
    public static void startPageWithNewTask(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, BusinessDataActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
