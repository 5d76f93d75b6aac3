/*
 * Task codes with gaps: 0 for default, then 8, 9 and 10. Values 1 to 7 are unused, so code must
 * compare against the constants rather than rely on a range.
 */
package com.dalratia.client.android.component.common.data.conts;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({TaskType.UNKNOWN,TaskType.VIDEO_TASK,TaskType.CLICK_LIKE,TaskType.DIZHU_TASK})
@Retention(RetentionPolicy.SOURCE)
public @interface TaskType {

    /**
     * 默认类型
     */
    int UNKNOWN = 0;

    /**
     * 视频任务
     */
    int VIDEO_TASK = 9;

    /**
     * 其他任务-点赞任务
     */
    int CLICK_LIKE = 8;

    int DIZHU_TASK = 10;

}
