/*
 * Int codes 0 to 5 for share targets: video to friend or poster, personal card, poster or friend,
 * and group poster invite. The @IntDef check applies at lint time only.
 */
package com.dalratia.client.android.component.common.data.conts;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({ShareDataType.VIDEO_SHARE_WX ,ShareDataType.VIDEO_SHARE_BILL,ShareDataType.PERSONAL_SHARE_CARD,ShareDataType.PERSONAL_SHARE_BILL,ShareDataType.PERSONAL_SHARE_WX,ShareDataType.GROUP_BILL_INVITE
})
@Retention(RetentionPolicy.SOURCE)
public @interface ShareDataType {
    int VIDEO_SHARE_WX = 0;
    int VIDEO_SHARE_BILL = 1;
    int PERSONAL_SHARE_CARD = 2;
    int PERSONAL_SHARE_BILL = 3;
    int PERSONAL_SHARE_WX = 4;
    int GROUP_BILL_INVITE = 5;
}
