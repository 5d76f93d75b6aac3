/*
 * Wraps a PlayerContainer with a back button, a retry panel and a network watcher, and passes data
 * and callback setters through to the inner container whenever it exists. The constructor inflates
 * the layout, finds the views, wires the listeners and then builds the watcher, so views are found
 * before any listener is attached. A player error shows the retry panel. The panel's text comes
 * from the error code, or is a low-network message when no error info is given. Rendering start, a
 * retry click or a reconnect hides the panel again. The owner drives the watcher through
 * startWatch and stopWatch.
 */
package com.dalratia.client.android.ui.home.video.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.aliyunplayer.PlayerCodeValue;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.common.utils.NetWatchDog;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.ui.home.video.callback.OnPlayerAddLikeCallBack;
import com.dalratia.client.android.ui.home.video.callback.OnShareCompleteCallBack;
import com.dalratia.client.android.ui.home.video.callback.PlayerCompleteCallBack;
import com.dalratia.client.android.ui.home.video.callback.PlayerEventCallback;

import java.util.List;

/**
 * Registers itself as the player's error and rendering-start listener and as the watcher's
 * connectivity listener, so both playback and network events reach the retry panel.
 */
public class PlayerParentContainer extends FrameLayout implements IPlayer.OnErrorListener,IPlayer.OnRenderingStartListener , NetWatchDog.NetConnectedListener {

    private TextView tv_back;
    private LinearLayout ll_retry;
    private TextView tv_retry;
    private TextView tv_retry_content;
    private PlayerContainer playerContainer;
    /**
     * Created once in the constructor; the start and stop methods still null-check it.
     */
    private NetWatchDog mNetWatchdog;//网络变化监听

    public PlayerParentContainer(@NonNull Context context) {
        this(context, null);
    }

    public PlayerParentContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerParentContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view means the findViewById calls in initView search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_player_parent_container, this, true);
        initView();
        initListener();
        //网络监听者
        initNetWatchDog();
    }

    /**
     * The view with id playerview_container must be a PlayerContainer, or the typed assignment
     * throws a ClassCastException.
     */
    private void initView() {
        tv_back = findViewById(R.id.tv_back);
        ll_retry = findViewById(R.id.ll_retry);
        tv_retry = findViewById(R.id.tv_retry);
        playerContainer = findViewById(R.id.playerview_container);
        tv_retry_content = findViewById(R.id.tv_retry_content);
    }


    private void initNetWatchDog(){
        mNetWatchdog = new NetWatchDog(getContext());
        mNetWatchdog.setNetConnectedListener(this);
    }
    private void initListener() {
        playerContainer.setOnErrorListener(this);
        playerContainer.setOnRenderingStartListener(this);


        // Assumes the view's context is an Activity; with any other context the cast throws when
        // the button is clicked.
        tv_back.setOnClickListener(view -> {
            ((Activity) getContext()).finish();
        });

        // The panel is hidden before retryPlay, so an error raised by the retry can show it again
        // through onError.
        tv_retry.setOnClickListener(view -> {
            if(playerContainer != null) {
                hideRetryLayout();
                playerContainer.retryPlay();
            }
        });
    }

    //隐藏重试布局
    public void hideRetryLayout(){
        Logger.v("隐藏重试页面");
        if(ll_retry != null)ll_retry.setVisibility(View.GONE);
    }

    //显示重试布局
    public void showRetryLayoutPlayerError(ErrorInfo errorInfo){
        if(errorInfo != null){
            Logger.v("显示重试页面，错误信息:"+errorInfo.getCode()+"==="+errorInfo.getMsg()+"====" +errorInfo.getExtra());
        }else{
            Logger.v("显示重试页面");
        }
        // The two branches differ only in their text. An error with a code shows the message
        // looked up for that code, while a null error shows the net_is_low string. If either retry
        // view is missing, nothing is shown.
        if(errorInfo != null && ll_retry != null && tv_retry_content != null){
            //如果有错误信息，则显示文字错误信息
            ll_retry.setVisibility(View.VISIBLE);
            //查找错误码
            String msg = PlayerCodeValue.getMsg(errorInfo.getCode());
            tv_retry_content.setText(msg);
        }else if(ll_retry != null && tv_retry_content != null ){
            //如果没有错误信息，则显示网络异常错误信息
            ll_retry.setVisibility(View.VISIBLE);
            tv_retry_content.setText(R.string.net_is_low);

        }
        // Runs whichever branch was taken, and also when the panel could not be shown, so the
        // progress state is always cleared on this path.
        if(playerContainer != null)playerContainer.setProgressing(false);
    }

    /**
     * 播放器监听
     */
    public void setPlayerEventCallback(PlayerEventCallback playerEventCallback){
        if(playerContainer != null)playerContainer.setPlayerEventCallback(playerEventCallback);
    }

    //点赞监听
    public void setPlayerAddLikeCallBack(OnPlayerAddLikeCallBack playerAddLikeCallBack){
        if(playerContainer != null)playerContainer.setPlayerAddLikeCallBack(playerAddLikeCallBack);
    }

    /**
     * 播放完成 监听
     */
    public void setPlayerCompleteCallBack(PlayerCompleteCallBack playerCompleteCallBack){
        if(playerContainer != null)playerContainer.setPlayerCompleteCallBack(playerCompleteCallBack);
    }

    public void setShareCompleteCallBack(OnShareCompleteCallBack shareCompleteCallBack){
        if(playerContainer != null)playerContainer.setShareCompleteCallBack(shareCompleteCallBack);
    }

    /**
     * 初始化播放数据
     */
    public void setParamsData(String firstContent, int position,int currentPage, List<? extends VideoListInfoVO> list){
        // Sets the uid, the adapter, the item listener and the page number first, and hands the
        // list and its start position over last.
        if(playerContainer != null){
            playerContainer.setUid(firstContent);
            playerContainer.setAdapter();
            playerContainer.setItemListener();
            //初始化页码
            playerContainer.initCurrentPager(currentPage);
            playerContainer.firstNotifyData2Play(list,position);
        }
    }

    public List<? extends VideoListInfoVO> getVideoListBeans() {
        // Returns null rather than an empty list when there is no inner container.
        if(playerContainer == null){
            return null;
        }
        return playerContainer.getVideoListBeans();
    }

    /**
     *  是否是后台
     */
    public void setOnBackground(boolean background){
        if(playerContainer != null)playerContainer.setOnBackground(background);
    }

    /**
     * 获取正在播放的uid
     */
    public String getCurrentUid(){
        return playerContainer != null?playerContainer.getCurrentUid():null;
    }

    /**
     * 获取当前播放的位置
     */
    public int getCurrentPosition() {
        // Falls back to 0, which callers cannot tell apart from the first item.
        return playerContainer != null?playerContainer.getCurrentPosition():0;
    }

    /**
     * 获取当前正在播放的视频
     */
    public VideoListInfoVO getCurrentVideo(){
        return playerContainer != null?playerContainer.getCurrentVideo():null;
    }


    /**
     * 为你推荐 刷新旧数据
     */
    public void onRefreshOldDataMayLike(List<? extends VideoListInfoVO> data) {
        if(playerContainer != null)playerContainer.onRefreshOldDataMayLike(data);
    }

    /**
     * 获取数据失败了
     */
    public void getNextDataFailed(boolean refrest) {
        if(playerContainer != null)playerContainer.getDataFailed(refrest);
    }

    /**
     * 获取数据成功
     */
    public void getNextDataSucess(boolean success, int position, List data,boolean refresh) {
        // Forwards all four arguments unchanged; the refresh flag selects the container's refresh
        // path.
        if(playerContainer != null)playerContainer.getDataSucess(success, position, data,refresh);
    }

    /**
     * 获取数据成功
     */
    public void getNextDataSucess(boolean success, int pageNumber, List data) {
        // The page number is passed in the position slot and refresh is fixed to true.
        if(playerContainer != null)playerContainer.getDataSucess(success, pageNumber, data,true);
    }

    /**
     * 刷新关系状态
     */
    public void refershRelations(String uid,int relationCode){
        if(playerContainer != null)playerContainer.refershRelations(uid,relationCode);
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        //播放错误
        showRetryLayoutPlayerError(errorInfo);
    }

    /**
     * Once frames start rendering, any retry panel left over from an earlier error is removed.
     */
    @Override
    public void onRenderingStart() {
        //隐藏重试页面
        hideRetryLayout();
    }

    /**
     * 开始监控网络
     */
    public void startWatch() {
        if(mNetWatchdog != null)mNetWatchdog.startWatch();
    }


    /**
     *  停止监听网络
     */
    public void stopWatch() {
        if(mNetWatchdog != null)mNetWatchdog.stopWatch();
    }

    /**
     * 切网回调，重连则还原
     */
    @Override
    public void onReNetConnected(boolean isReconnect) {
        Logger.v("onReNetConnected:isReconnect:"+isReconnect);
        // Only a reconnect hides the panel and reloads; a false flag is only logged.
        if(isReconnect){
            hideRetryLayout();
            if(playerContainer != null)playerContainer.reload();
        }
    }

    @Override
    public void onNetUnConnected() {
        // Losing the connection only logs here; the panel appears only when the player itself
        // reports an error.
        Logger.v("onNetUnConnected:");
    }
}
