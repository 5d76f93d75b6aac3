/*
 * Wraps the video, interaction and statistics network calls a player needs, and turns each
 * response into a PlayerNetCallback event tagged with video id and list position. getStsAuth
 * builds an Aliyun StsInfo from temporary credentials, and getVideoInfo checks a video's status
 * before playback. Like and unlike report success to the callback at once, before the request is
 * sent, and report failure only if the request errors. viewCount and viewComplete send statistics
 * and report nothing. The public methods are synchronized on the instance, but that only
 * serializes starting requests, because the anonymous response handlers run outside those locks.
 */
package com.dalratia.client.android.ui.home.video.controller;

import android.text.TextUtils;

import com.aliyun.player.source.StsInfo;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.network.apis.InteractiveApi;
import com.dalratia.client.android.component.network.apis.StatApi;
import com.dalratia.client.android.component.network.apis.VideoApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.BooleanDataVo;
import com.dalratia.client.android.component.network.entities.PlayStsVO;
import com.dalratia.client.android.component.network.entities.VideoInfoVO;
import com.dalratia.client.android.component.network.querybody.LikeViewRequest;
import com.dalratia.client.android.component.network.querybody.stat.AddVideoPlayEndRequest;
import com.dalratia.client.android.manager.AliPushManager;
import com.dalratia.client.android.ui.home.video.callback.PlayerNetCallback;

public class PlayerViewNetController {

    /**
     * Receiver of every result. It may be null; each call site checks it and then simply skips the
     * notification.
     */
    private PlayerNetCallback callback;

    public PlayerViewNetController(PlayerNetCallback callback) {
        this.callback = callback;
    }

    /**
     * Reports getStsAuthSuccess only when the response, its data and its credentials are all
     * non-null. Every other path, including a request error, reports getStsAuthFailed with the
     * same id and position.
     */
    public synchronized void getStsAuth(final String videoId, final int position) {
        VideoApi.playVideoSts(videoId, new CommonCallback<PlayStsVO>() {

            @Override
            public void onDataSuccess(PlayStsVO vo) {
                super.onDataSuccess(vo);
                if (vo != null) {
                    PlayStsVO.DataBean data = vo.getData();
                    if (data != null && data.getCredentials() != null) {
                        StsInfo stsInfo = new StsInfo();
                        stsInfo.setAccessKeyId(data.getCredentials().getAccessKeyId());
                        stsInfo.setAccessKeySecret(data.getCredentials().getAccessKeySecret());
                        stsInfo.setSecurityToken(data.getCredentials().getSecurityToken());
                        // The region is set unconditionally rather than read from the response, so
                        // every StsInfo built here carries cn-shanghai.
                        stsInfo.setRegion("cn-shanghai");
                        if (callback != null) {
                            callback.getStsAuthSuccess(stsInfo, videoId, position);
                        }
                    } else {
                        if (callback != null) {
                            callback.getStsAuthFailed(videoId, position);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.getStsAuthFailed(videoId, position);
                    }
                }
            }


            @Override
            public void onDataError(int code, String error) {
                super.onDataError(code, error);
                if (callback != null) {
                    callback.getStsAuthFailed(videoId, position);
                }
            }
        });
    }

    /**
     * The uuid is not sent with the request. It is only passed through to getPlayInfoSuccess so
     * the receiver can match the result to the request it made.
     */
    public synchronized void getVideoInfo(final String videoId, final String uuid, final int position) {
        VideoApi.getVideoInfo(videoId, new CommonCallback<VideoInfoVO>() {
            @Override
            public void onDataSuccess(VideoInfoVO vo) {
                super.onDataSuccess(vo);
                VideoInfoVO.Data data = vo.getData();
                if (data != null) {
                    VideoInfoVO.Data.VideoBaseBean videoBase = data.getVideoBase();
                    if (videoBase != null) {
                        String status = videoBase.getStatus();
                        // Only the exact, case-sensitive status Normal counts as playable. A null,
                        // empty or any other status, e.g. lowercase normal, is reported as a
                        // deleted video with the localized message.
                        if (TextUtils.isEmpty(status) || !status.equals("Normal")) {
                            if (callback != null) {
                                callback.getPlayInfoFailed(BaseContext.getString(R.string.video_is_delete), position);
                            }
                        } else {
                            if (callback != null) {
                                callback.getPlayInfoSuccess(videoId, uuid, position);
                            }
                        }
                    } else {
                        // Data without a base section is reported as a bare error carrying only
                        // the position, unlike missing data below, which gets the deleted-video
                        // message.
                        if (callback != null) {
                            callback.getPlayInfoError(position);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.getPlayInfoFailed(BaseContext.getString(R.string.video_is_delete), position);
                    }
                }
            }

            @Override
            public void onDataError(int code, String e) {
                super.onDataError(code, e);
                // Request errors here are reported through getStsAuthFailed with the same id and
                // position, not through a play-info method.
                if (callback != null) {
                    callback.getStsAuthFailed(videoId, position);
                }
            }
        });
    }

    /**
     * Optimistic like: a null or empty id or a negative position returns before any callback or
     * request. Otherwise addLikeSuccess fires immediately, and addLikeFailed follows only if the
     * server call errors.
     */
    public synchronized void addLike(String toUid, final String videoId, final int position, final boolean isReallyToPlay) {
        if (TextUtils.isEmpty(videoId) || position < 0) {
            return;
        }
        if (callback != null) {
            callback.addLikeSuccess(videoId, position);
        }
        LikeViewRequest data = new LikeViewRequest();
        // Click type 0 here versus 1 in viewCount is the only field that differs between this
        // request and the logged-in view request, which share the addLike endpoint.
        data.setClickTypeId(0);
        data.setContentId(videoId);
        data.setCreateUid(UserCache.getUserId());
        data.setToUid(toUid);
        data.setContentType(2);
        data.setDeviceId(AliPushManager.getInstance().getDeviceId());
        InteractiveApi.addLike(data, new CommonCallback<BooleanDataVo>() {
            @Override
            public void onDataSuccess(BooleanDataVo vo) {
                super.onDataSuccess(vo);
            }

            @Override
            public void onDataError(int code, String message) {
                super.onDataError(code, message);
                // This is the only signal that the earlier addLikeSuccess did not hold for this
                // video and position.
                if (callback != null) {
                    callback.addLikeFailed(videoId, position);
                }
            }
        });
    }

    /**
     * Records a finished playback. The empty CommonCallback means neither outcome reaches the
     * PlayerNetCallback, and a null or empty id sends nothing.
     */
    public synchronized void viewComplete(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        AddVideoPlayEndRequest addVideoPlayEndRequest = new AddVideoPlayEndRequest();
        addVideoPlayEndRequest.setCreateUid(UserCache.getUserId());
        addVideoPlayEndRequest.setDeviceId(AliPushManager.getInstance().getDeviceId());
        addVideoPlayEndRequest.setVideoId(videoId);
        StatApi.addVideoPlayEnd(addVideoPlayEndRequest, new CommonCallback<BooleanDataVo>() {

        });
    }

    /**
     * Counts a view without ever notifying the callback. A null or empty id or a negative position
     * sends nothing; otherwise the endpoint is chosen by login state.
     */
    public synchronized void viewCount(String toUid, String videoId, int position) {
        if (TextUtils.isEmpty(videoId) || position < 0) {
            return;
        }
        //statisticsLike
        LikeViewRequest data = new LikeViewRequest();
        data.setClickTypeId(1);
        data.setContentId(videoId);
        data.setCreateUid(UserCache.getUserId());
        data.setToUid(toUid);
        data.setDeviceId(AliPushManager.getInstance().getDeviceId());
        data.setContentType(2);
        // Logged-in views go through addLike with click type 1, while anonymous views send the
        // same request body to addAnonymousPlay.
        if (UserCache.isLogin()) {
            InteractiveApi.addLike(data, new CommonCallback<BooleanDataVo>() {
                @Override
                public void onDataSuccess(BooleanDataVo vo) {
                    super.onDataSuccess(vo);

                }

                @Override
                public void onDataError(int code, String message) {
                    super.onDataError(code, message);
                }
            });
        } else {
            InteractiveApi.addAnonymousPlay(data, new CommonCallback<BooleanDataVo>() {
                @Override
                public void onDataSuccess(BooleanDataVo vo) {
                    super.onDataSuccess(vo);

                }

                @Override
                public void onDataError(int code, String message) {
                    super.onDataError(code, message);
                }
            });
        }
    }

    /**
     * Mirrors addLike: it validates the same way, reports removeLikeSuccess immediately, then
     * sends the request, and removeLikeFailed follows only on a request error.
     */
    public synchronized void removeLike(final String videoId, final int position, boolean isReallyToPlay) {
        if (TextUtils.isEmpty(videoId) || position < 0) {
            return;
        }
        if (callback != null) {
            callback.removeLikeSuccess(videoId, position);
        }
        // Unlike addLike, no user, device or target uid is sent, only the video id.
        InteractiveApi.removeLike(videoId, new CommonCallback<BooleanDataVo>() {
            @Override
            public void onDataSuccess(BooleanDataVo vo) {
                super.onDataSuccess(vo);
            }

            @Override
            public void onDataError(int code, String message) {
                super.onDataError(code, message);
                // This is the only signal that the earlier removeLikeSuccess did not hold for this
                // video and position.
                if (callback != null) {
                    callback.removeLikeFailed(videoId, position);
                }
            }
        });
    }

}
