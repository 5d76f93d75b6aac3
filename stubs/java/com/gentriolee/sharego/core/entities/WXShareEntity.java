// Stand-in for ShareGo (com.gentriolee.sharego), which is not served: builds WeChat shares.
package com.gentriolee.sharego.core.entities;

import android.graphics.Bitmap;

public class WXShareEntity {

    public static ShareEntity createImageInfo(Bitmap bitmap) {
        ShareEntity entity = new ShareEntity("wx_image_session");
        entity.params.putParcelable("image", bitmap);
        return entity;
    }

    public static ShareEntity createImageInfoToWXTimeLine(Bitmap bitmap) {
        ShareEntity entity = new ShareEntity("wx_image_timeline");
        entity.params.putParcelable("image", bitmap);
        return entity;
    }

    public static ShareEntity createMiniAppInfo(boolean release, String userName, String path, String title,
                                                String description, String webpageUrl, Bitmap thumb) {
        ShareEntity entity = new ShareEntity("wx_mini_app");
        entity.params.putBoolean("release", release);
        entity.params.putString("userName", userName);
        entity.params.putString("path", path);
        entity.params.putString("title", title);
        entity.params.putString("description", description);
        entity.params.putString("webpageUrl", webpageUrl);
        entity.params.putParcelable("thumb", thumb);
        return entity;
    }
}
