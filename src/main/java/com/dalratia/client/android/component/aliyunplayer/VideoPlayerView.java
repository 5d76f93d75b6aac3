package com.dalratia.client.android.component.aliyunplayer;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidSts;
import com.dalratia.client.android.component.common.utils.Logger;

/**
 * 阿里云视频播放控件
 */
public class VideoPlayerView extends RelativeLayout {

    private static final String TAG = VideoPlayerView.class.getSimpleName();

    private int playStatus = 0;//-1:RELEASE, 0:IDLE,1:INITIALIZED 2:PREPARED 3:STARTED  4:PAUSED 5:STOPPED 6:COMPLETION 7:ERROR
    private SurfaceView mSurfaceView;
    /**
     * Created by init and set back to null by release. Every public method except isPlaying and
     * destroy checks it first and only logs and returns when it is null, so init must run before
     * any source, listener or playback call has effect.
     */
    private AliPlayer aliyunVodPlayer;
    /**
     * Held here instead of being passed to the player because init registers one forwarding
     * listener that reads this field, so a new listener takes effect without registering again on
     * the player.
     */
    private IPlayer.OnRenderingStartListener onRenderingStartListener;
    /**
     * Set only by setVids; it stays null for local and auth sources and is used only in log
     * messages.
     */
    private String vid;

    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置 本地源
     *
     * @param uri
     */
    public void setLocalSource(String uri) {
        if (aliyunVodPlayer == null) {
            Logger.e(TAG, "aliyunVodPlayer == null");
            return;
        }
        Logger.i(TAG, "设置本地播放源");

        // The surface is added before the source is prepared so the callbacks can attach the
        // player's display once the surface exists; initSurfaceView builds it only once while
        // mSurfaceView is non-null.
        initSurfaceView();

        UrlSource urlSource = new UrlSource();
        urlSource.setUri(uri);
        aliyunVodPlayer.setDataSource(urlSource);
        // Because init turns on auto-play, the player begins playback by itself once preparation
        // finishes, so callers do not have to call start after this.
        aliyunVodPlayer.prepare();
    }

    /**
     * 视频点播（VOD）方式设置此参数即可：
     *
     * @param vidSource
     */
    public void setVids(VidSts vidSource) {
        if (aliyunVodPlayer == null) {
            Logger.e(TAG, "aliyunVodPlayer == null");
            return;
        }
        Logger.i(TAG, "设置VIDS播放源");

        // Recorded before preparing so later log lines from start, stop, seek and the surface
        // callbacks can name this video.
        vid = vidSource.getVid();
        initSurfaceView();

        aliyunVodPlayer.setDataSource(vidSource);
        aliyunVodPlayer.prepare();
    }

    /**
     * 播放源视频首帧显示出来时的事件
     *
     * @param listener OnRenderingStartListener
     */
    public void setOnRenderingStartListener(
            IPlayer.OnRenderingStartListener listener) {
        if (aliyunVodPlayer == null) {
            Logger.e(TAG, "aliyunVodPlayer == null");
            return;
        }
        // Stored only when the player exists, so a listener passed in before init is dropped and
        // must be set again afterwards.
        onRenderingStartListener = listener;
    }

    /**
     * 获取当前缓冲或播放的信息
     *
     * @param listener OnInfoListener
     */
    public void setInfoListener(IPlayer.OnInfoListener listener) {
        if (aliyunVodPlayer == null) {
            Logger.e(TAG, "aliyunVodPlayer == null");
            return;
        }
        // Passed straight to the player, so a later call replaces the earlier listener.
        aliyunVodPlayer.setOnInfoListener(listener);
    }

    /**
     * 获取事件结果
     *
     * @param listener OnPreparedListener
     */
    public void setPreparedListener(IPlayer.OnPreparedListener listener) {
        if (aliyunVodPlayer == null) {
            Logger.e(TAG, "aliyunVodPlayer == null");
            return;
        }
        aliyunVodPlayer.setOnPreparedListener(listener);
    }

    /**
     * 获取错误信息
     *
     * @param listener OnErrorListener
     */
    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        if (aliyunVodPlayer == null) {
            Logger.e(TAG, "aliyunVodPlayer == null");
            return;
        }
        if (aliyunVodPlayer == null) {
            Logger.e(TAG, "aliyunVodPlayer == null");
            return;
        }
        Logger.i(TAG, "setPrepareListener " + vid);
        // Registered on the player directly; like the info and prepared listeners, it is lost when
        // release drops the player and must be set again after a new init.
        aliyunVodPlayer.setOnErrorListener(listener);
    }

    /**
     * 播放鉴权方式设置此参数
     *
     * @param vidAuth
     */
    public void setAuth(VidAuth vidAuth) {
        if (aliyunVodPlayer == null) {
            Logger.e(TAG, "aliyunVodPlayer == null");
            return;
        }
        Logger.i(TAG, "设置AUTH播放源，准备播放");

        initSurfaceView();

        aliyunVodPlayer.setDataSource(vidAuth);
        aliyunVodPlayer.prepare();
    }

    /**
     * 开始播放
     */
    public void start() {
        if (aliyunVodPlayer == null) {
            Logger.e(TAG, "aliyunVodPlayer == null");
            return;
        }
        Logger.i(TAG, "开始播放 " + vid);
        aliyunVodPlayer.start();
    }

    /**
     * 重置
     */
    public void reset() {
        if (aliyunVodPlayer == null) {
            Logger.e(TAG, "aliyunVodPlayer == null");
            return;
        }
        Logger.i(TAG, "重置 " + vid);
        // Set to IDLE right away so isPlaying returns false at once, without waiting for the
        // player's state callback.
        playStatus = 0;
        aliyunVodPlayer.reset();
    }

    public void reload() {
        if (aliyunVodPlayer == null) {
            Logger.e(TAG, "aliyunVodPlayer == null");
            return;
        }
        Logger.i(TAG, "重新尝试播放 " + vid);
        // Asks the player to try loading the current source again; the data source and surface are
        // left unchanged.
        aliyunVodPlayer.reload();
    }

    /**
     * 释放
     */
    public void release() {
        if (aliyunVodPlayer == null) {
            Logger.e(TAG, "aliyunVodPlayer == null");
            return;
        }
        Logger.i(TAG, "释放 " + vid);
        // Marks the view as released; isPlaying then returns false until a new player reports
        // STARTED.
        playStatus = -1;
        aliyunVodPlayer.release();
        // Clearing both references means a later init builds a fresh player and the next source
        // call builds a fresh SurfaceView; removeAllViews detaches the old surface from this
        // layout.
        mSurfaceView = null;
        aliyunVodPlayer = null;
        removeAllViews();
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (aliyunVodPlayer == null) {
            Logger.e(TAG, "aliyunVodPlayer == null ");
            return;
        }

        Logger.i(TAG, "停止播放 " + vid);
        aliyunVodPlayer.stop();
        // Written by hand after stopping, so isPlaying reads false even if no state callback
        // arrives.
        playStatus = 5;
    }

    /**
     * 暂停播放器
     */
    public void pause() {
        if (aliyunVodPlayer == null) {
            Logger.e(TAG, "aliyunVodPlayer == null");
            return;
        }

        Logger.i(TAG, "暂停播放 " + vid);
        aliyunVodPlayer.pause();
    }

    /**
     * 跳转到第几毫秒播放
     *
     * @param position 毫秒
     */
    public void seek(long position) {
        if (aliyunVodPlayer == null) {
            Logger.e(TAG, "aliyunVodPlayer == null");
            return;
        }

        Logger.i(TAG, "跳转到 " + vid);
        aliyunVodPlayer.seekTo(position);
    }

    public boolean isPlaying() {
        //-1:RELEASE, 0:IDLE,1:INITIALIZED 2:PREPARED 3:STARTED  4:PAUSED 5:STOPPED 6:COMPLETION 7:ERROR
        Logger.i(TAG, "playStatus=" + playStatus);
        // Only STARTED (3) counts as playing; prepared, paused, stopped, completed, error and
        // released all give false.
        return playStatus == 3;
    }

    /**
     * 摧毁播放器
     */
    public void destroy() {
        // Stop has to run first, because release sets the player to null and a stop call after it
        // would only log an error.
        stop();
        release();

        if (mSurfaceView != null) {
            if (mSurfaceView.getHolder() != null) {
                mSurfaceView.getHolder().removeCallback(null);
            }
            mSurfaceView.removeCallbacks(null);
            mSurfaceView = null;
        }

        if (aliyunVodPlayer != null) {
            aliyunVodPlayer = null;
        }
    }

    /**
     * 初始化SurfaceView
     */
    private void initSurfaceView() {
        if (mSurfaceView == null) {
            Logger.i(TAG, "initSurfaceView " + vid);
            // The application context is used, so the surface does not hold on to the Activity
            // that owns this view.
            mSurfaceView = new SurfaceView(getContext().getApplicationContext());
            addSubView(mSurfaceView);
            mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    // The null check is there because surface callbacks can still arrive after
                    // release has cleared the player.
                    if (aliyunVodPlayer != null) {
                        Logger.d(TAG, " surfaceCreated = surfaceHolder = " + surfaceHolder + " vid=" + vid);
                        // Binds the player's video output to the new surface, then redraws so the
                        // current frame shows at once instead of a blank surface.
                        aliyunVodPlayer.setDisplay(surfaceHolder);
                        aliyunVodPlayer.redraw();
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int w, int h) {
                    if (aliyunVodPlayer != null) {
                        Logger.d(TAG, " surfaceChanged surfaceHolder = " + surfaceHolder + " ,  width = " + w + " , height = " + h + " vid=" + vid);
                        // A size or format change only needs a repaint; the same holder stays
                        // bound.
                        aliyunVodPlayer.redraw();
                    }
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                    if (aliyunVodPlayer != null) {
                        Logger.d(TAG, " surfaceDestroyed = surfaceHolder = " + surfaceHolder + " vid=" + vid);
                        // Detaches the output because the surface is gone; surfaceCreated binds it
                        // again if the surface comes back.
                        aliyunVodPlayer.setDisplay(null);
                    }
                }
            });
        }
    }

    /**
     * 添加子View
     *
     * @param view View
     */
    private void addSubView(View view) {
        // The surface fills the whole layout, and the player's aspect-fit scale mode then
        // letterboxes the video inside it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(view, layoutParams);
    }

    private void addSubViewByCenter(View view) {
        // Places a view at its natural size in the middle of the layout, above any view added
        // before it.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(view, layoutParams);
    }


    public void init() {
        // Does nothing when a player already exists, so calling it twice keeps the first player
        // and its listeners.
        if (aliyunVodPlayer == null) {
            Logger.i(TAG, "init " + vid);
            aliyunVodPlayer = AliPlayerFactory.createAliPlayer(getContext().getApplicationContext());

            // With auto-play on, each source call both prepares and starts playback, and looping
            // restarts the video when it reaches the end.
            aliyunVodPlayer.setAutoPlay(true);
            aliyunVodPlayer.setLoop(true);
            aliyunVodPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);

            // Enables the player's disk cache under the external-storage directory, limited by the
            // 100 max-duration-seconds and 200 max-size-MB fields.
            CacheConfig config = new CacheConfig();
            config.mEnable = true;
            config.mMaxDurationS = 100;
            config.mDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/秘邻/video";
            config.mMaxSizeMB = 200;
            aliyunVodPlayer.setCacheConfig(config);

            // A single forwarding listener reads the onRenderingStartListener field at the time of
            // each event, so it picks up whatever listener is set there later.
            aliyunVodPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
                @Override
                public void onRenderingStart() {
                    if (onRenderingStartListener != null) {
                        onRenderingStartListener.onRenderingStart();
                    }
                }
            });
            aliyunVodPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
                @Override
                public void onStateChanged(int newState) {
                    Logger.i(TAG, "播放器状态：" + newState);
                    // Keeps the player's state number in playStatus, using the numbering listed on
                    // the field, which isPlaying then compares against 3.
                    playStatus = newState;
                }
            });
        }
    }

}
