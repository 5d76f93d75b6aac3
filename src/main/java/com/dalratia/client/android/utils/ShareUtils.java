/*
 * Builds and sends WeChat shares. These are mini-program cards for a user page, a video, a
 * contribution page and a shop invite, plain image shares to a chat or to Moments, and direct
 * launches of the mini program at a given path. The card methods URL-encode their parameters,
 * compute a trace digest where needed, and build a web fallback URL plus a mini-program path. They
 * then render an off-screen view or bitmap and hand the entity to toShareWx. Blocking image loads
 * run on a worker thread through Glide futures with a 4 second limit, and views are filled and
 * shared back on the UI thread.
 */
package com.dalratia.client.android.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gentriolee.sharego.core.ShareGo;
import com.gentriolee.sharego.core.callback.SocialLaunchCallback;
import com.gentriolee.sharego.core.callback.SocialShareCallback;
import com.gentriolee.sharego.core.entities.ShareEntity;
import com.gentriolee.sharego.core.entities.WXLaunchEntity;
import com.gentriolee.sharego.core.entities.WXShareEntity;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.common.utils.MlAppUitl;
import com.dalratia.client.android.component.common.utils.ThreadUtils;
import com.dalratia.client.android.component.common.utils.ToastUtils;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.common.view.WXShareView;
import com.dalratia.client.android.widget.WXLieBShareView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

public class ShareUtils {

    /**
     * Notified only when ShareGo reports a successful share; cancel and failure never call it.
     */
    public interface OnShareSuccessListener {
        void onShareSuccess();
    }


    /**
     * Mini-program identity, used both as the program id in share cards and as the username when
     * launching the program.
     */
    private static final String WX_APP_ID = "WX_MINI_APP_ID_PLACEHOLDER";

    /**
     * Charset for every URLEncoder call. Java always supports utf-8, so the
     * UnsupportedEncodingException handlers are not expected to run.
     */
    private static final String ENC_TYPE = "utf-8";

    /**
     * Shares a user's page as a mini-program card, with a trace that ties together the target uid,
     * the sharing uid and the type.
     */
    public static void shareWxPager(Activity activity, String title, Bitmap bitmap, String toUid, String fromUid, int type) {
        String enToUid = null;
        String enFromUid = null;
        String trace = null;
        // If encoding throws, the affected values stay null, and String.format writes them as the
        // text null.
        try {
            enToUid = URLEncoder.encode(toUid, ENC_TYPE);
            enFromUid = URLEncoder.encode(fromUid, ENC_TYPE);
            // The trace is the getMd5Str digest of the plain concatenation, then URL-encoded. For
            // example, toUid 12, fromUid 34 and type 1 hash the string 12341.
            trace = URLEncoder.encode(MlAppUitl.getMd5Str(toUid + fromUid + type), ENC_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.d("share_trace_wx", trace);
        // Browser fallback page for clients that cannot open the mini program; it carries only the
        // target uid.
        final String webUrl = String.format("http://m.sharehost.example/pages/other/other?uid=%s",
                enToUid);//web端分享 （需要web端支持）
        final String path = String.format("/pages/other/other?uid=%s&createUid=%s&trace=%s&type=%s",
                enToUid, enFromUid, trace, type);//小程序分享
        Logger.i(path);
        // The given bitmap is passed through Glide, and the card is sent from onResourceReady. If
        // that load fails, nothing is shared.
        Glide.with(BaseContext.getContext()).asBitmap().load(bitmap).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                //分享到微信
                ShareEntity entity = WXShareEntity.createMiniAppInfo(true, WX_APP_ID,
                        path, title, "身边的美好生活", webUrl, bitmap);
                Logger.d(entity.toString());
                // No success listener is given, so only a failure toast can follow.
                toShareWx(activity, entity, null);
            }
        });
    }

    /**
     * 分享到微信
     */
    private static void toShareWx(Activity activity, ShareEntity entity, OnShareSuccessListener onShareCallback) {
        // Cancel is ignored, failure shows errMsg as a toast, and success calls the listener when
        // one is given.
        ShareGo.getInstance().share(activity, entity, new SocialShareCallback() {
            @Override
            public void success() {
                if (onShareCallback != null) {
                    onShareCallback.onShareSuccess();
                }
            }

            @Override
            public void cancel() {

            }

            @Override
            public void fail(int errCode, String errMsg) {
                ToastUtils.showToastCenter(BaseContext.getContext(), errMsg, true);
            }
        });
    }

    /**
     * 分享到微信（分享视频跳转小程序）
     */
    public static void shareWxSkipMiniApp(Activity activity, String title, String logo,
                                          String videoId, String nickName, String avatar, String uid, int type,
                                          String poiName, OnShareSuccessListener listener) {
        String enNickName = null;
        String enAvatar = null;
        // Unlike the other encoded values, the place name defaults to an empty string. A null
        // poiName therefore yields position= with no value rather than the text null.
        String enPoiName = "";
        String trace = null;
        String enUid = null;
        try {
            enNickName = URLEncoder.encode(nickName, ENC_TYPE);
            enAvatar = URLEncoder.encode(avatar, ENC_TYPE);
            if (poiName != null) {
                enPoiName = URLEncoder.encode(poiName, ENC_TYPE);
            }
            // The trace is the digest of videoId, uid and type joined together. For example, v9,
            // 12 and 0 give the string v9120.
            trace = URLEncoder.encode(MlAppUitl.getMd5Str(videoId + uid + type), ENC_TYPE);
            enUid = URLEncoder.encode(uid, ENC_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // videoId goes into both URLs as it stands, without URL encoding.
        final String webUrl = String.format("http://m.sharehost.example/#/?videoId=%s&nickname=%s&avatar=%s&position=%s",
                videoId, enNickName, enAvatar, enPoiName);
        Logger.d("share_trace_wx", trace);
        String path = String.format("/pages/shareVideo/shareVideo?videoId=%s&createUid=%s&trace=%s&type=%s",
                videoId, enUid, trace, type);

        // Once the activity is finishing or destroyed, nothing is shared and no image is
        // requested.
        if (ActivityUtils.isActivityAlive(activity)) {
            Logger.i(path);
            // The card image is this view rendered with view2Bitmap; it is filled in code rather
            // than shown on screen.
            WXShareView shareView = new WXShareView(activity);
            shareView.setUserName(nickName);
            ImageLoaderManager.getInstance().loadImageCircle(activity, shareView.getAvatarImageView(), avatar);

            // Requests the cover at 450 by 297 pixels, centre-cropped. submit starts the load at
            // once, and get later waits for it on the worker thread.
            final FutureTarget<Bitmap> shareTarget = Glide.with(BaseContext.getContext())
                    .asBitmap()
                    .override(450, 297)
                    .centerCrop()
                    .load(logo)
                    .submit();
            // get() blocks, so it runs off the main thread. A cover timeout after 4 seconds or any
            // other exception drops the share without feedback; a failed avatar is left out.
            ThreadUtils.runOnSubThread(() -> {
                try {
                    Bitmap bitmap = shareTarget.get(4L, TimeUnit.SECONDS);
                    if (bitmap != null) {
                        // The round avatar is fetched here because circleAvatar also blocks. A
                        // null result keeps whatever loadImageCircle has already put in the view.
                        final Bitmap avatarImage = circleAvatar(avatar);
                        // View updates and the share must run on the UI thread, so the results are
                        // handed back to the activity.
                        activity.runOnUiThread(() -> {
                            if (avatarImage != null) {
                                shareView.getAvatarImageView().setImageBitmap(avatarImage);
                            }
                            shareView.getImageView().setImageBitmap(bitmap);
                            //分享到微信
                            ShareEntity entity = WXShareEntity.createMiniAppInfo(true, WX_APP_ID,
                                    path, title, "分享美好生活", webUrl, ImageUtils.view2Bitmap(shareView));
                            Logger.d(entity.toString());
                            toShareWx(activity, entity, listener);
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * 分享到微信（分享贡献详情，跳转小程序贡献详情页）
     */
    public static void shareWxLieBMiniApp(Activity activity, String title, String miUid, String logo,
                                          String username, int timeType, OnShareSuccessListener listener) {

        // Shares a contribution page card for miUid and the time type; the same encoded values go
        // into both the web URL and the mini-program path.
        String enMiUid = null;
        String enTimeType = null;
        try {
            enMiUid = URLEncoder.encode(miUid, ENC_TYPE);
            // The int is turned into text before encoding; for example, 7 becomes 7, since digits
            // pass through unchanged.
            enTimeType = URLEncoder.encode(String.valueOf(timeType), ENC_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final String webUrl = String.format("http://m.sharehost.example/#/?miUid=%s&timeType=%s",
                enMiUid, enTimeType);
        String path = String.format("/packageS/pages/contribute/contribute?miUid=%s&timeType=%s",
                enMiUid, enTimeType);
        if (ActivityUtils.isActivityAlive(activity)) {
            WXLieBShareView shareView = new WXLieBShareView(activity);
            shareView.setTvUsername(username);
            ImageLoaderManager.getInstance().loadImageCircle(activity, shareView.getIvAvatar(), logo);

            // The 100 by 100 picture comes from the same logo URL that also fills the round
            // avatar.
            final FutureTarget<Bitmap> shareTarget = Glide.with(BaseContext.getContext())
                    .asBitmap().override(100, 100)
                    .centerCrop()
                    .load(logo)
                    .submit();
            ThreadUtils.runOnSubThread(() -> {
                try {
                    Bitmap bitmap = shareTarget.get(4L, TimeUnit.SECONDS);
                    // This runs even when the picture is null; circleAvatar loads the logo a
                    // second time, cropped to a circle.
                    final Bitmap avatarImage = circleAvatar(logo);
                    // Unlike the video share, a null image still sends the card without it. Only
                    // an exception or timeout loading the picture stops the share.
                    activity.runOnUiThread(() -> {
                        if (avatarImage != null) {
                            shareView.getIvAvatar().setImageBitmap(avatarImage);
                        }
                        if (bitmap != null) {
                            shareView.setImageBitmap(bitmap);
                        }
                        //分享到微信
                        ShareEntity entity = WXShareEntity.createMiniAppInfo(true, WX_APP_ID,
                                path, title, "", webUrl, ImageUtils.view2Bitmap(shareView));
                        Logger.d(entity.toString());
                        toShareWx(activity, entity, listener);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * 分享到微信（分享小店邀请，跳转邀请页）
     */
    public static void shareWxInviteMiniApp(Activity activity, String title, long businessId,
                                            String inviterUid, String logo,
                                            String username, OnShareSuccessListener listener) {
        // Shares a shop invite card naming the shop and the inviter. The flow matches the
        // contribution card, with a different path and description.
        String enBusinessId = null;
        String enInviterUid = null;
        try {
            // businessId is turned into text before encoding; for example, 1024 stays 1024.
            enBusinessId = URLEncoder.encode(businessId + "", ENC_TYPE);
            enInviterUid = URLEncoder.encode(inviterUid, ENC_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final String webUrl = String.format("http://m.sharehost.example/#/?businessId=%s&inviterUid=%s",
                enBusinessId, enInviterUid);
        String path = String.format("/packageS/pages/miShopInvite/miShopInvite?businessId=%s&inviterUid=%s",
                enBusinessId, enInviterUid);
        if (ActivityUtils.isActivityAlive(activity)) {
            WXLieBShareView shareView = new WXLieBShareView(activity);
            shareView.setTvUsername(username);
            ImageLoaderManager.getInstance().loadImageCircle(activity, shareView.getIvAvatar(), logo);

            final FutureTarget<Bitmap> shareTarget = Glide.with(BaseContext.getContext())
                    .asBitmap().override(100, 100)
                    .centerCrop()
                    .load(logo)
                    .submit();
            ThreadUtils.runOnSubThread(() -> {
                try {
                    Bitmap bitmap = shareTarget.get(4L, TimeUnit.SECONDS);
                    final Bitmap avatarImage = circleAvatar(logo);
                    activity.runOnUiThread(() -> {
                        if (avatarImage != null) {
                            shareView.getIvAvatar().setImageBitmap(avatarImage);
                        }
                        if (bitmap != null) {
                            shareView.setImageBitmap(bitmap);
                        }
                        //分享到微信
                        ShareEntity entity = WXShareEntity.createMiniAppInfo(true, WX_APP_ID,
                                path, title, "加入团队，一起成长", webUrl, ImageUtils.view2Bitmap(shareView));
                        Logger.d(entity.toString());
                        toShareWx(activity, entity, listener);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /** The picture at url as a circle, or null when it fails or takes over 4 seconds; blocks. */
    private static Bitmap circleAvatar(String url) {
        try {
            // submit starts the load and get waits for it; any exception, including the timeout,
            // is caught and turned into null.
            return Glide.with(BaseContext.getContext()).asBitmap().circleCrop().load(url).submit().get(4L, TimeUnit.SECONDS);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 分享到微信朋友圈
     */
    public static void shareWxTimeLineBitmap(Activity activity, Bitmap bitmap) {
        // Plain image share to the Moments timeline. Success and failure each show a toast, and
        // cancel shows nothing.
        ShareEntity entity = WXShareEntity.createImageInfoToWXTimeLine(bitmap);
        ShareGo.getInstance().share(activity, entity, new SocialShareCallback() {
            @Override
            public void success() {
                ToastUtils.showToastCenter(BaseContext.getContext(), "分享成功", false);
            }

            @Override
            public void cancel() {

            }

            @Override
            public void fail(int errCode, String errMsg) {
                ToastUtils.showToastCenter(BaseContext.getContext(), errMsg, true);
            }
        });
    }

    /**
     * 分享到微信
     */
    public static void shareWxBitmap(Activity activity, Bitmap bitmap) {
        //分享到微信
        ShareEntity entity = WXShareEntity.createImageInfo(bitmap);
        // Same callbacks as the Moments share, but the image is sent to a chat.
        ShareGo.getInstance().share(activity, entity, new SocialShareCallback() {
            @Override
            public void success() {
                ToastUtils.showToastCenter(BaseContext.getContext(), "分享成功", false);
            }

            @Override
            public void cancel() {

            }

            @Override
            public void fail(int errCode, String errMsg) {
                ToastUtils.showToastCenter(BaseContext.getContext(), errMsg, true);
            }
        });
    }

    /**
     * 从App拉起微信小程序
     */
    public static void launchWxAppShareVideo(Activity activity, String videoId) {
        // Opens the released mini program at the video page. Every launch callback is empty, so
        // the caller gets no result.
        final WXLaunchEntity entity = new WXLaunchEntity();
        entity.setRelease(true); //是否是正式版
        entity.setUserName(WX_APP_ID); //小程序username
        // videoId is inserted as it stands, without URL encoding.
        entity.setPath(String.format("/pages/shareVideo/shareVideo?from=app&videoId=%s", videoId)); //小程序path
        ShareGo.getInstance().launchWX(activity, entity, new SocialLaunchCallback() {
            @Override
            public void success(String s) {

            }

            @Override
            public void cancel() {

            }

            @Override
            public void fail(int errCode, String errMsg) {

            }
        });
    }

    /**
     * 从App拉起微信小程序
     */
    public static void launchWxAppUser(Activity activity, String otherUid) {
        final WXLaunchEntity entity = new WXLaunchEntity();
        entity.setRelease(true); //是否是正式版
        entity.setUserName(WX_APP_ID); //小程序username
        // Unlike the other two launches, this path has no leading slash and no from=app marker,
        // and otherUid is inserted without encoding.
        entity.setPath(String.format("pages/other/other?otheruid=%s", otherUid)); //小程序path
        ShareGo.getInstance().launchWX(activity, entity, new SocialLaunchCallback() {
            @Override
            public void success(String s) {

            }

            @Override
            public void cancel() {

            }

            @Override
            public void fail(int errCode, String errMsg) {

            }
        });
    }

    /**
     * 从App拉起微信小程序
     */
    public static void launchWxAppBindPhone(Activity activity, String phone) {
        final WXLaunchEntity entity = new WXLaunchEntity();
        entity.setRelease(true); //是否是正式版
        entity.setUserName(WX_APP_ID); //小程序username
        // phone is inserted as it stands, without URL encoding, after from=app.
        entity.setPath(String.format("/pages/my/my?from=app&phone=%s", phone)); //小程序path
        ShareGo.getInstance().launchWX(activity, entity, new SocialLaunchCallback() {
            @Override
            public void success(String s) {

            }

            @Override
            public void cancel() {

            }

            @Override
            public void fail(int errCode, String errMsg) {

            }
        });
    }

}
