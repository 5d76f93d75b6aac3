/*
 * Follow-relation codes 0 to 3, plus 9 for the user's own profile, so the values are not
 * contiguous. LickTypeEnum lists the first four in the same order, so its ordinals match 0 to 3,
 * but it has no MINE entry.
 */
package com.dalratia.client.android.component.common.data.conts;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({LikeType.NONE,LikeType.FORWARD,LikeType.MUTUAL_CONCERN,LikeType.REVERSE,LikeType.MINE
})
@Retention(RetentionPolicy.SOURCE)
public @interface LikeType {
    /**
     * 未关注
     */
    int NONE = 0;
    /**
     * 已关注
     */
    int FORWARD = 1;
    /**
     * 互相关注
     */
    int MUTUAL_CONCERN = 2;
    /**
     * 粉丝关注
     */
    int REVERSE = 3;

    /**
     * 自己
     */
    int MINE = 9;


}
