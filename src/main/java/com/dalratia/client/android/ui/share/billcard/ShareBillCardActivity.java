/*
 * Shows a user's share poster card. It reads a UserInfoBean from the intent, asks
 * ShareBillCardPresenter for that user's cover images once the window is attached, and lists them
 * in a horizontal RecyclerView through ShareBillCardAdapter. The selection lives in the
 * ShareImageDataHelper singleton, which the presenter, this activity and the poster view all read;
 * tapping a cover adds it there or removes it, and the poster is redrawn. onDownLoadClick,
 * onShareClick and onShareWxClick each render a bitmap, save or share it, and record a track
 * event; onDestroy clears the helper.
 */
package com.dalratia.client.android.ui.share.billcard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PermissionUtils;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.data.PermissionsProvider;
import com.dalratia.client.android.component.common.utils.ShareImageUtils;
import com.dalratia.client.android.component.common.utils.ThreadUtils;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.common.widget.MLSpaceItemDecration;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.entities.UserInfoBean;
import com.dalratia.client.android.component.network.entities.coverimage.CoverImageBean;
import com.dalratia.client.android.component.network.manager.ShareImageDataHelper;
import com.dalratia.client.android.component.network.manager.TrackManager;
import com.dalratia.client.android.ui.publish.VideoPublishActivity;
import com.dalratia.client.android.ui.share.MineUserShareView;
import com.dalratia.client.android.utils.ShareUtils;

import java.util.List;

public class ShareBillCardActivity extends MvpBaseActivity<ShareBillCardView, ShareBillCardPresenter> implements ShareBillCardView, ShareBillCardAdapter.OnImageItemClickListener {

    /**
     * Prefix for saved image names; onCreate appends the current milliseconds and .jpg, giving
     * names such as milin_share_<millis>.jpg.
     */
    private static final String SHARE_TAG = "milin_share_";
    private UserInfoBean userInfo;
    private SimpleToolbar toolbar;
    private TextView limitText;
    private RecyclerView recycler;
    private ShareBillCardAdapter adapter;
    private MineUserShareBillView shareBillView;
    /**
     * Stays empty when the intent carried no user. Otherwise it is set once in onCreate, so every
     * save from this activity instance reuses the same name.
     */
    private String fileName = "";
    private MineUserShareView userShareView;
    private int paddingLeft;

    @Override
    public ShareBillCardPresenter createPresenter() {
        return new ShareBillCardPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the user before anything uses it; fileName is only built when a user was supplied.
        setIntentData(this.getIntent());
        if (userInfo != null) {
            fileName = SHARE_TAG + System.currentTimeMillis() + ".jpg";
        }
    }

    /**
     * Leaves userInfo null when the intent is missing or lacks the SHARE_VIDEO_DATA extra; the
     * same key carries a VideoListInfoVO in ShareVideoBillCardActivity.
     */
    private void setIntentData(Intent intent) {
        if (intent == null || !intent.hasExtra("SHARE_VIDEO_DATA")) return;
        userInfo = (UserInfoBean) intent.getSerializableExtra("SHARE_VIDEO_DATA");
    }

    @Override
    protected void initView() {
        super.initView();
        paddingLeft = (int) getResources().getDimension(R.dimen.share_padding);
        toolbar = findViewById(R.id.title_toolbar);
        toolbar.setLeftTitleClickListener(view -> finish());
        // Created in code rather than found in the layout; onShareWxClick lays it out before
        // taking its bitmap.
        userShareView = new MineUserShareView(this);
        limitText = findViewById(R.id.image_select_count);
        shareBillView = findViewById(R.id.mine_share);
        recycler = findViewById(R.id.image_recycler);
        recycler.addItemDecoration(new MLSpaceItemDecration(0, 20));
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The poster view gets the user and padding here; its images arrive later through
        // onDataLoaded or onImageClick.
        shareBillView.setUserInfoBean(userInfo);
        shareBillView.setPadding(paddingLeft);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (userInfo != null) {
            // Loading starts here, after attachment, and is skipped entirely when no user was
            // passed.
            mPresenter.loadData(this, userInfo.getUid());
        }
    }

    /**
     * When permission is missing, checkHasPermission returns false and the permission callback
     * does the save instead, so one click never saves twice.
     */
    public void onDownLoadClick(View view) {
        if (checkHasPermission()) {
            toSaveImageLocal();
        }
    }

    private void toSaveImageLocal() {
        // Bails out with a toast when no cover is selected.
        if (isNoImage(true)) return;
        // The bitmap is taken on the calling thread; only the file write runs on the background
        // thread.
        Bitmap bitmap = shareBillView.getBitmap();
        ThreadUtils.runOnSubThread(() -> {
            if (ShareImageUtils.saveBitmap(this, bitmap, fileName)) {
                showToastViewWithDelay("图片下载成功", false);
            } else {
                showToastViewWithDelay("图片下载失败", true);
            }
        });
        trackData(TrackManager.getInstance().getPersonalShareBillTrace(userInfo.getUid()), 3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareImageDataHelper.getInstance().clearData();
    }

    /**
     * Returns true only if storage permission is already granted. Otherwise it starts an
     * asynchronous request whose grant callback calls toSaveImageLocal and whose denial shows the
     * missing-permission dialog.
     */
    private boolean checkHasPermission() {
        if (PermissionUtils.isGranted(PermissionsProvider.needPermissionsStorage)) {
            return true;
        }
        PermissionUtils.permission(PermissionsProvider.needPermissionsStorage)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        toSaveImageLocal();
                    }

                    @Override
                    public void onDenied() {
                        PermissionsProvider.showMissingPermissionDialog(ShareBillCardActivity.this, R.string.no_storage_title, R.string.no_storage, null);
                    }
                })
                .request();
        return false;
    }

    public void onShareClick(View view) {
        if (isNoImage(false)) return;
        Bitmap bitmap = shareBillView.getBitmap();
        if (bitmap != null) {
            ShareUtils.shareWxTimeLineBitmap(this, bitmap);
        }
        trackData(TrackManager.getInstance().getPersonalShareBillTrace(userInfo.getUid()), 3);
    }

    public void onShareWxClick(View view) {
        // Unlike onShareClick, this uses the separate MineUserShareView card and does not check
        // for selected covers; layoutView runs before getBitmap so the bitmap comes from a
        // laid-out view. The message text depends on isBusinessOrIsMiShop, and the shown user's
        // uid, the logged-in UserCache id and 4 are passed through.
        userShareView.layoutView();
        Bitmap bitmap = userShareView.getBitmap();
        if (bitmap != null) {
            if (userInfo.isBusinessOrIsMiShop()) {
                ShareUtils.shareWxPager(ShareBillCardActivity.this, "您好，这是我们店的信息，请查收。", bitmap, userInfo.getUid(), UserCache.getUserId(), 4);
            } else {
                ShareUtils.shareWxPager(ShareBillCardActivity.this, "还没关注我？再给你一次机会~", bitmap, userInfo.getUid(), UserCache.getUserId(), 4);
            }
            trackData(TrackManager.getInstance().getPersonalShareBillTrace(userInfo.getUid()), 3);
        }
    }

    /**
     * Every call in this activity records location 3 with the user's personal share-bill trace.
     */
    private void trackData(String trace, int location) {
        TrackManager.getInstance().addUserShare(userInfo, location, trace);
    }


    @Override
    public void onDataLoaded(List<CoverImageBean> result, boolean isNoImage) {
        // The first result creates and binds the adapter, and later results replace its data. When
        // isNoImage is true, result holds a single CoverNoImageBean placeholder, so the poster is
        // fed the helper's no-image data instead of the selection.
        if (adapter == null) {
            adapter = new ShareBillCardAdapter(result, this);
            adapter.bindToRecyclerView(recycler);
        } else {
            adapter.setNewData(result);
        }
        setImageCountText(isNoImage);
        if (isNoImage) {
            shareBillView.setData(ShareImageDataHelper.getInstance().getNoImageData());
        } else {
            shareBillView.setData(ShareImageDataHelper.getInstance().getData());
        }
    }

    /**
     * Shows the selected count out of 5, read from the helper; for example it reads 1/5 right
     * after the presenter preselects the first cover. When isNoImage is true, a prompt to upload a
     * video is shown instead.
     */
    private void setImageCountText(boolean isNoImage) {
        if (limitText == null) return;
        if (isNoImage) {
            limitText.setText("上传视频，制作自己的专属画报分享，才能吸引用户");
        } else {
            limitText.setText("最多选择5张封面图制作封面画报" + ShareImageDataHelper.getInstance().getData().size() + "/5");
        }
    }

    @Override
    public void onDataLoadError(String errMsg) {
    }

    @Override
    public void onDataLoadFinish() {
    }

    @Override
    public ShareBillCardView createViewer() {
        return this;
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_share_bill_card;
    }

    @Override
    public void onImageClick(CoverImageBean item, int position) {
        // Toggles the tapped cover in the shared helper. Removing it falls back to the no-image
        // poster once nothing remains selected; adding it is refused with a toast when isFull
        // reports capacity. The whole list is redrawn because each row shows its item's select
        // index.
        if (item.isSelect()) {
            ShareImageDataHelper.getInstance().deleteItem(item);
            adapter.notifyDataSetChanged();
            if (ShareImageDataHelper.getInstance().getData().size() > 0) {
                shareBillView.setData(ShareImageDataHelper.getInstance().getData());
            } else {
                shareBillView.setData(ShareImageDataHelper.getInstance().getNoImageData());
            }
        } else {
            if (ShareImageDataHelper.getInstance().isFull()) {
                showToast("最多选择5张封面图制作封面画报！");
            } else {
                ShareImageDataHelper.getInstance().addItem(item);
                adapter.notifyDataSetChanged();
                shareBillView.setData(ShareImageDataHelper.getInstance().getData());
            }
        }
        // Passes false, so the count text is refreshed after every tap, including when the last
        // cover is removed.
        setImageCountText(false);
    }

    @Override
    public void onNoImageClick() {
        // Reached from the placeholder row; it opens the video publishing page.
        VideoPublishActivity.startPage(this);
    }

    private boolean isNoImage(boolean isSave) {
        // Returns true and shows a toast when the helper holds no selection; isSave picks the
        // download or share wording.
        if (ShareImageDataHelper.getInstance().isDataEmpty()) {
            if (isSave) {
                showToast("选择封面图后才能下载！");
            } else {
                showToast("选择封面图后才能分享！");
            }
            return true;
        }
        return false;
    }
}
