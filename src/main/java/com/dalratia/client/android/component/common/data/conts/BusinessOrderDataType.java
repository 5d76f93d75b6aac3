/*
 * Int codes 0 to 4 selecting video, share, sale, forward or effect order data. The @IntDef is
 * retained only in source, so it gives no runtime checking.
 */
package com.dalratia.client.android.component.common.data.conts;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({BusinessOrderDataType.VIDEO ,BusinessOrderDataType.SHARE,BusinessOrderDataType.SALE,BusinessOrderDataType.FORWARD,BusinessOrderDataType.EFFECT})
@Retention(RetentionPolicy.SOURCE)
public @interface BusinessOrderDataType {
    int VIDEO = 0;
    int SHARE = 1;
    int SALE = 2;
    int FORWARD = 3;
    int EFFECT = 4;
}
