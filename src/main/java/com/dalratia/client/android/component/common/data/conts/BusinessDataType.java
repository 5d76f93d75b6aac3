/*
 * Int codes 0 to 3 for a today, yesterday, seven-day or month range. @IntDef with source retention
 * lets lint check annotated ints without any runtime cost.
 */
package com.dalratia.client.android.component.common.data.conts;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({BusinessDataType.TODAY,BusinessDataType.YESTERDAY,BusinessDataType.SEVEN_DAY,BusinessDataType.MONTH })
@Retention(RetentionPolicy.SOURCE)
public @interface BusinessDataType {
    int TODAY = 0;
    int YESTERDAY = 1;
    int SEVEN_DAY = 2;
    int MONTH = 3;
}
