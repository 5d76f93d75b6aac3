/*
 * Shows an author's header inside the player screen, made of a back button, a follow button and a
 * work count. A PersonalDataController loads the data and reports back through the
 * PersonalDataCallback methods. Loaded user info is cached and drives the follow button. A follow
 * or unfollow click sends a subscribe request and updates the cached relation code, then adjusts
 * the fan count and tells the player through PlayerOpusUpdateCallback. Tapping a work puts the
 * list into VideoListDataHelper and opens a detail activity. The view registers with EventBus when
 * built and unregisters when detached, and on each EventPersonalOpusData event it reloads the user
 * info and the works list.
 */
package com.dalratia.client.android.ui.home.video.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.network.apis.NexusApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.component.network.entities.IntDataResult;
import com.dalratia.client.android.component.network.entities.UserInfoBean;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.component.network.manager.UserRelationManager;
import com.dalratia.client.android.component.network.manager.VideoListDataHelper;
import com.dalratia.client.android.component.upload.PublishCacheData;
import com.dalratia.client.android.ui.home.EventPersonalOpusData;
import com.dalratia.client.android.ui.home.video.activities.PersonalActivity;
import com.dalratia.client.android.ui.home.video.activities.VideoDetailsActivity;
import com.dalratia.client.android.ui.home.video.activities.VideoDetailsSimpleActivity;
import com.dalratia.client.android.ui.home.video.callback.PersonalDataCallback;
import com.dalratia.client.android.ui.home.video.callback.PlayerOpusUpdateCallback;
import com.dalratia.client.android.ui.home.video.controller.PersonalDataController;
import com.dalratia.client.android.utils.LoginUtils;
import com.dalratia.client.android.widget.NewFocusView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Several PersonalDataCallback methods are left empty because this header has no edit, address or
 * empty-tip views.
 */
public class PlayerPersonContainer extends FrameLayout implements PersonalDataCallback {


    /**
     * Set only by onUserInfoRefreshFinish with a non-null bean; until then a follow click does
     * nothing.
     */
    private UserInfoBean userInfoBean;

    private TextView tv_back;
    private NewFocusView rl_floow_status;
    private TextView tv_work_number_personal;
    private LinearLayout ll_work_number_personal_parent;

    /**
     * Optional; while it is null, follow changes and like events are not passed on to the player.
     */
    private PlayerOpusUpdateCallback playerOpusUpdateCallback; //修改播放界面

    public void setPlayerOpusUpdateCallback(PlayerOpusUpdateCallback playerOpusUpdateCallback) {
        this.playerOpusUpdateCallback = playerOpusUpdateCallback;
    }

    private PersonalDataController personalDataController;
    private static final String APPEND_SPACE = "    ";

    public PlayerPersonContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The field initializer runs inside the three-argument constructor, which builds the
     * controller there with -1. The value given to the fromPage constructor is assigned only after
     * that chain returns, so only later reads, such as the detail-page bundle, see it.
     */
    private int fromPage = -1;
    public PlayerPersonContainer(@NonNull Context context,int fromPage) {
        this(context, null);
        this.fromPage = fromPage;
    }
    public PlayerPersonContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attached to this view, so initView finds the header's children.
        LayoutInflater.from(context).inflate(R.layout.layout_player_personal, this, true);
        //初始化view
        initView();
        initListener();
        if (personalDataController == null) {
            personalDataController = new PersonalDataController(false, this,fromPage, this);
        }
        // Guards against registering twice, which EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

    }



    private void initView() {

        tv_back = findViewById(R.id.tv_back);
        rl_floow_status = findViewById(R.id.rl_floow_status);
        tv_work_number_personal = findViewById(R.id.tv_work_number_personal);
        ll_work_number_personal_parent = findViewById(R.id.ll_work_number_personal_parent);
        // Starts visible; onShowBackView may later switch it to invisible.
        ll_work_number_personal_parent.setVisibility(View.VISIBLE);

    }


    private void initListener() {
        // Inside VideoDetailsActivity, back switches that activity to view group 0 instead of
        // closing it. Inside PersonalActivity it finishes the activity, and in any other activity
        // it does nothing. A context that is not an Activity makes the cast throw.
        tv_back.setOnClickListener(view -> {
            Activity activity = (Activity) getContext();
            if (activity != null) {
                if (activity instanceof VideoDetailsActivity) {
                    VideoDetailsActivity videoDetailsActivity = (VideoDetailsActivity) getContext();
                    if (videoDetailsActivity != null) {
                        videoDetailsActivity.changeViewGroup(0);
                    }
                } else if (activity instanceof PersonalActivity) {
                    activity.finish();
                }
            }

        });

        // Uses the cached bean, so clicks before the user info loads are ignored inside
        // checkSetOnFocusView.
        rl_floow_status.setOnClickListener(view -> { //关注状态
            checkSetOnFocusView(userInfoBean);
        });

    }

    /**
     * 清空个人数据
     */
    public void clearWorkerData() {
        // setAddress is empty in this class, so only the controller calls below take effect.
        setAddress(null);
        if(personalDataController != null) {
            personalDataController.showUserInfoEmpty();
            personalDataController.clearWorkerData();
        }

    }



    @Override
    public void onShowEmptyView() {
        if (tv_work_number_personal != null) {
            tv_work_number_personal.setText("作品");
        }
    }


    /**
     * 刷新 链接数据
     */
    public void refreshData(String pageNumber) {
        // A null or empty string is ignored; otherwise it is passed to getPersonalDataForUid.
        if (personalDataController != null && !TextUtils.isEmpty(pageNumber)) {
            personalDataController.getPersonalDataForUid(pageNumber);
        }
    }

    @Override
    public void onClickEditLayout() {

    }

    @Override
    public void onShowEmptyTip(boolean show) {

    }

    @Override
    public void onUserInfoRefreshFinish(UserInfoBean userInfoBean) {
        // A null bean returns at once and keeps the previously cached user and button state.
        if (userInfoBean != null) {
            this.userInfoBean = userInfoBean;
            // Records the uid's relation code in the UserRelationManager singleton before the
            // button is updated.
            UserRelationManager.getInstance().setRelationData(userInfoBean.getUid(), userInfoBean.getRelationCode());
        } else {
            return;
        }
        if (tv_work_number_personal != null) {
            tv_work_number_personal.setText(userInfoBean.getOpusSum());
        }
        // Reads the relation code from the field, which was just set from the non-null parameter.
        rl_floow_status.setFocusView(this.userInfoBean.getRelationCode());
    }

    @Override
    public PublishCacheData getPublishCacheData() {
        return null;
    }

    private void checkSetOnFocusView(UserInfoBean userInfoBean) {
        // Nothing happens unless LoginUtils.notNeedLogin returns true and user info has been
        // loaded.
        if (LoginUtils.notNeedLogin()) {
            if (userInfoBean != null) {
                rl_floow_status.checkToSetFocusState(new NewFocusView.OnFocusViewFocusChangeListener() {
                    @Override
                    public void onAddFocus(int relationCode) {
                        // The same three steps run for adding and for cancelling: send the request
                        // and store the code, update the button, then adjust the fan count and
                        // notify the player.
                        resetFocusData(userInfoBean, relationCode, true);
                        rl_floow_status.setFocusView(relationCode);
                        //请求刷新数据
                        refreshPageData(true, relationCode);
                    }

                    @Override
                    public void onCancelFocus(int relationCode) {
                        resetFocusData(userInfoBean, relationCode, false);
                        rl_floow_status.setFocusView(relationCode);
                        //请求刷新数据
                        refreshPageData(false, relationCode);
                    }

                    @Override
                    public void onEditInfo() {

                    }
                });
            }
        }
    }

    /**
     * 关注与取消关注后 刷新数据
     */
    private void refreshPageData(boolean isFocus, int relationCode) {
        if (personalDataController != null) {
            // The fan count changes by the isFocus direction right away, without waiting for the
            // server's answer.
            personalDataController.opFansCount(isFocus);
            //播放页面关注状态 相应变更
            if (userInfoBean != null) {
                // The player is told of the new relation only when user info is cached.
                updatePlayerData(userInfoBean.getUid(), relationCode);
            }
        }
    }


    /**
     * Static and stateless apart from the bean it is given. The request's callback has no
     * overrides, and the relation code is written to the bean at once rather than after the
     * response.
     */
    private static void resetFocusData(UserInfoBean userInfoBean, int relationCode, boolean isAdd) {
        CommonCallback<IntDataResult> callback = new CommonCallback<IntDataResult>() {

        };
        if (isAdd) {
            NexusApi.putSubscribe(userInfoBean.getUid(), callback);
        } else {
            NexusApi.deleteSubscribe(userInfoBean.getUid(), callback);
        }
        userInfoBean.setRelationCode(relationCode);
    }

    @Override
    public void setAddress(AddressBean addressBean) {

    }


    /**
     * 跳转到详情页播放，携带当前位置、来源页面、当前页码和作者uid
     */
    @Override
    public void onItemVideoSkipPlay(boolean showLoading, List<VideoListInfoVO> videoListInfoVOS, int position, int currentPager, BaseQuickAdapter videoAdapter) {
        // An empty list or a position outside 0 to size minus 1 opens nothing. For example,
        // position 3 with three items returns here.
        if(videoListInfoVOS == null || videoListInfoVOS.size() <= 0){
            return;
        }
        if(!(position >= 0 && position < videoListInfoVOS.size())){
            return;
        }
        //播放页跳转到详情页
        Intent intent = new Intent(BaseContext.getContext(), VideoDetailsSimpleActivity.class);
        Bundle bundle = new Bundle();
        //进入详情页前 将全局缓存数据置为当前列表
        VideoListDataHelper.getInstance().setData(videoListInfoVOS);
        VideoListInfoVO videoListInfoVO = videoListInfoVOS.get(position);
        bundle.putInt("position", position);
        // Passes the fromPage value assigned after construction, not the -1 the controller
        // received.
        bundle.putInt("from_page", fromPage);
        bundle.putInt("current_pager",currentPager);
        bundle.putString("current_uid",videoListInfoVO.getUid());
        intent.putExtra("data", bundle);
        ActivityUtils.startActivity(intent);

    }

    @Override
    public void onShowBackView(boolean needShow) {

        if (tv_back != null) {
            // The back button is removed from layout (GONE), while the work-count row only turns
            // INVISIBLE and keeps its space.
            tv_back.setVisibility(needShow ? VISIBLE : GONE);
        }
        if (ll_work_number_personal_parent != null) {
            ll_work_number_personal_parent.setVisibility(needShow ? VISIBLE : INVISIBLE);
        }


    }




    /**
     * 点赞 更新 列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(EventPersonalOpusData eventPersonalOpusData) {
        // A null event is ignored; otherwise the refresh only happens when the controller exists.
        if (eventPersonalOpusData == null) {
            return;
        }
        if(personalDataController != null){
            personalDataController.refresBasicUserInfo(false);
            // Reloads the works list from the shared VideoListDataHelper data, which the detail
            // page may have changed.
            personalDataController.refreshOpusList(VideoListDataHelper.getInstance().getData(), false);
            if(playerOpusUpdateCallback != null){
               // Passes the event's items to the player so likes stay in step with the personal
               // list.
               playerOpusUpdateCallback.likeModifySynPerson(eventPersonalOpusData.getDatas());
            }
        }
    }


    /**
     * 修改关注列表
     */
    private void updatePlayerData(String uid,int relationCode){
        if(playerOpusUpdateCallback != null){
            playerOpusUpdateCallback.modifyRetaince(uid,relationCode);
        }

    }

    @Override
    public void onDetachedFromWindow() {
        // Unregistering here matches the registration in the constructor, so a detached view stops
        // receiving like events.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }
}
