/*
 * Int codes 0 to 2 for the current week, last week or share word. The @IntDef check is applied by
 * lint only and is dropped after compiling.
 */
package com.dalratia.client.android.component.common.data.conts;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({BusinessLieBOrderDataType.CUR_WEEK, BusinessLieBOrderDataType.LAST_WEEK, BusinessLieBOrderDataType.SHARE_WORD})
@Retention(RetentionPolicy.SOURCE)
public @interface BusinessLieBOrderDataType {
    int CUR_WEEK = 0;
    int LAST_WEEK = 1;
    int SHARE_WORD = 2;
}
