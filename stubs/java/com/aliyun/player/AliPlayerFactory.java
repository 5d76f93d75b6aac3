// Stand-in for the Aliyun player (com.aliyun.player), which is not served. There is no decoder
// here: the player checks the source it is given and then reports, on the main thread and in this
// order, state changes, prepared, first frame (once per source), the position every second,
// and at the end of each pass loop start (when looping) or completion. Every source plays as
// DURATION_MS long. Errors: an empty address, a local file that does not exist, a VOD id without
// credentials, or a uid the list player was not given.
package com.aliyun.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.StsInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidSts;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AliPlayerFactory {

    /**
     * Every source plays for this long here, whatever the media is; the real player takes the
     * length from the media itself.
     */
    public static final long DURATION_MS = 15000;

    public static AliPlayer createAliPlayer(Context context) {
        return new LocalPlayer();
    }

    public static AliListPlayer createAliListPlayer(Context context) {
        return new LocalPlayer();
    }

    static class LocalPlayer implements AliListPlayer {
        static final int IDLE = 0, INITIALIZED = 1, PREPARED = 2, STARTED = 3, PAUSED = 4, STOPPED = 5,
                COMPLETION = 6, ERROR = 7;

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Map<String, String> vids = new LinkedHashMap<>();
        private PlayerConfig config = new PlayerConfig();
        private boolean autoPlay;
        private boolean loop;
        private String definition = "";
        private int state = IDLE;
        private String sourceUrl;
        private ErrorInfo sourceError;
        private String currentUid;
        private boolean rendered;
        private long position;

        private OnPreparedListener onPrepared;
        private OnRenderingStartListener onRenderingStart;
        private OnCompletionListener onCompletion;
        private OnErrorListener onError;
        private OnInfoListener onInfo;
        private OnStateChangedListener onStateChanged;

        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (state != STARTED) {
                    return;
                }
                position += 1000;
                if (position >= DURATION_MS) {
                    position = 0;
                    if (loop) {
                        info(InfoCode.LoopingStart, 0);
                    } else {
                        setState(COMPLETION);
                        if (onCompletion != null) {
                            onCompletion.onCompletion();
                        }
                        return;
                    }
                } else {
                    info(InfoCode.CurrentPosition, position);
                }
                handler.postDelayed(this, 1000);
            }
        };

        private void setState(int newState) {
            state = newState;
            if (onStateChanged != null) {
                onStateChanged.onStateChanged(newState);
            }
        }

        private void info(InfoCode code, long value) {
            if (onInfo != null) {
                onInfo.onInfo(new InfoBean(code, value));
            }
        }

        private void newSource(String url, ErrorInfo error) {
            handler.removeCallbacks(tick);
            sourceUrl = url;
            sourceError = error;
            rendered = false;
            position = 0;
            setState(INITIALIZED);
        }

        private static ErrorInfo error(ErrorCode code, String msg) {
            return new ErrorInfo(code, msg, "");
        }

        @Override
        public void setDataSource(UrlSource source) {
            String uri = source == null ? null : source.getUri();
            ErrorInfo error = null;
            if (TextUtils.isEmpty(uri)) {
                error = error(ErrorCode.ERROR_DATASOURCE_EMPTYURL, "empty url");
            } else {
                Uri parsed = Uri.parse(uri);
                String scheme = parsed.getScheme();
                if ((scheme == null || "file".equals(scheme))
                        && !new File(scheme == null ? uri : parsed.getPath()).exists()) {
                    error = error(ErrorCode.ERROR_GENERAL_ENOENT, "no such file: " + uri);
                }
            }
            newSource(uri, error);
        }

        @Override
        public void setDataSource(VidSts source) {
            String vid = source == null ? null : source.getVid();
            // A VidSts source always ends in a credentials error here, because its credentials are
            // not passed to the check, whereas the real player plays it with them.
            newSource(vid, checkVid(vid, null));
        }

        @Override
        public void setDataSource(VidAuth source) {
            // A VidAuth source always fails here; the real player plays the VOD id with its play
            // auth.
            newSource(null, error(ErrorCode.ERROR_SERVER_VOD_INVALIDVIDEO_NOTFOUND, "no video id"));
        }

        private static ErrorInfo checkVid(String vid, StsInfo sts) {
            if (TextUtils.isEmpty(vid)) {
                return error(ErrorCode.ERROR_SERVER_VOD_INVALIDVIDEO_NOTFOUND, "no video id");
            }
            if (sts == null || TextUtils.isEmpty(sts.getAccessKeyId())) {
                return error(ErrorCode.ERROR_SERVER_POP_ACCESSKEYID_NOT_FOUND, "no credentials");
            }
            return null;
        }

        @Override
        public void prepare() {
            if (state != INITIALIZED && state != STOPPED && state != ERROR) {
                return;
            }
            final String preparing = sourceUrl;
            handler.post(() -> {
                if (preparing == null ? sourceUrl != null : !preparing.equals(sourceUrl)) {
                    return;
                }
                if (sourceError != null) {
                    setState(ERROR);
                    if (onError != null) {
                        onError.onError(sourceError);
                    }
                    return;
                }
                setState(PREPARED);
                if (onPrepared != null) {
                    onPrepared.onPrepared();
                }
                if (autoPlay) {
                    start();
                }
            });
        }

        @Override
        public void start() {
            if (state != PREPARED && state != PAUSED && state != COMPLETION) {
                return;
            }
            setState(STARTED);
            if (!rendered) {
                rendered = true;
                if (onRenderingStart != null) {
                    onRenderingStart.onRenderingStart();
                }
            }
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, 1000);
        }

        @Override
        public void pause() {
            if (state == STARTED) {
                handler.removeCallbacks(tick);
                setState(PAUSED);
            }
        }

        @Override
        public void stop() {
            handler.removeCallbacks(tick);
            if (state != IDLE) {
                position = 0;
                rendered = false;
                setState(STOPPED);
            }
        }

        @Override
        public void reset() {
            handler.removeCallbacks(tick);
            sourceUrl = null;
            sourceError = null;
            setState(IDLE);
        }

        @Override
        public void reload() {
            if (sourceUrl != null || sourceError != null) {
                state = INITIALIZED;
                prepare();
            }
        }

        @Override
        public void release() {
            // Here this only cancels pending callbacks and drops the listeners; the real player
            // also frees its native playback resources.
            handler.removeCallbacksAndMessages(null);
            state = IDLE;
            onPrepared = null;
            onRenderingStart = null;
            onCompletion = null;
            onError = null;
            onInfo = null;
            onStateChanged = null;
        }

        @Override
        public void redraw() {
        }

        @Override
        public void seekTo(long position) {
            // Only moves the counter the next tick counts from; no frame is shown and no event is
            // sent here, unlike a real seek in the media.
            this.position = Math.max(0, Math.min(position, DURATION_MS));
        }

        @Override
        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        @Override
        public void setLoop(boolean loop) {
            this.loop = loop;
        }

        /**
         * The mode is ignored here because nothing is drawn; the real player scales the picture by
         * it.
         */
        @Override
        public void setScaleMode(ScaleMode mode) {
        }

        @Override
        public void setCacheConfig(CacheConfig config) {
        }

        @Override
        public PlayerConfig getConfig() {
            return config;
        }

        @Override
        public void setConfig(PlayerConfig config) {
            this.config = config;
        }

        /**
         * The holder is ignored here, as is the surface below; the real player renders video into
         * it.
         */
        @Override
        public void setDisplay(SurfaceHolder holder) {
        }

        @Override
        public void setSurface(Surface surface) {
        }

        @Override
        public MediaInfo getMediaInfo() {
            // The media info is made up here, as one track built from the definition set and the
            // source; the real player reports the tracks it found in the media.
            if (sourceUrl == null) {
                return new MediaInfo(Collections.<TrackInfo>emptyList());
            }
            List<TrackInfo> tracks = new ArrayList<>();
            tracks.add(new TrackInfo(definition, sourceUrl));
            return new MediaInfo(tracks);
        }

        @Override
        public void setOnPreparedListener(OnPreparedListener listener) {
            onPrepared = listener;
        }

        @Override
        public void setOnRenderingStartListener(OnRenderingStartListener listener) {
            onRenderingStart = listener;
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener listener) {
            onCompletion = listener;
        }

        @Override
        public void setOnErrorListener(OnErrorListener listener) {
            onError = listener;
        }

        @Override
        public void setOnInfoListener(OnInfoListener listener) {
            onInfo = listener;
        }

        @Override
        public void setOnStateChangedListener(OnStateChangedListener listener) {
            onStateChanged = listener;
        }

        @Override
        public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
            // nothing is fetched, so there is no loading to report
        }

        @Override
        public void setOnTrackChangedListener(OnTrackChangedListener listener) {
            // one track per source: the definition never changes
        }

        @Override
        public void addVid(String vid, String uid) {
            vids.put(uid, vid);
        }

        @Override
        public void clear() {
            vids.clear();
            currentUid = null;
        }

        /**
         * Nothing is preloaded here; the real list player preloads that many items around the
         * current one.
         */
        @Override
        public void setPreloadCount(int count) {
        }

        @Override
        public void setDefinition(String definition) {
            this.definition = definition == null ? "" : definition;
        }

        @Override
        public boolean moveTo(String uid, StsInfo stsInfo) {
            String vid = vids.get(uid);
            ErrorInfo error = vid == null
                    ? error(ErrorCode.ERROR_SERVER_VOD_INVALIDVIDEO_NOTFOUND, "unknown uid " + uid)
                    : checkVid(vid, stsInfo);
            currentUid = uid;
            newSource(vid == null ? uid : vid, error);
            prepare();
            return vid != null;
        }

        @Override
        public boolean moveToNext(StsInfo stsInfo) {
            return moveBy(1, stsInfo);
        }

        @Override
        public boolean moveToPrev(StsInfo stsInfo) {
            return moveBy(-1, stsInfo);
        }

        private boolean moveBy(int step, StsInfo stsInfo) {
            List<String> uids = new ArrayList<>(vids.keySet());
            int index = uids.indexOf(currentUid) + step;
            if (currentUid == null || index < 0 || index >= uids.size()) {
                return false;
            }
            return moveTo(uids.get(index), stsInfo);
        }
    }
}
