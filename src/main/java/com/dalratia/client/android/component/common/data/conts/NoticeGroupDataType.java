/*
 * Int codes 0 to 5 for group notice events such as join, quit, promote and report. Lint checks
 * them through @IntDef, and nothing enforces them at runtime.
 */
package com.dalratia.client.android.component.common.data.conts;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({NoticeGroupDataType.JION ,NoticeGroupDataType.QUIT,NoticeGroupDataType.PROMOTE,NoticeGroupDataType.DEOMOTE,NoticeGroupDataType.DELETE,NoticeGroupDataType.REPORT
})
@Retention(RetentionPolicy.SOURCE)
public @interface NoticeGroupDataType {
    int JION = 0;
    int QUIT = 1;
    int PROMOTE = 2;
    int DEOMOTE = 3;
    int DELETE = 4;
    int REPORT = 5;
}
