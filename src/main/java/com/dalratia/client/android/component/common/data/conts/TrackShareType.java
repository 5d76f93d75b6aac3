/*
 * Int codes 0 to 3 recording which share was tracked. Lint checks annotated ints against these
 * four values, and nothing checks them at runtime.
 */
package com.dalratia.client.android.component.common.data.conts;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({TrackShareType.SHARE_VIDEO_WX ,TrackShareType.SHARE_VIDEO_BILL,TrackShareType.SHARE_PERSONAL_CARD,TrackShareType.SHARE_PERSONAL_BILL
})
@Retention(RetentionPolicy.SOURCE)
public @interface TrackShareType {
    //分享类型 0 视频分享好友 1 视频分享账单 2 个人主页分享名片 3 个人主页分享账单
    int SHARE_VIDEO_WX = 0;
    int SHARE_VIDEO_BILL = 1;
    int SHARE_PERSONAL_CARD = 2;
    int SHARE_PERSONAL_BILL = 3;
}
