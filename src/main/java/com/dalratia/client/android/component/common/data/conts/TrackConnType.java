/*
 * Int codes from 0 to 14 naming which contact action was tracked. FIXED_PHONE (1) is declared
 * last, so declaration order doesn't follow numeric order. The @IntDef check runs in lint only.
 */
package com.dalratia.client.android.component.common.data.conts;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({TrackConnType.MOBILE ,TrackConnType.FIXED_PHONE,TrackConnType.GZH,TrackConnType.WX ,TrackConnType.WEBSITE,TrackConnType.COPY_WEBSITE,TrackConnType.SAVE_QR,TrackConnType.OPEN_MAP,TrackConnType.CALL_ME,TrackConnType.FORM,TrackConnType.LINK,
        TrackConnType.WX_APP,TrackConnType.SECRET_WORD,TrackConnType.GOODS})
@Retention(RetentionPolicy.SOURCE)
public @interface TrackConnType {
    //0 手机 2公众号 3微信 4网址 6 保存二维码 8 呼叫我 9 表单登记 10 链接推广
    int MOBILE = 0;
    int GZH = 2;
    int WX = 3;
    int WEBSITE = 4;
    int COPY_WEBSITE = 5;
    int SAVE_QR = 6;
    int OPEN_MAP = 7;
    int CALL_ME = 8;
    int FORM = 9;
    int LINK = 10;
    int WX_APP = 11;
    int SECRET_WORD = 12;
    int GOODS = 13;
    int QY_WX = 14;
    // Fills code 1, between MOBILE (0) and GZH (2).
    int FIXED_PHONE= 1;



}
