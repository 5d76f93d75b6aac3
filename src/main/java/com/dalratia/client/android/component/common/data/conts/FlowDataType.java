/*
 * Int codes 0 and 1 selecting fans or stars lists. The @IntDef check applies at lint time only.
 */
package com.dalratia.client.android.component.common.data.conts;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({FlowDataType.FANS ,FlowDataType.STARS
})
@Retention(RetentionPolicy.SOURCE)
public @interface FlowDataType {
    int FANS = 0;
    int STARS = 1;
}
