package com.dalratia.client.android.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.allenliu.versionchecklib.updateversion.UpdateVersionController;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.dalratia.client.android.R;
import com.dalratia.client.android.cache.ConstantCache;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.utils.LBMUtils;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.common.utils.ThreadUtils;
import com.dalratia.client.android.component.network.apis.ContactApi;
import com.dalratia.client.android.component.network.apis.NoticeApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.notice.NoticeBaseResultInfo;
import com.dalratia.client.android.component.network.entities.notice.NoticeCheckResultInfo;
import com.dalratia.client.android.component.network.entities.notice.NoticeGroupContent;
import com.dalratia.client.android.component.network.entities.notice.NoticeItemBaseBean;
import com.dalratia.client.android.component.network.manager.ShopDataHelper;
import com.dalratia.client.android.component.network.manager.TrackManager;
import com.dalratia.client.android.component.upload.PublishCacheData;
import com.dalratia.client.android.manager.AliPushManager;
import com.dalratia.client.android.manager.MlWxDataManger;
import com.dalratia.client.android.ui.home.my.MineInfoContainer;
import com.dalratia.client.android.ui.home.nearby.NearbyContainer;
import com.dalratia.client.android.ui.publish.VideoPublishActivity;
import com.dalratia.client.android.utils.LoginUtils;
import com.dalratia.client.android.widget.BottomBar;
import com.dalratia.client.android.widget.BottomBarTab;
import com.dalratia.client.android.widget.CustomInvitePopupView;

import java.util.List;

public class HomeActivity extends MvpBaseActivity implements BottomBar.OnTabSelectedListener, UpdateVersionController.VersionUpdateListener {

    private static final String TAG = "regan#HomeActivity";

    private BottomBar mBottomBar;
    private NearbyContainer nearbyContainer;
    private MineInfoContainer mineContainer;

    private UpdateVersionController updateVersionController;
    private long mExitTime;
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mBottomBar = findViewById(R.id.bottomBar);
        BottomBarTab mineTab = new BottomBarTab(HomeActivity.this, R.mipmap.icon_mine_selected, R.mipmap.icon_mine_unselected, UserCache.isLogin(), getString(R.string.home_second));
        mineTab.setPadding(0, 0, 100, 0);
        BottomBarTab nearbyTab = new BottomBarTab(HomeActivity.this, R.mipmap.icon_home_selected, R.mipmap.icon_home_unselected, !UserCache.isLogin(), getString(R.string.home_first));
        nearbyTab.setPadding(100, 0, 0, 0);
        mBottomBar.addItem(mineTab)
                .addItem(nearbyTab);
        nearbyContainer = findViewById(R.id.layout_nearby);
        mineContainer = findViewById(R.id.layout_mine);
        currentPage = UserCache.isLogin() ? 0 : 1;
        mBottomBar.setOnTabSelectedListener(this);
        mBottomBar.setCurrentItem(currentPage);
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        //注册本地广播
        LBMUtils.registerReceiver(getApplicationContext(), broadcastReceiver, "ACTION_PUBLISH", "ACTION_REFRESH_MINE");
        if (updateVersionController == null) {
            updateVersionController = new UpdateVersionController(this);
            updateVersionController.setShowTips(false);
            updateVersionController.checkVersion(this);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        ThreadUtils.runOnUiThread(this::checkHaveNewNotice, 1000L);
        checkToOpenManagePage();
        checkToOpenNoticePage();
        if (currentPage == 0) {
            //埋点
            TrackManager.getInstance().addPage(UserCache.getUserInfoBean());
            if (ConstantCache.isNeedRefreshMine) {
                if (mineContainer != null) {
                    ConstantCache.isNeedRefreshMine = false;
                    mineContainer.reLoadOpus();
                }
            }
        }
    }

    private void checkToOpenManagePage() {
        MlWxDataManger.getInstance().checkToOpenPage(this);
    }

    private void checkToOpenNoticePage() {
        boolean haveNewNotice = AliPushManager.getInstance().checkHaveNewNotice();
        if (haveNewNotice) {
            AliPushManager.getInstance().checkToOpenPage(this);
            AliPushManager.getInstance().clearCacheData();
        }
    }

    public void checkHaveNewNotice() {
        if (!UserCache.isLogin()) {
            return;
        }
        final int[] totalSize = {0};
        final boolean[] isNoticeFinish = {true, true};
        if (UserCache.isBusinessOrMiShopUser()) {
            isNoticeFinish[0] = false;
            CommonCallback<NoticeCheckResultInfo> callback = new CommonCallback<NoticeCheckResultInfo>() {
                @Override
                public void onDataSuccess(NoticeCheckResultInfo data) {
                    super.onDataSuccess(data);
                    totalSize[0] += data.getData();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    isNoticeFinish[0] = true;
                    if (isNoticeFinish[1]) {
                        toSetNoticeView(totalSize[0]);
                    }
                }
            };
            if (UserCache.isMiShop()) {
                ContactApi.requestMiShopNotReadOrderNotice(UserCache.getBusinessIds(), callback);
            } else {
                ContactApi.requestNotReadOrderNotice(callback);
            }
        }
        NoticeApi.requestNotReadNotice(new CommonCallback<NoticeCheckResultInfo>() {
            @Override
            public void onDataSuccess(NoticeCheckResultInfo data) {
                super.onDataSuccess(data);
                totalSize[0] += data.getData();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isNoticeFinish[1] = true;
                if (isNoticeFinish[0]) {
                    toSetNoticeView(totalSize[0]);
                }
            }
        });

        // 获取未读消息
        ShopDataHelper.getInstance().getShopNotReadNum(hasNotRead -> {
            if (mineContainer != null) {
                mineContainer.setGroupNewNotice(hasNotRead);
            }
            if (hasNotRead && ConstantCache.isNeedToShowGroupInvite) {
                checkToShowInvitePopup();
            }
            ConstantCache.isNeedToShowGroupInvite = false;
        });
    }

    private void checkToShowInvitePopup() {
        NoticeApi.requestShowAllNotice(1, 20, 7, new CommonCallback<NoticeBaseResultInfo>() {
            @Override
            public void onDataSuccess(NoticeBaseResultInfo data) {
                super.onDataSuccess(data);
                data.formatData();
                onGroupNoticeDataLoaded(data.getData());
            }
        });
    }

    private void onGroupNoticeDataLoaded(List<NoticeItemBaseBean> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        for (NoticeItemBaseBean bean : datas) {
            if (bean.isNoRead() && bean.getContentModel() != null) {
                NoticeGroupContent content = (NoticeGroupContent) bean.getContentModel();
                if (content.isJoinNewShop()) {
                    showInvitePopup(bean.getIcon(), content.getShopName() + " ”", content.getBusinessId());
                    break;
                }
            }
        }
    }

    private void showInvitePopup(String icon, String name, long busId) {
        CustomInvitePopupView customPopupView = new CustomInvitePopupView(HomeActivity.this, icon, name, busId);
        new XPopup.Builder(HomeActivity.this)
                .hasShadowBg(true)
                .asCustom(customPopupView)
                .show();
    }

    private void toSetNoticeView(int size) {
        if (mineContainer != null) {
            mineContainer.setNewNotice(size);
        }
        setMineBottomImage(size > 0);
    }

    private void setMineBottomImage(boolean hasNewNotice) {
        BottomBarTab tabItem = mBottomBar.getItem(0);
        if (hasNewNotice) {
            tabItem.setIcon_selected(R.mipmap.icon_mine_notice_selected);
            tabItem.setIcon_unSelected(R.mipmap.icon_mine_notice_unselected);
        } else {
            tabItem.setIcon_selected(R.mipmap.icon_mine_selected);
            tabItem.setIcon_unSelected(R.mipmap.icon_mine_unselected);
        }
        tabItem.setSelected(tabItem.isSelected());
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_home;
    }

    @Override
    public void onTabSelected(int position, int prePosition) {
        if (position == 0 && LoginUtils.notNeedLogin()) {
            // 我的单独处理，做访客拦截
            onHomeTabSelected(0);
        } else {
            onHomeTabSelected(1);
        }
    }

    private void onHomeTabSelected(int position) {
        currentPage = position;
        if (position == 0) {
            mineContainer.setVisibility(View.VISIBLE);
            nearbyContainer.setVisibility(View.GONE);
            requestMineData();
        } else {
            nearbyContainer.setVisibility(View.VISIBLE);
            mineContainer.setVisibility(View.GONE);
            reRequestNearbyData(false);
        }
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }

    /**
     * 我也来拍击
     */
    public void onITookClick(View view) {
        VideoPublishActivity.startPage(this);
    }

    /**
     * 重新获取定位权限，获取同城数据
     */
    private void reRequestNearbyData(boolean isRefresh) {
        Logger.i("reRequestNearbyData");
        if (nearbyContainer != null) {
            nearbyContainer.doReRequestAuthAndData(isRefresh);
        }
    }

    /**
     * 请求我的个人信息
     */
    private void requestMineData() {
        //请求用户数据
        if (null != mineContainer) {
            mineContainer.refreshData();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ("ACTION_REFRESH_MINE".equals(intent.getAction())) {
            selectMinePage();
        } else if ("ACTION_PUBLISH".equals(intent.getAction())) {
            //收到发布数据监听
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            PublishCacheData.Data data = (PublishCacheData.Data) bundle.getSerializable("data");
            if (mineContainer != null) {
                mineContainer.addNewTask(data);
            }
            //切换到我的页面
            selectMinePage();
        }
    }

    private void selectMinePage() {
        if (currentPage == 1 && mBottomBar != null) {
            mBottomBar.setCurrentItem(0);
        }
    }


    @Override
    public void onBackPressed() {
        if (mExitTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            showToast("再按一次退出程序");
            mExitTime = System.currentTimeMillis();
        }
    }

    @Override
    public void clearMemory() {
        if (updateVersionController != null) {
            updateVersionController = null;
        }
    }

    //广播接收
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("ACTION_REFRESH_MINE".equals(action) || "ACTION_PUBLISH".equals(action)) {
                Intent intent1 = new Intent(HomeActivity.this, HomeActivity.class);
                intent1.setAction(action);
                if (intent.getExtras() != null) {
                    intent1.putExtras(intent.getExtras());
                }
                ActivityUtils.startActivity(intent1);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            LBMUtils.unRegisterReceiver(getApplicationContext(), broadcastReceiver);
            broadcastReceiver = null;
        }
    }
}
