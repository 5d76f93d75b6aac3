/*
 * Shows the users through whom one ranked video was shared, under a header describing that video.
 * The rank is taken from the ShareOrderDataHelper singleton set by the ranking screen, falling
 * back to the copy in the field when the singleton has none. Rows form a tree. Tapping a collapsed
 * row asks the presenter for its children, which come back through onChildDataLoaded and are
 * inserted directly below it, and tapping an expanded row removes them again. The presenter also
 * decides which users are listed first and how many rows belong to an expanded user.
 */
package com.dalratia.client.android.ui.business.data.liebian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.dataModel.business.ShareOrderUserModel;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.entities.liebian.FassionVideoRank;
import com.dalratia.client.android.component.network.entities.liebian.FassionVideoShareUser;
import com.dalratia.client.android.component.network.manager.ShareOrderDataHelper;
import com.dalratia.client.android.utils.AppUtils;

import java.util.List;

public class BusinessLieBShareUserActivity extends MvpBaseActivity<BusinessLieBShareUserView, BusinessLieBShareUserPresenter>
        implements BusinessLieBShareUserView, BusinessShareOrderUserAdapter.OnBusinessOrderUserClickListener {

    private RecyclerView recycler;
    private View layoutErrorView;
    private ImageView video_cover;
    private TextView video_visit;
    private ImageView iv_come_icon;
    private TextView tv_video_rate;
    private TextView tv_share_come;
    private ImageView iv_come_user_logo;
    private ImageView card_share_logo;
    private TextView tv_share;
    private BusinessShareOrderUserAdapter adapter;
    private SimpleToolbar toolbar;
    /**
     * The rank this page describes. Its member share list is handed to the presenter when the
     * activity is destroyed.
     */
    private FassionVideoRank videoRank;

    @Override
    protected void onDestroy() {
        if (videoRank != null) {
            mPresenter.resetData(videoRank.getMemberShareVoList());
        }
        super.onDestroy();
    }

    @Override
    public BusinessLieBShareUserPresenter createPresenter() {
        return new BusinessLieBShareUserPresenter();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (videoRank != null) {
            // Saved under the same key that initIntentBundle looks for.
            outState.putSerializable("PARAMS_EXTRA_DATA", videoRank);
        }
    }

    @Override
    protected void initIntentBundle(Intent intent, boolean restoreInstanceState) {
        if (intent == null) {
            return;
        }
        // Read only during restoration; a fresh start gets the rank from the singleton in showData
        // instead.
        if (restoreInstanceState) {
            if (intent.hasExtra("PARAMS_EXTRA_DATA")) {
                videoRank = (FassionVideoRank) intent.getSerializableExtra("PARAMS_EXTRA_DATA");
            }
        }
    }
    @Override
    protected void initView() {
        super.initView();

        toolbar = findViewById(R.id.toolbar);
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        layoutErrorView = findViewById(R.id.iv_no_data);
        video_cover = findViewById(R.id.video_cover);
        video_visit = findViewById(R.id.tv_video_visit);
        iv_come_icon = findViewById(R.id.iv_come_icon);
        tv_video_rate = findViewById(R.id.tv_video_rate);
        tv_share_come = findViewById(R.id.tv_share_come);
        iv_come_user_logo = findViewById(R.id.iv_come_user_logo);
        card_share_logo = findViewById(R.id.card_share_logo);
        tv_share = findViewById(R.id.tv_share);
        showData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        toolbar.setLeftTitleClickListener(v -> finish());
    }

    private void showData() {
        // The singleton value wins when present, so a rank restored into the field is used only
        // when the singleton holds nothing.
        FassionVideoRank videoRank = ShareOrderDataHelper.getInstance().getVideoRank();
        if (videoRank != null) {
            this.videoRank = videoRank;
        }
        if (this.videoRank != null) {
            setVideoView(this.videoRank);
            List<FassionVideoShareUser> dataList =
                    mPresenter.getShowList(this.videoRank);
            onDataLoaded(dataList);
        } else {
            // Without a rank no adapter is ever created, so this shows the empty view.
            checkToShowNoData();
        }

    }

    private void setVideoView(FassionVideoRank rank) {
        // A deleted video and a share card each get a fixed image. Only other ranks load their
        // cover URL, with a default placeholder.
        if (rank.isDelete()) {
            video_cover.setImageResource(R.mipmap.placeholder_lie_bian_delete);
        } else if (rank.isShareCard()) {
            video_cover.setImageResource(R.mipmap.icon_lie_bian_share_card);
        } else {
            ImageLoaderManager.getInstance().loadImageNormal(this, video_cover,
                    rank.getCoverUrl(), R.mipmap.liebian_default_holder);
        }
        video_visit.setText(String.format("访问量：%d", rank.getVisitNum()));
        int imgRes;
        // Types 1, 3, 6 and 7 share one icon, and 8 and 9 share another. Any unlisted value, such
        // as 5, falls to the default icon.
        switch (rank.getShareType()) {
            case 1:
            case 3:
            case 6:
            case 7:
                imgRes = R.mipmap.icon_lie_bian_share_come_bill;
                break;
            case 2:
                imgRes = R.mipmap.icon_lie_bian_share_come_home_card;
                break;
            case 4:
                imgRes = R.mipmap.icon_lie_bian_share_come_home;
                break;
            case 8:
            case 9:
                imgRes = R.mipmap.icon_externel_link;
                break;
            default:
                imgRes = R.mipmap.icon_lie_bian_share_come_wx;

        }
        iv_come_icon.setImageResource(imgRes);
        tv_share_come.setText(rank.getCome());
        // Selected only when the rate is exactly zero, so the layout's selected-state appearance
        // marks zero-rate videos.
        tv_video_rate.setSelected((rank.getRate() == 0));
        tv_video_rate.setText(rank.getRateText());
        // The sharing user's avatar and text appear only when the rank asks for them. The extra
        // card logo also requires the rank to be a share card.
        if (rank.isShowUserCome()) {
            iv_come_user_logo.setVisibility(View.VISIBLE);
            tv_share.setVisibility(View.VISIBLE);
            ImageLoaderManager.getInstance().loadImageCircle(this, iv_come_user_logo, rank.getPageUserAvatar());
            tv_share.setText(rank.getUserCome());
            if (rank.isShareCard()) {
                card_share_logo.setVisibility(View.VISIBLE);
                ImageLoaderManager.getInstance().loadImageCircle(this, card_share_logo, rank.getPageUserAvatar());
            } else {
                card_share_logo.setVisibility(View.GONE);
            }
        } else {
            iv_come_user_logo.setVisibility(View.GONE);
            tv_share.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataLoaded(List<FassionVideoShareUser> userList) {
        if (adapter == null) {
            // The flag passed to the adapter is true when the rank's rest value is non-zero. It is
            // fixed when the adapter is created, and later data sets keep it.
            adapter = new BusinessShareOrderUserAdapter(userList, this,
                    this.videoRank.getRest() != 0);
            adapter.bindToRecyclerView(recycler);
        } else {
            adapter.setNewData(userList);
        }
    }

    @Override
    public void onDataLoadError(String message) {
    }

    @Override
    public void onDataLoadFinish() {
        // onDataLoaded does not refresh the empty view itself, so this is where that check runs.
        checkToShowNoData();
    }

    @Override
    public void onChildDataLoaded(List<FassionVideoShareUser> userList, FassionVideoShareUser user, int position) {
        // Children go in at position + 1 so they sit directly below their parent; the parent row
        // is then redrawn to show its expanded state. For example, a parent at 2 with 3 children
        // puts them at 3, 4 and 5.
        user.setExpand(true);
        adapter.addData(position + 1, userList);
        adapter.notifyItemChanged(position);
    }

    private void checkToShowNoData() {
        if (adapter == null || adapter.getData().size() == 0) {
            layoutErrorView.setVisibility(View.VISIBLE);
        } else {
            layoutErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUserLogoItemClick(FassionVideoShareUser item, int position) {
        openUserPage(item);
    }

    @Override
    public void onUserItemClick(FassionVideoShareUser item, int position) {
        if (item.isExpand()) {
            // collapse: remove the child rows shown below this item, last first
            int childCount = mPresenter.getDeleteDataSize(item);
            int c = position + childCount;
            while (c > position) {
                adapter.remove(c);
                c--;
            }
            adapter.notifyItemRangeRemoved(position + 1, childCount);
            item.setExpand(false);
            adapter.notifyItemChanged(position);
        } else {
            // Expanding is asynchronous; the rows appear when the presenter calls
            // onChildDataLoaded with this position.
            mPresenter.loadData(this, item, position);
        }
    }

    /**
     * Accepts any ShareOrderUserModel; the share user rows are passed here directly.
     */
    private void openUserPage(ShareOrderUserModel model) {
        AppUtils.checkToOpenUserPage(this, model.getUid(), model.isMine());
    }

    /**
     * No extras are sent, so the caller must put the rank into ShareOrderDataHelper first, as the
     * ranking screen does.
     */
    public static void startPage(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, BusinessLieBShareUserActivity.class);
        context.startActivity(intent);
    }

    @Override
    public BusinessLieBShareUserView createViewer() {
        return this;
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_business_share_order_user;
    }
}
