/*
 * Builds the user's own profile page as a RelativeLayout. The constructor inflates the layout,
 * wires the tabs, notice entries and business entries, then creates a PersonalDataController that
 * owns the header and the works and praise lists and reports back through the PersonalDataCallback
 * methods here. Data is loaded through refreshData and reLoadOpus, which pass the cached user id
 * to the controller; its callbacks then store the user info in UserCache and repaint the counters.
 * Item taps open detail, preview or rule pages, and long presses lead through a bottom sheet and a
 * confirm dialog to server deletes. UserCache is the shared state most handlers read, and several
 * entries return early when it holds no UserInfoBean.
 */
package com.dalratia.client.android.ui.home.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.dalratia.client.android.R;
import com.dalratia.client.android.cache.ConstantCache;
import com.dalratia.client.android.component.browser.X5WebActivity;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.utils.FastClickUtil;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.common.utils.ThreadUtils;
import com.dalratia.client.android.component.common.utils.ToastUtils;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.apis.InteractiveApi;
import com.dalratia.client.android.component.network.apis.VideoApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.component.network.entities.BooleanDataVo;
import com.dalratia.client.android.component.network.entities.UserInfoBean;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.component.network.manager.ConfigDataManager;
import com.dalratia.client.android.component.network.manager.VideoListDataHelper;
import com.dalratia.client.android.component.upload.PublishCacheData;
import com.dalratia.client.android.data.PublishManager;
import com.dalratia.client.android.module.publish.video.PreviewVideoActivity;
import com.dalratia.client.android.ui.business.data.BusinessDataActivity;
import com.dalratia.client.android.ui.business.data.liebian.BusinessLieBOrderDataActivity;
import com.dalratia.client.android.ui.business.manager.BusinessManagerActivity;
import com.dalratia.client.android.ui.home.edit.BusinessGuideActivity;
import com.dalratia.client.android.ui.home.edit.EditActivity;
import com.dalratia.client.android.ui.home.my.modify.ModifyImageActivity;
import com.dalratia.client.android.ui.home.my.more.MoreActivity;
import com.dalratia.client.android.ui.home.video.activities.VideoDetailsActivity;
import com.dalratia.client.android.ui.home.video.activities.VideoDetailsSimpleActivity;
import com.dalratia.client.android.ui.home.video.callback.PersonalDataCallback;
import com.dalratia.client.android.ui.home.video.controller.PersonalDataController;
import com.dalratia.client.android.ui.notice.NoticeActivity;
import com.dalratia.client.android.ui.publish.VideoPublishActivity;
import com.dalratia.client.android.utils.MlDialogUtil;
import com.dalratia.client.android.widget.CustomEditGuidePopupView;
import com.dalratia.client.android.widget.NearbyPersonEmpty;
import com.dalratia.client.android.widget.NewFocusView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own PersonalDataCallback and as the list adapter's long-click and child-click
 * listener, so the controller built in the constructor sends both load results and list events
 * back into this view.
 */
public class MineInfoContainer extends RelativeLayout implements PersonalDataCallback, BaseQuickAdapter.OnItemLongClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Created once in the constructor, after the views are bound; later calls still null-check it
     * before use.
     */
    private PersonalDataController personalDataController;
    private LinearLayout ll_nav;
    /**
     * Works tab label: setWorkData fills it with the opus count, and onShowEmptyView resets it to
     * a plain label.
     */
    private TextView tv_work_number;
    private View view_work_number_line;
    /**
     * Praise tab label, filled with the praise count or reset to a plain label in the same way as
     * the works tab.
     */
    private TextView tv_praise;
    private View view_praise_line;
    /**
     * Button that opens the edit page; it is also the anchor for the one-time edit guide popup.
     */
    private NewFocusView newFocusView;
    private View tv_setting_container;
    private View notice_container;
    /**
     * noticeNum and noticeCommonNum always show the same formatted count, because setNewNotice
     * sets both badges together.
     */
    private TextView noticeNum;
    private TextView noticeCommonNum;
    /**
     * Business notice block; setNoticeViewShow shows it and hides the plain notice entry.
     */
    private View mine_business_notice_container;

    public MineInfoContainer(Context context) {
        this(context, null);
    }

    public MineInfoContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here: the layout must be inflated before initView and initListener look up
     * their views, and the controller must exist before setHeaderImageListener asks it for the
     * header image view.
     */
    public MineInfoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_mine_personal, this, true);
        initView();
        initListener();
        if (null == personalDataController) {
            personalDataController = new PersonalDataController(true, this, 2, this);
            personalDataController.setOnItemLongClickListener(this);
            personalDataController.setOnIteChildClickListener(this);
            // Placeholder view that the controller uses when the works list has no items.
            personalDataController.setWorkerRecycleViewEmpty(new NearbyPersonEmpty(context));
        }
        setHeaderImageListener();
    }

    /**
     * If the controller exposes no header view, no listener is set. Otherwise header taps open the
     * image editor in header mode with the current header URL.
     */
    private void setHeaderImageListener() {
        if (null != personalDataController && null != personalDataController.getHeader_image()) {
            personalDataController.getHeader_image().setOnClickListener(v -> showChangeImagePage(personalDataController.getHeaderImageUrl(), true));
        }
    }

    /**
     * Shared by header taps (isHeaderImage true) and the edit-layout callback (false).
     * FastClickUtil drops repeated taps, so a double tap opens one editor page.
     */
    private void showChangeImagePage(String imageUrl, boolean isHeaderImage) {
        if (!FastClickUtil.isFastClick() && null != personalDataController) {
            ModifyImageActivity.startPage(getContext(), imageUrl, isHeaderImage);
        }
    }

    /**
     * Binds the tab and nav views used by changePager and setWorkData, and forces the settings and
     * nav rows visible, before initNotice wires the notice entries.
     */
    private void initView() {
        tv_setting_container = findViewById(R.id.tv_setting_container);
        findViewById(R.id.setting_container).setVisibility(VISIBLE);
        ll_nav = findViewById(R.id.ll_nav);
        ll_nav.setVisibility(VISIBLE);
        tv_work_number = findViewById(R.id.tv_work_number);
        view_work_number_line = findViewById(R.id.view_worknumber_line);
        tv_praise = findViewById(R.id.tv_praise);
        view_praise_line = findViewById(R.id.view_praise_line);
        newFocusView = findViewById(R.id.rl_floow_status);
        // The button's label is set in code here, and its click goes through openEditPage.
        newFocusView.setFocusText("快速加粉");
        newFocusView.setOnClickListener(v -> {
            openEditPage();
        });
        initNotice();
    }

    /**
     * The custom popup is anchored to the fast-fan button, shifted left by 50dp converted to
     * pixels and down by 10, and drawn over a shadowed background.
     */
    private void showEditGuidePopup() {
        CustomEditGuidePopupView attachedView = new CustomEditGuidePopupView(getContext());
        new XPopup.Builder(getContext())
                .offsetX(-DensityUtil.dp2px(50))
                .offsetY(10)
                .hasShadowBg(true)
                .atView(newFocusView)
                .asCustom(attachedView)
                .show();
    }

    /**
     * A cached user info bean is required. The context is cast to Activity because the edit page
     * is started for a result, so this view must be hosted directly in an Activity.
     */
    private void openEditPage() {
        if (!FastClickUtil.isFastClick() && null != UserCache.getUserInfoBean()) {
            EditActivity.startPageWithResult((Activity) getContext());
        }
    }

    /**
     * The plain notice entry and the common notice entry share one listener that opens
     * NoticeActivity. The business notice entry instead opens order data for the cached user id.
     */
    private void initNotice() {
        notice_container = findViewById(R.id.notice_container);
        ImageView notice_image = findViewById(R.id.notice_image);
        noticeNum = findViewById(R.id.notice_num);
        mine_business_notice_container = findViewById(R.id.mine_business_notice_container);
        View business_notice_container = findViewById(R.id.business_notice_container);
        View business_common_container = findViewById(R.id.notice_common_container);
        noticeCommonNum = findViewById(R.id.notice_common_num);
        OnClickListener onClickListener = v -> NoticeActivity.startPage(getContext());
        notice_container.setOnClickListener(onClickListener);
        business_common_container.setOnClickListener(onClickListener);

        business_notice_container.setOnClickListener(v -> {
            BusinessLieBOrderDataActivity.startPage(getContext(), UserCache.getUserId());
        });

        // Without cached user info the tap is ignored. Otherwise users for whom isMiShop is true
        // go to business management, and all others go to the guide page.
        findViewById(R.id.user_manager_container).setOnClickListener(v -> {
            if (null == UserCache.getUserInfoBean()) {
                return;
            }
            if (UserCache.getUserInfoBean().isMiShop()) {
                BusinessManagerActivity.startPage(getContext());
            } else {
                BusinessGuideActivity.startPage(getContext());
            }
        });
        // The data entry also needs cached user info before it opens the business data page.
        findViewById(R.id.user_data_container).setOnClickListener(v -> {
            if (null == UserCache.getUserInfoBean()) {
                return;
            }
            BusinessDataActivity.startPage(getContext());
        });
        // The configured icon URL replaces the default notice icon only when it is non-empty.
        // R.mipmap.icon_notice is passed to the loader as the fallback image.
        String noticeIconUrl = ConfigDataManager.getInstance().getNoticeIconUrl();
        if (!TextUtils.isEmpty(noticeIconUrl)) {
            ImageLoaderManager.getInstance().loadImageNormalCenterInside(getContext(), notice_image, noticeIconUrl, R.mipmap.icon_notice);
        }
        setNoticeViewShow();
    }

    /**
     * Called both at setup and after each user info refresh, so the business block stays the
     * visible notice entry.
     */
    private void setNoticeViewShow() {
        notice_container.setVisibility(GONE);
        mine_business_notice_container.setVisibility(VISIBLE);
    }

    /**
     * The settings row opens MoreActivity, and each tab label switches the list to its page
     * through changePager.
     */
    private void initListener() {
        tv_setting_container.setOnClickListener(v -> {
            ActivityUtils.startActivity(MoreActivity.class);
        });
        tv_work_number.setOnClickListener(v -> {
            changePager(PersonalDataController.CurrentPage.WORK);
        });
        tv_praise.setOnClickListener(v -> {
            changePager(PersonalDataController.CurrentPage.PRAISE);
        });
    }

    /**
     * Styles the two tabs as a pair. For PRAISE, isZan is true, so tv_praise gets 15sp, bold,
     * #FF6203 and its underline, while the works tab gets 12sp, normal, #939393 and no underline.
     * Any other page reverses this. The controller is told to switch its list only after the tabs
     * are restyled.
     */
    private void changePager(PersonalDataController.CurrentPage position) {
        boolean isZan = (position == PersonalDataController.CurrentPage.PRAISE);
        Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
        Typeface defaultTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        tv_praise.setTextSize(isZan ? 15 : 12);
        tv_work_number.setTextSize(isZan ? 12 : 15);
        tv_praise.setTypeface(isZan ? boldTypeface : defaultTypeface);
        tv_work_number.setTypeface(isZan ? defaultTypeface : boldTypeface);
        tv_praise.setTextColor(isZan ? Color.parseColor("#FF6203") : Color.parseColor("#939393"));
        tv_work_number.setTextColor(isZan ? Color.parseColor("#939393") : Color.parseColor("#FF6203"));
        view_praise_line.setVisibility(isZan ? VISIBLE : GONE);
        view_work_number_line.setVisibility(isZan ? GONE : VISIBLE);
        if (null != personalDataController) {
            personalDataController.changePager(position);
        }
    }

    /**
     * The manager and data red dots follow one flag: both show when hasNew is true and both hide
     * otherwise.
     */
    public void setGroupNewNotice(boolean hasNew) {
        findViewById(R.id.image_manager_notice).setVisibility(hasNew ? VISIBLE : GONE);
        findViewById(R.id.image_data_notice).setVisibility(!hasNew ? GONE : VISIBLE);
    }

    /**
     * A positive count shows both badges with the same capped text. Zero or a negative count hides
     * them.
     */
    public void setNewNotice(int newNotice) {
        if (newNotice > 0) {
            noticeNum.setVisibility(VISIBLE);
            noticeCommonNum.setVisibility(VISIBLE);
            String formatData = getFormatData(newNotice);
            noticeNum.setText(formatData);
            noticeCommonNum.setText(formatData);
        } else {
            noticeNum.setVisibility(GONE);
            noticeCommonNum.setVisibility(GONE);
        }
    }

    /**
     * Caps the badge text. A value of 0 or less gives "0", 1 to 99 gives the number itself (42
     * gives "42"), and 100 or more gives "99+".
     */
    public String getFormatData(int newNotice) {
        if (newNotice <= 0) {
            return "0";
        } else if (newNotice > 99) {
            return "99+";
        } else {
            return newNotice + "";
        }
    }

    /**
     * The full personal load runs only when a user id is cached. The controller answers through
     * onUserInfoRefreshFinish, which updates the cache and the tabs.
     */
    public void refreshData() {
        if (!TextUtils.isEmpty(UserCache.getUserId())) {
            personalDataController.getPersonalDataForUid(UserCache.getUserId());
        }
    }

    /**
     * Refreshes only the works data through the controller. Unlike refreshData, it passes the
     * cached user id on as is.
     */
    public void reLoadOpus() {
        if (null != personalDataController) {
            personalDataController.refreshMineData(UserCache.getUserId());
        }
    }

    @Override
    public void onClickEditLayout() {
        if (personalDataController != null) {
            showChangeImagePage(personalDataController.getUserLogoImageUrl(), false);
        }
    }

    @Override
    public void onUserInfoRefreshFinish(UserInfoBean userInfoBean) {
        if (userInfoBean != null) {
            UserCache.setUserInfoBean(userInfoBean);
            setWorkData();
            if (!ConstantCache.isEditGuideShow && !userInfoBean.isHasUserConn()) {
                ConstantCache.isEditGuideShow = true;
                showEditGuidePopup();
            }
            setNoticeViewShow();
        }
    }

    /**
     * Counts come from UserCache rather than a parameter, so callers must update the cached bean
     * first. Nothing changes when no bean is cached.
     */
    private void setWorkData() {
        if (null == UserCache.getUserInfoBean()) {
            return;
        }
        if (null != tv_work_number) {
            tv_work_number.setText(UserCache.getUserInfoBean().getOpusSum());
        }
        if (null != tv_praise) {
            tv_praise.setText(UserCache.getUserInfoBean().getPraiseSum());
        }
    }

    @Override
    public void setAddress(AddressBean addressBean) {
    }

    @Override
    public void onShowEmptyView() {
        setAddress(null);
        tv_work_number.setText("作品");
        tv_praise.setText("赞过");
    }

    @Override
    public void onShowEmptyTip(boolean isEmpty) {
    }

    @Override
    public PublishCacheData getPublishCacheData() {
        return PublishManager.getInstance().getAllPublishData();
    }

    @Override
    public void onItemVideoSkipPlay(boolean isPraise, List<VideoListInfoVO> datas, int position, int currentPager, BaseQuickAdapter baseQuickAdapter) {
        if (datas != null && datas.size() > 0 && position >= 0 && position < datas.size()) {
            if (isPraise) {
                if (!datas.get(position).isCanPlay()) {
                    showRemoveDialog(baseQuickAdapter, position, false);
                    return;
                }
                Intent intent = new Intent(getContext(), VideoDetailsActivity.class);
                Bundle bundle = new Bundle();
                VideoListDataHelper.getInstance().setData(datas);
                bundle.putInt("position", position);
                bundle.putInt("from_page", 2);
                bundle.putInt("current_pager", currentPager);
                intent.putExtra("data", bundle);
                ActivityUtils.startActivity(intent);
            } else {
                // Item type 6 entries carry PublishCacheData.Data. Only those with status 4 open
                // PreviewVideoActivity on the stored video path with fade animations; other
                // statuses ignore the tap.
                if (datas.get(position).getItemType() == 6) {
                    if (datas.get(position).getPublishCacheData() != null && ((PublishCacheData.Data) datas.get(position).getPublishCacheData()).getStatus() == 4) {
                        Intent intent = new Intent(getContext(), PreviewVideoActivity.class);
                        intent.putExtra("PLAYER_URL", ((PublishCacheData.Data) datas.get(position).getPublishCacheData()).getVideoPath());
                        ActivityUtils.startActivity(intent, R.anim.fade_in_center, R.anim.fade_out_center);
                    }
                } else {
                    // On the works side, failed items open the rule page. Unplayable items get the
                    // removed dialog, which deletes them from the works. All others open the
                    // simple detail page.
                    if (datas.get(position).isFailed()) {
                        //打开规则页
                        openRulePage();
                    } else if (!datas.get(position).isCanPlay()) {
                        showRemoveDialog(baseQuickAdapter, position, true);
                    } else {
                        Intent intent = new Intent(BaseContext.getContext(), VideoDetailsSimpleActivity.class);
                        Bundle bundle = new Bundle();
                        VideoListDataHelper.getInstance().setData(datas);
                        bundle.putInt("position", position);
                        bundle.putInt("current_pager", currentPager);
                        bundle.putInt("from_page", 2);
                        bundle.putString("current_uid", UserCache.getUserId());
                        intent.putExtra("data", bundle);
                        ActivityUtils.startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    public void onShowBackView(boolean isShow) {
        // INVISIBLE rather than GONE keeps the nav row's space in the layout while it is hidden.
        if (null != ll_nav) {
            ll_nav.setVisibility(isShow ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (personalDataController == null) {
            return false;
        }
        showLongClickDialog(adapter, position);
        return true;
    }

    /**
     * The single-button dialog triggers removal when acknowledged. isMine chooses between deleting
     * the user's own video and removing a like.
     */
    private void showRemoveDialog(BaseQuickAdapter adapter, int position, boolean isMine) {
        MlDialogUtil.showOnlyEnsureDialog(getContext(), "视频已删除", null, "知道了", () -> {
            if (isMine) {
                startDeleteVideo(adapter, position);
            } else {
                startDeleteLikeVideo(adapter, position);
            }
        });
    }

    private void startDeleteLikeVideo(BaseQuickAdapter baseQuickAdapter, int currentPosition) {
        // The empty check shows a toast, and an out-of-range position returns silently, both
        // before any request is sent.
        List data = baseQuickAdapter.getData();
        if (data.size() <= 0) {
            ToastUtils.showToastCenter(BaseContext.getContext(), "视频不在作品集中");
            return;
        }
        if (currentPosition < 0 || currentPosition >= data.size()) {
            return;
        }
        // On success, the row at the same index is removed from the adapter, the cached praise
        // count is decremented, and the tab text and the controller's counts are refreshed. The
        // controller receives true here and false after a works delete. A network error only shows
        // a retry toast.
        InteractiveApi.removeLike(((VideoListInfoVO) data.get(currentPosition)).getVideoId(), new CommonCallback<BooleanDataVo>() {
            @Override
            public void onDataSuccess(BooleanDataVo booleanDataVo) {
                super.onDataSuccess(booleanDataVo);
                baseQuickAdapter.remove(currentPosition);
                baseQuickAdapter.notifyDataSetChanged();
                if (UserCache.getUserInfoBean() != null) {
                    UserCache.getUserInfoBean().deleteOnePraise();
                    setWorkData();
                    personalDataController.setWorkData(true);
                }
            }

            @Override
            public void onDataError(int errorCode, String message) {
                super.onDataError(errorCode, message);
                ToastUtils.showToastCenter(BaseContext.getContext(), BaseContext.getString(R.string.net_error_tryagain));
            }
        });
    }

    private void startDeleteVideo(BaseQuickAdapter baseQuickAdapter, int currentPosition) {
        // Uses the same empty and range checks as the like removal before calling the server.
        List data = baseQuickAdapter.getData();
        if (data.size() <= 0) {
            ToastUtils.showToastCenter(BaseContext.getContext(), "视频不在作品集中");
            return;
        }
        if (currentPosition < 0 || currentPosition >= data.size()) {
            return;
        }
        // The callback is built with true and the context. A true result removes the row from the
        // adapter's list and decrements the cached opus count. A false result shows the
        // delete-failed toast, and a network error shows a retry toast, both leaving the list
        // untouched.
        VideoApi.deleteVideo(((VideoListInfoVO) data.get(currentPosition)).getVideoId(), new CommonCallback<BooleanDataVo>(true, getContext()) {
            @Override
            public void onDataSuccess(BooleanDataVo booleanDataVo) {
                super.onDataSuccess(booleanDataVo);
                Logger.i("删除视频成功");
                if (booleanDataVo.getData()) {
                    data.remove(currentPosition);
                    baseQuickAdapter.notifyDataSetChanged();
                    if (UserCache.getUserInfoBean() != null) {
                        UserCache.getUserInfoBean().deleteOneOpus();
                        setWorkData();
                        personalDataController.setWorkData(false);
                    }
                } else {
                    ToastUtils.showToastCenter(BaseContext.getContext(), BaseContext.getString(R.string.delete_failed));
                }
            }

            @Override
            public void onDataError(int errorCode, String message) {
                super.onDataError(errorCode, message);
                ToastUtils.showToastCenter(BaseContext.getContext(), BaseContext.getString(R.string.net_error_tryagain));
            }
        });
    }

    /**
     * Type 6 items carrying publish cache data are refused with a toast and get no sheet. Other
     * items get a bottom sheet offering cancel, delete and re-edit.
     */
    private void showLongClickDialog(BaseQuickAdapter adapter, int position) {
        VideoListInfoVO videoListInfoVO = (VideoListInfoVO) adapter.getItem(position);
        if (videoListInfoVO != null && videoListInfoVO.getPublishCacheData() != null && videoListInfoVO.getItemType() == 6) {
            ToastUtils.showToastCenter(BaseContext.getContext(), "视频审核中，暂不能编辑和删除");
            return;
        }
        DialogPlus dialogPlus = DialogPlus.newDialog(getContext())
                .setContentHolder(new ViewHolder(R.layout.dialog_video_long_click_layout))
                .setOnClickListener((dialog, view) -> {
                    if (view.getId() == R.id.tv_cancel) {
                        dialog.dismiss();
                    } else if (view.getId() == R.id.tv_delete) {
                        dialog.dismiss();
                        // The confirm dialog is posted to the UI thread 500 ms after the sheet is
                        // dismissed, so it opens once the sheet has closed.
                        ThreadUtils.runOnUiThread(() -> {
                            showDeleteDialog(adapter, position);
                        }, 500);
                    } else if (view.getId() == R.id.tv_re_edit) {
                        dialog.dismiss();
                        // Re-edit passes the item taken from the adapter data at that position to
                        // the publish page.
                        VideoPublishActivity.startPage(getContext(), (VideoListInfoVO) adapter.getData().get(position));
                    }
                }).setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.BOTTOM).create();
        // The ll_repeat row is hidden for unplayable videos, after the sheet is created but before
        // it is shown.
        if (videoListInfoVO != null && !videoListInfoVO.isCanPlay()) {
            dialogPlus.findViewById(R.id.ll_repeat).setVisibility(GONE);
        }
        dialogPlus.show();
    }

    private void showDeleteDialog(BaseQuickAdapter baseQuickAdapter, int position) {
        // Only onSure acts, starting the server delete for that position. Cancelling leaves the
        // item in place.
        MlDialogUtil.showEnsureDialog(getContext(), "确定删除当前作品吗？", new MlDialogUtil.OnDialogClickListener() {
            @Override
            public void onSure() {
                startDeleteVideo(baseQuickAdapter, position);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (view.getId() == R.id.iv_reupload) {
            OpusAdapter adapter = (OpusAdapter) baseQuickAdapter;
            if (adapter.changeToUpload(position)) {
                adapter.reStartUpload(position, (ProgressBar) adapter.getViewByPosition(position, R.id.publish_progressBar));
            }
        } else if (view.getId() == R.id.status) {
            VideoListInfoVO videoListInfoVO = (VideoListInfoVO) baseQuickAdapter.getItem(position);
            if (videoListInfoVO != null && (videoListInfoVO.getStatus() == 7 || videoListInfoVO.getStatus() == 8)) {
                //打开规则页
                openRulePage();
            }
        }
    }

    /**
     * Opens the review rules in the in-app web activity, passing the URL and title as extras.
     */
    private void openRulePage() {
        Intent intent = new Intent(getContext(), X5WebActivity.class);
        intent.putExtra("url", "https://static.example/rule.html");
        intent.putExtra("title", "示例审核规则");
        ActivityUtils.startActivity(intent);
    }

    /**
     * Does nothing without a controller. Otherwise the task is added to the controller's list and
     * appended to the publish data list; if that list is null, a new one is created to hold the
     * task.
     */
    public void addNewTask(PublishCacheData.Data data) {
        if (null != personalDataController) {
            personalDataController.addNewTask(data);
            PublishCacheData publishCacheData = PublishManager.getInstance().getAllPublishData();
            if (null != publishCacheData) {
                List<PublishCacheData.Data> datas = publishCacheData.getData();
                if (null != datas) {
                    datas.add(data);
                } else {
                    datas = new ArrayList<>();
                    datas.add(data);
                }
                publishCacheData.setData(datas);
            } else {
                publishCacheData = new PublishCacheData();
                List<PublishCacheData.Data> datas = new ArrayList<>();
                datas.add(data);
                publishCacheData.setData(datas);
            }
        }
    }
}
