/*
 * Gender codes in which 0 means unknown, 1 male and 2 female. Lint checks them through @IntDef,
 * and nothing enforces them at runtime.
 */
package com.dalratia.client.android.component.common.data.conts;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({GenderType.UNKNOW,GenderType.BOY,GenderType.GRIL})
@Retention(RetentionPolicy.SOURCE)
public @interface GenderType {
    /**
     * 未知
     */
    int UNKNOW = 0;
    /**
     * 男
     */
    int BOY = 1;
    /**
     * 女
     */
    int GRIL = 2;
}
