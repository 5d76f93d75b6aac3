/*
 * Screen that either publishes a newly recorded video or forwards an existing one; forward mode is
 * chosen when the launching intent carries a VideoListInfoVO extra. Publishing runs in stages:
 * publishVideo validates, startUploadVideoImage hands the cover to the presenter,
 * onImageLoadSuccess sends the video address request, and onVideoAddressLoadSuccess broadcasts the
 * upload details and closes. Forwarding builds one VideoForwardRequest and returns the result to
 * the caller. Local paths and file names are shared through static UploadConstants fields. The
 * shop and relation-card choices come back through onActivityResult and presenter callbacks, and
 * both kinds of request read them.
 */
package com.dalratia.client.android.ui.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;

import com.aliyun.svideo.editor.publish.CoverEditActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.cache.ConstantCache;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.utils.FastClickUtil;
import com.dalratia.client.android.component.common.utils.FileUtils;
import com.dalratia.client.android.component.common.utils.LBMUtils;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.entities.VideoAddressVO;
import com.dalratia.client.android.component.network.entities.VideoForwardBean;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.component.network.entities.relation.RelationSelectItemBean;
import com.dalratia.client.android.component.network.entities.shop.ShopBean;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardData;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;
import com.dalratia.client.android.component.network.manager.RelationDataHelper;
import com.dalratia.client.android.component.network.manager.ShopDataHelper;
import com.dalratia.client.android.component.network.querybody.ImageAddressRequest;
import com.dalratia.client.android.component.network.querybody.VideoAddressRequest;
import com.dalratia.client.android.component.network.querybody.VideoForwardRequest;
import com.dalratia.client.android.component.upload.PublishCacheData;
import com.dalratia.client.android.module.publish.UploadConstants;
import com.dalratia.client.android.module.publish.video.PreviewVideoActivity;
import com.dalratia.client.android.ui.home.edit.BusinessGuideActivity;
import com.dalratia.client.android.ui.publish.relation.RelationInfoActivity;
import com.dalratia.client.android.utils.AppUtils;
import com.dalratia.client.android.utils.LoginUtils;
import com.dalratia.client.android.widget.RelationCardComponent;

import java.io.File;
import java.util.List;

/**
 * @desc: 视频发布/转发
 */
public class VideoPublishActivity extends MvpBaseActivity<VideoPublishView, VideoPublishPresenter> implements VideoPublishView {

    private static final String TAG = "publish#VideoPublishActivity";
    private static final String INTENT_EXTRA_DATA = "INTENT_EXTRA_DATA";

    private SimpleToolbar toolbar;
    private CardView cardview;
    private TextView tv_count;
    private AppCompatEditText et_desc;
    private ImageView iv_cover;
    private TextView tv_duration;
    private View mCoverSelect;
    private View rl_relate_card;
    private View rl_relate_superior;
    private ImageView iv_relate_superior;
    private TextView tv_relation_superior;
    private TextView tv_relation_card;
    /**
     * Read from the launch intent, with 3 when the extra is missing; the cover click maps it to a
     * player scale mode.
     */
    private int videoRatio;

    /**
     * Built lazily on first use and then reused, so later calls only toggle whether it is showing.
     */
    private DialogPlus exitDialog;

    /**
     * Non-null only when the screen was opened to forward a video; isRepeat tests exactly this
     * field.
     */
    private VideoListInfoVO videoListInfoVO;
    /**
     * Relation card selected on this screen; stays null until a card is picked or restored from
     * the forwarded video.
     */
    private RelationSelectItemBean relationSelectItemBean;

    /**
     * Filled by onShopListLoadSuccess for MiShop users; its size decides whether the shop row
     * shows an arrow and opens the picker.
     */
    private List<ShopBean> shopList;
    private ShopBean curShopBean;
    private RelationCardComponent relationCardComponent;
    /**
     * Upper bound on description length, enforced by the text watcher and shown in the counter as
     * n/50.
     */
    private final int textMaxLength = 50;
    private FrameLayout fl_video_add;

    /**
     * Returns without starting anything when context is null or LoginUtils.notNeedLogin() is
     * false; no extra is added, so the screen opens in publish mode.
     */
    public static void startPage(Context context) {
        if (null == context || !LoginUtils.notNeedLogin()) {
            return;
        }
        Intent intent = new Intent(context, VideoPublishActivity.class);
        context.startActivity(intent);
    }

    /**
     * Needs an Activity because the screen is started for a result; onRepeatVideoSuccess answers
     * with RESULT_OK and the forward data under PARAMS_EXTRA_DATA.
     */
    public static void startPage(Context context, VideoListInfoVO vo) {
        if (!(context instanceof Activity)) {
            return;
        }
        Intent intent = new Intent(context, VideoPublishActivity.class);
        intent.putExtra(INTENT_EXTRA_DATA, vo);
        ((Activity) context).startActivityForResult(intent, 512);
    }

    @Override
    protected void initIntentBundle(Intent bundle, boolean isSaveInstance) {
        if (null == bundle) {
            return;
        }
        //转发
        if (bundle.hasExtra(INTENT_EXTRA_DATA)) {
            // Forward mode returns here, so none of the static UploadConstants values are written
            // for a forwarded video.
            videoListInfoVO = (VideoListInfoVO) bundle.getSerializableExtra(INTENT_EXTRA_DATA);
            return;
        }
        //发布
        UploadConstants.CUR_RECORD_VIDEO_PATH = bundle.getStringExtra("PARAMS_PUBLISH_OUTPATH");
        UploadConstants.IMAGE_FILE_PATH = bundle.getStringExtra("PARAMS_PUBLISH_THUMBNAILPATH");
        videoRatio = bundle.getIntExtra("PARAMS_PUBLISH_VIDEO_RATIO", 3);
        long duration = bundle.getLongExtra("key_param_video_duration", 0);
        // 封面和视频的文件名取自路径
        if (!TextUtils.isEmpty(UploadConstants.IMAGE_FILE_PATH)) {
            // The name is the last path segment, e.g. "/x/y/cover.jpg" splits to [, x, y,
            // cover.jpg] and gives "cover.jpg".
            String[] split = UploadConstants.IMAGE_FILE_PATH.split("/");
            if (split.length > 0) {
                UploadConstants.IMAGE_FILE_NAME = (split[split.length - 1]);
            }
        }
        if (!TextUtils.isEmpty(UploadConstants.CUR_RECORD_VIDEO_PATH)) {
            String[] split = UploadConstants.CUR_RECORD_VIDEO_PATH.split("/");
            if (split.length > 0) {
                UploadConstants.CUR_RECORD_VIDEO_FILE_NAME = (split[split.length - 1]);
            }
        }
        // Without saved state the method stops before touching views; the view steps below need
        // initView to have found fl_video_add, mCoverSelect, tv_duration and iv_cover already, or
        // they throw NullPointerException.
        if (!isSaveInstance) {
            return;
        }
        // 已选择视频
        fl_video_add.setVisibility(View.GONE);
        setCoverSelectVisible(true);
        setDurationText(duration);
        // 视频封面
        if (!TextUtils.isEmpty(UploadConstants.IMAGE_FILE_PATH)) {
            ImageLoaderManager.getInstance().loadImageFile(this, iv_cover, new File(UploadConstants.IMAGE_FILE_PATH),
                    R.mipmap.video_publish_placeholder);
        }

    }


    @Override
    protected void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        // The same mode test picks the title, hides the add and cover controls, and later decides
        // which request the right title sends.
        toolbar.setMiddleTitle(isRepeat() ? "转发视频" : "发布视频");
        toolbar.getRightTitleText().setSelected(true);
        toolbar.getRightTitleText().setEnabled(true);
        cardview = findViewById(R.id.cardview);
        tv_count = findViewById(R.id.tv_count);
        et_desc = findViewById(R.id.et_desc);
        iv_cover = findViewById(R.id.iv_cover);
        tv_duration = findViewById(R.id.tv_duration);
        View layout_relation_all = findViewById(R.id.layout_relation_all);
        rl_relate_superior = findViewById(R.id.rl_relate_superior);
        tv_relation_superior = findViewById(R.id.tv_relation_superior);
        iv_relate_superior = findViewById(R.id.iv_relate_superior);
        rl_relate_card = findViewById(R.id.rl_relate_card);
        tv_relation_card = findViewById(R.id.tv_relation_card);
        fl_video_add = findViewById(R.id.fl_video_add);
        mCoverSelect = findViewById(R.id.publish_cover_select);
        mCoverSelect.setEnabled(true);

        if (isRepeat()) {
            fl_video_add.setVisibility(View.GONE);
            setCoverSelectVisible(false);
            et_desc.setText(videoListInfoVO.getDescription());
            if (null != et_desc.getText()) {
                // Shows the restored description length against the cap, e.g. a 12-character
                // description gives "12/50".
                tv_count.setText(String.format("%d/" + textMaxLength, et_desc.getText().length()));
            }
            ImageLoaderManager.getInstance().loadImageNormal(this, iv_cover, videoListInfoVO.getCoverUrl(), R.mipmap.video_publish_placeholder);
        }
        relationCardComponent = new RelationCardComponent(this, layout_relation_all);
        // MiShop users load their shop list, passing the forwarded video's stat business id when
        // there is one and 0L otherwise; the answer arrives in onShopListLoadSuccess. Business
        // users show only their own shop.
        if (UserCache.isMiShop()) {
            if (isRepeat() && videoListInfoVO.getStatBusinessId() != null) {
                mPresenter.getShopList(videoListInfoVO.getStatBusinessId());
            } else {
                mPresenter.getShopList(0L);
            }
        } else if (UserCache.isBusiness()) {
            setBusinessRelateView();
        }
    }

    @Override
    public VideoPublishPresenter createPresenter() {
        return new VideoPublishPresenter();
    }

    @Override
    public VideoPublishView createViewer() {
        return this;
    }

    private void setCoverSelectVisible(boolean isVisible) {
        mCoverSelect.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        fl_video_add.setOnClickListener(v -> {
            AppUtils.startPublish(VideoPublishActivity.this, null, null);
        });
        mCoverSelect.setOnClickListener(v -> {
            // Request code 0 is handled in onActivityResult, which replaces IMAGE_FILE_PATH and
            // IMAGE_FILE_NAME with the chosen thumbnail.
            Intent intent = new Intent(v.getContext(), CoverEditActivity.class);
            intent.putExtra("vidseo_path", UploadConstants.CUR_RECORD_VIDEO_PATH);
            startActivityForResult(intent, 0);
        });
        et_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (et_desc.getText() == null) {
                    return;
                }
                String input = s.toString();
                // Pasting 60 characters resets the text to its first 50; that setText fires this
                // callback again with 50 characters, which passes the check, so there is no loop.
                // The cursor is moved to the end.
                if (input.length() > textMaxLength) {
                    et_desc.setText(input.substring(0, textMaxLength));
                    et_desc.requestFocus();
                    et_desc.setSelection(et_desc.getText().length());
                }
                tv_count.setText(et_desc.getText().length() + "/" + textMaxLength);
                // Any typing sets isEdit, so leaving afterwards asks for confirmation.
                if (!isEdit) {
                    isEdit = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        toolbar.setLeftTitleClickListener(v->{
            toFinishPage();
        });
        iv_cover.setOnClickListener(v-> {
            // Preview is only for the local recording, so it is ignored in forward mode and on
            // rapid repeated taps.
            if (FastClickUtil.isFastClick() || isRepeat()) {
                return;
            }
            Intent intent = new Intent(this, PreviewVideoActivity.class);
            intent.putExtra("PLAYER_URL", UploadConstants.CUR_RECORD_VIDEO_PATH);
            // 根据视频比例选择播放缩放模式
            int playerScale = 4;
            // Ratio to scale mapping: 2 gives 1, 0 gives 2, 1 gives 0, and any other value,
            // including the default 3, keeps 4.
            if (videoRatio == 2) {
                playerScale = 1;
            } else if (videoRatio == 0) {
                playerScale = 2;
            } else if (videoRatio == 1) {
                playerScale = 0;
            }
            intent.putExtra("PLAYER_SCALE", playerScale);
            ActivityUtils.startActivity(intent, R.anim.fade_in_center, R.anim.fade_out_center);
            isEdit = true;
        });
        rl_relate_superior.setOnClickListener(view-> {
            if (FastClickUtil.isFastClick() ) {
                return;
            }
            // Users who are neither business nor MiShop get the upgrade guide instead of shop
            // selection.
            if(!UserCache.isBusinessOrMiShopUser()){
                showShopGuide();
            }else{
                // The picker opens only when more than one shop exists; with zero or one shop the
                // tap does nothing, which matches the arrow hidden for a single shop.
                if(null != shopList && shopList.size()>1){
                    BusinessShopSelectActivity.startPage(this,false);
                    isEdit = true;
                }

            }
        });
        toolbar.setRightTitleClickListener(view-> {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            if (isRepeat()) {
                repeatVideo();
            } else {
                publishVideo();
            }
        });
        rl_relate_card.setOnClickListener(view-> {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            if(!UserCache.isBusinessOrMiShopUser()){
                showShopGuide();
            }else{
                // The helper's stored item must reflect the card shown here before the relation
                // page opens.
                checkToResetData();
                RelationInfoActivity.startPage(this);
                isEdit = true;
            }
        });
    }

    /**
     * 需要先将缓存的数据 重新更新给原始数据
     */
    private void checkToResetData() {
        // Does nothing unless a card is actually selected; otherwise it writes this screen's card
        // data onto RelationDataHelper's stored item of the same info type.
        if (null == this.relationSelectItemBean || !this.relationSelectItemBean.haveCardSelected()) {
            return;
        }

        RelationSelectItemBean memoryData = RelationDataHelper.getInstance().getSelectedItemByType(this.relationSelectItemBean.getInfoType().getType());
        if (null != memoryData) {
            memoryData.setDataBaseBean(this.relationSelectItemBean.getDataBaseBean());
        }
    }

    /**
     * Without edits the page closes directly and keeps the recorded files; with edits the dialog
     * may delete them through onExitSure.
     */
    private void toFinishPage() {
        if (isEdit) {
            showExitDialog();
        } else {
            finish();
        }
    }

    private void repeatVideo() {
        VideoForwardRequest request;
        // Business and MiShop users must attach a card before forwarding; other users may forward
        // without one.
        if (!checkHaveCardSelected(relationSelectItemBean) && UserCache.isBusinessOrMiShopUser()) {
            showWarnToast("请关联卡片");
            return;
        }
        request = new VideoForwardRequest();

        if (et_desc != null && !TextUtils.isEmpty(et_desc.getText().toString())) {
            request.setDescription(et_desc.getText().toString());
        }
        String conUid = null;
        if (null != relationSelectItemBean) {
            conUid = relationSelectItemBean.getConUid();
        }
        request.setConUid(conUid);
        if (null != relationSelectItemBean) {
            request.setVideoCardId(relationSelectItemBean.getVideoCardId());
        }
        // Falls back to the current user id when no card is selected or the card has no conUid.
        if (TextUtils.isEmpty(conUid)) {
            request.setConUid(UserCache.getUserId());
        }
        if (curShopBean != null) {
            request.setStatBusinessId(curShopBean.getBusinessId());
        }
        // Relies on forward mode, since videoListInfoVO is only set there; the answer comes back
        // in onRepeatVideoSuccess.
        request.setVideoId(videoListInfoVO.getVideoId());
        mPresenter.requestForward(this, request);
    }

    @Override
    public void onRepeatVideoSuccess(VideoForwardBean data) {
        // Flags the user's own content page for a refresh, since a forward adds a new entry there.
        ConstantCache.isNeedRefreshMine = true;
        Intent intent = new Intent();
        if (data != null) {
            intent.putExtra("PARAMS_EXTRA_DATA", data);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDataError(String msg) {
        showErrorToastCenter(msg);
    }

    @Override
    public void onShopListLoadSuccess(List<ShopBean> list, ShopBean shopBean) {
        // The current shop is also pushed into ShopDataHelper so other screens read the same
        // selection; the card is restored only after the shop is known.
        this.shopList = list;
        this.curShopBean = shopBean;
        ShopDataHelper.getInstance().setCurShop(shopBean);
        setRelateSuperiorView();
        setVideoCardView();
    }

    private void setVideoCardView() {
        // Only a forwarded video that already has a linked card has anything to restore.
        if (!isRepeat() || !videoListInfoVO.haveConnCard()) {
            return;
        }
        VideoCardDataBaseBean dataBaseBean = videoListInfoVO.getVideoCardvo().getVideoCard();
        // When the card must be copied first, the presenter copies it and onCopySuccess or
        // onCopyFailed continues; otherwise it is shown directly.
        if (dataBaseBean.isNeedCopyData()) {
            mPresenter.copyVideoCard(this, dataBaseBean);
        } else {
            setVideoCardView(dataBaseBean, videoListInfoVO.getVideoCardvo());
        }
    }

    private void setVideoCardView(VideoCardDataBaseBean dataBaseBean, VideoCardData videoCardvo) {
        // The stored item of the card's type supplies the info type and selected flag; if the
        // helper has none, nothing is shown.
        RelationSelectItemBean relationSelectItemBean = RelationDataHelper.getInstance().getSelectedItemByType(dataBaseBean.getType());
        if (null != relationSelectItemBean) {
            // The local bean is created only once, so a later restore only swaps its card data.
            if(null == this.relationSelectItemBean){
                this.relationSelectItemBean = new RelationSelectItemBean(relationSelectItemBean.getInfoType(),relationSelectItemBean.isSelected());
            }
            this.relationSelectItemBean.setDataBaseBean(dataBaseBean);
            this.relationSelectItemBean.setVideoCardData(videoCardvo);
            setRelationCardView(this.relationSelectItemBean);
            relationCardComponent.setItemBean(this.relationSelectItemBean);
        }
    }

    @Override
    public void onCopySuccess(VideoCardDataBaseBean data) {
        // 拷贝成功 重新设置
        if (!isRepeat()) {
            return;
        }
        // Stores the copy in the forwarded video so the request uses the copied card rather than
        // the source.
        videoListInfoVO.getVideoCardvo().setVideoCard(data);
        setVideoCardView(data, videoListInfoVO.getVideoCardvo());
    }

    @Override
    public void onCopyFailed(VideoCardDataBaseBean data, String errorCode) {
        if (!isRepeat()) {
            return;
        }
        // On failure the card is still shown, using the data passed back with the failure.
        setVideoCardView(data, videoListInfoVO.getVideoCardvo());
    }

    /**
     * 封面上传完成
     * 上传视频地址
     */
    @Override
    public void onImageLoadSuccess(String coverImageUrl, String coverImageId) {
        // Second publish step, reached after the cover upload: the video is registered with the
        // cover's remote URL and id.
        VideoAddressRequest request = new VideoAddressRequest();
        request.setFileName(UploadConstants.CUR_RECORD_VIDEO_FILE_NAME);
        request.setTitle(UploadConstants.CUR_RECORD_VIDEO_FILE_NAME);
        // The size is sent as a string built from the local file's length.
        request.setFileSize(FileUtils.getFileLength(UploadConstants.CUR_RECORD_VIDEO_PATH) + "");
        if (et_desc != null && !TextUtils.isEmpty(et_desc.getText().toString())) {
            request.setDescription(et_desc.getText().toString());
        }
        request.setUid(UserCache.getUserId());
        String conUid = null;
        if (null != relationSelectItemBean) {
            conUid = relationSelectItemBean.getConUid();
        }
        request.setConUid(conUid);
        // Unlike repeatVideo, the fallback to the current user id is applied only when a card is
        // selected; with no selection conUid stays null.
        if (null != relationSelectItemBean) {
            request.setVideoCardId(relationSelectItemBean.getVideoCardId());
            if (TextUtils.isEmpty(conUid)) {
                request.setConUid(UserCache.getUserId());
            }
        }
        request.setCoverUrl(coverImageUrl);
        request.setCoverImageId(coverImageId);
        if (curShopBean != null) {
            request.setStatBusinessId(curShopBean.getBusinessId());
        }
        mPresenter.uploadVideoAddress(request, coverImageUrl);
    }

    @Override
    public void onVideoAddressLoadSuccess(VideoAddressVO.Data data, String coverImageUrl) {
        // The video file itself is not uploaded here: its local path, id and upload auth and
        // address go into a local ACTION_PUBLISH broadcast under the key "data", and the screen
        // closes.
        PublishCacheData.Data newData = new PublishCacheData.Data();
        newData.setVideoPath(UploadConstants.CUR_RECORD_VIDEO_PATH);
        newData.setStatus(3);
        // The image path here is the remote cover URL, not the local thumbnail file.
        newData.setImagePath(coverImageUrl);
        newData.setVideoId(data.getVideoId());
        newData.setVideoUploadAuth(data.getUploadAuth());
        newData.setVideoUploadAddress(data.getUploadAddress());
        Intent intent = new Intent("ACTION_PUBLISH");
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", newData);
        intent.putExtras(bundle);
        LBMUtils.sendBroadcast(VideoPublishActivity.this, intent);
        finish();
    }

    /**
     * 发布前的准备工作
     */
    private void publishVideo() {
        Logger.i("开始发布");
        // Checks in order: a recorded video path must exist, then business or MiShop users must
        // have a card; only then does the cover upload start.
        if (TextUtils.isEmpty(UploadConstants.CUR_RECORD_VIDEO_PATH)) {
            showWarnToast("请选择要发布的视频");
            return;
        }

        if (!checkHaveCardSelected(relationSelectItemBean) && UserCache.isBusinessOrMiShopUser()) {
            showWarnToast("请关联卡片");
            return;
        }
        startUploadVideoImage();
    }

    private void setBusinessRelateView() {
        // Business users have exactly their own shop, so the arrow is hidden to show there is
        // nothing to pick.
        tv_relation_superior.setText(UserCache.getShopName());
        iv_relate_superior.setVisibility(View.INVISIBLE);
    }

    private void setRelateSuperiorView() {
        // An empty or missing list shows the "请选择" prompt with an arrow; a list with no current
        // shop leaves the label as it was.
        if (null == shopList || shopList.size() == 0) {
            iv_relate_superior.setVisibility(View.VISIBLE);
            tv_relation_superior.setText("请选择");
            return;
        }
        if (null == curShopBean) {
            return;
        }
        tv_relation_superior.setText(curShopBean.getConName());
        iv_relate_superior.setVisibility(shopList.size() == 1 ? View.INVISIBLE : View.VISIBLE);
    }

    private boolean isRepeat() {
        return null != videoListInfoVO;
    }

    /**
     * 统一设置时长
     */
    private void setDurationText(long duration) {
        tv_duration.setText(convertDuration2Text(duration));
    }

    private String convertDuration2Text(long duration) {
        // Rounds to whole seconds, then splits into hours, minutes and seconds. For example
        // 3725400 ms gives 3725 s, which is "01:02:05", and 65400 ms gives 65 s, which is "01:05".
        int durationSecond = Math.round(duration / 1000f);
        int hour = durationSecond / 60 / 60;
        int minute = durationSecond % 3600 / 60;
        int second = durationSecond % 60;
        if (hour > 0) {
            return String.format("%1$02d:%2$02d:%3$02d", hour, minute, second);
        }
        return String.format("%1$02d:%2$02d", minute, second);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cover result: the new thumbnail path replaces the static path and name, so the next
        // cover upload uses it.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // 封面选择
            // 视频封面
            UploadConstants.IMAGE_FILE_PATH = data.getStringExtra("thumbnail");
            String[] split = UploadConstants.IMAGE_FILE_PATH.split("/");
            if (split.length > 0) {
                UploadConstants.IMAGE_FILE_NAME = (split[split.length - 1]);
            }
            ImageLoaderManager.getInstance().loadImageFile(this, iv_cover, new File(UploadConstants.IMAGE_FILE_PATH),
                    R.mipmap.video_publish_placeholder);
        } else if (511 == requestCode && 1012 == resultCode) {
            if (null == data || !data.hasExtra("PARAMS_RELATE_SHOP_DATA")) {
                return;
            }
            // A shop change updates the label and the global current shop in ShopDataHelper.
            curShopBean = (ShopBean) data.getSerializableExtra("PARAMS_RELATE_SHOP_DATA");
            ShopDataHelper.getInstance().setCurShop(curShopBean);
            setRelateSuperiorView();
            // 需要重置卡片关联
            if(null != relationCardComponent && null != relationSelectItemBean  && relationSelectItemBean.haveSuperiorSelected()){
                relationSelectItemBean.clearCacheData();
                setRelationCardView(relationSelectItemBean);
                relationCardComponent.setItemBean(relationSelectItemBean);
                // 需要清除 全局关联的卡片
                RelationSelectItemBean globalData = RelationDataHelper.getInstance().getSelectedItem();
                if (null != globalData) {
                    globalData.clearCacheData();
                }
            }
        } else if (513 == requestCode && 1013 == resultCode) {
            if (null == data || !data.hasExtra("PARAMS_EXTRA_DATA")) {
                return;
            }
            // The relation page's result replaces the whole local selection, and the label and
            // card component are updated from it.
            relationSelectItemBean = (RelationSelectItemBean) data.getSerializableExtra("PARAMS_EXTRA_DATA");
            setRelationCardView(relationSelectItemBean);
            relationCardComponent.setItemBean(relationSelectItemBean);
        }
    }

    private void setRelationCardView(RelationSelectItemBean relationSelectItemBean) {
        // The label shows the card's info type name, or "请选择" when nothing is selected.
        if (checkHaveCardSelected(relationSelectItemBean)) {
            tv_relation_card.setText(relationSelectItemBean.getInfoType().getName());
        } else {
            tv_relation_card.setText("请选择");
        }
    }

    private boolean checkHaveCardSelected(RelationSelectItemBean checkData) {
        return null != checkData && checkData.haveCardSelected();
    }

    private void startUploadVideoImage() {
        Logger.i(TAG, "封装视频上传地址");
        // First publish step: the cover's file name is used for both constructor arguments, and
        // the presenter uploads the local file at IMAGE_FILE_PATH; onImageLoadSuccess takes the
        // next step.
        ImageAddressRequest request = new ImageAddressRequest(UploadConstants.IMAGE_FILE_NAME, UploadConstants.IMAGE_FILE_NAME);
        request.setFileSize(FileUtils.getFileLength(UploadConstants.IMAGE_FILE_PATH) + "");
        Logger.i("封面信息：" + request.toString());
        mPresenter.startUploadImage(request, UploadConstants.IMAGE_FILE_PATH);
    }

    @Override
    public void onBackPressed() {
        // Back press goes through the same edit check as the toolbar's left title.
        toFinishPage();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_videopublish;
    }

    private void showExitDialog() {
        // Cancelable is false, so only the two buttons close the dialog; a call while it is
        // showing dismisses it.
        if (exitDialog == null) {
            exitDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(R.layout.layout_exit_publish))
                    .setOnClickListener((dialogPlus, view) -> {
                        if (view.getId() == R.id.tv_ok) {
                            dialogPlus.dismiss();
                            onExitSure();
                        } else if (view.getId() == R.id.tv_cancel) {
                            dialogPlus.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .setContentBackgroundResource(android.R.color.transparent)
                    .setGravity(Gravity.CENTER)
                    .create();
        }
        if (exitDialog.isShowing()) {
            exitDialog.dismiss();
        } else {
            exitDialog.show();
        }
    }

    private void onExitSure() {
        // Confirming exit deletes the recorded video and cover files and clears every shared
        // UploadConstants value before closing.
        FileUtils.deleteFD(UploadConstants.CUR_RECORD_VIDEO_PATH);
        FileUtils.deleteFD(UploadConstants.IMAGE_FILE_PATH);
        UploadConstants.reset();
        finish();
    }

    protected void showShopGuide() {
        // Builds a new dialog on each call; its confirm button opens the business guide page.
        DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_show_high_setting))
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setOnClickListener((dialogPlus, view) -> {
                    switch (view.getId()) {
                        case R.id.update_cancel:
                            dialogPlus.dismiss();
                            break;
                        case R.id.update_sure:
                            dialogPlus.dismiss();
                            BusinessGuideActivity.startPage(this);
                            break;
                        default:
                            break;
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This screen writes into the RelationDataHelper singleton in checkToResetData and reads
        // it in setVideoCardView, so its data is reformatted when the screen is destroyed.
        RelationDataHelper.getInstance().reformatData();
    }
}
