/*
 * Notice category codes that skip values: 1 to 4, then 7 for group and 10 for order. There is no
 * 0, and the values are not contiguous, so they can't index an array directly.
 */
package com.dalratia.client.android.component.common.data.conts;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({NoticeItemDataType.NOTICE_POINT ,NoticeItemDataType.NOTICE_LIKE,NoticeItemDataType.NOTICE_FOCUS,NoticeItemDataType.NOTICE_FRIEND,NoticeItemDataType.NOTICE_ORDER,NoticeItemDataType.NOTICE_GROUP
})
@Retention(RetentionPolicy.SOURCE)
public @interface NoticeItemDataType {
    int NOTICE_POINT = 1;
    int NOTICE_LIKE = 2;
    int NOTICE_FOCUS = 3;
    int NOTICE_FRIEND = 4;
    // NOTICE_ORDER (10) is declared before NOTICE_GROUP (7), so declaration order is not numeric
    // order.
    int NOTICE_ORDER = 10;
    int NOTICE_GROUP = 7;
}
