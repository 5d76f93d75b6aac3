/*
 * Status codes 0 to 11 for a video: upload, crop or transcode, audit, take-down, delete, draft and
 * review stages. The numbers are plain codes rather than a progress scale: REVIEW (11) is above
 * AUDITING_SUCCESS (6) and AUDITING_FAILED (7). A test such as status greater than UPLOAD_FINISH
 * therefore does not mean the video moved further along. Lint checks annotated ints against the
 * listed constants.
 */
package com.dalratia.client.android.component.common.data.conts;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 未上传
 * 上传中
 * 上传完成
 * 上传失败
 */

@IntDef({VideoStatusType.UN_UPLOAD,VideoStatusType.UPLOADING ,VideoStatusType.UPLOAD_FINISH, VideoStatusType.UPLOAD_FAILED,
        VideoStatusType.CROP_SUCCESS, VideoStatusType.CROP_TRANSCODE_FAILED,VideoStatusType.AUDITING_SUCCESS, VideoStatusType.AUDITING_FAILED,
        VideoStatusType.UNDERCARRIAGE,VideoStatusType.DELETE, VideoStatusType.SCRAP_MANUSCRIPT, VideoStatusType.REVIEW})
@Retention(RetentionPolicy.SOURCE)
public @interface VideoStatusType {
    //状态 0 未上传 1 上传中,2 上传完成,3 上传失败 ,4 剪裁或转码成功，5 剪裁或转码失败，6 审核通过 7 审核不通过,8 下架 9 删除  10 草稿， 11 审核中
    int UN_UPLOAD = 0;
    int UPLOADING = 1;
    int UPLOAD_FINISH = 2;
    int UPLOAD_FAILED = 3;
    int CROP_SUCCESS = 4;
    int CROP_TRANSCODE_FAILED = 5;
    int AUDITING_SUCCESS = 6;
    int AUDITING_FAILED = 7;
    int UNDERCARRIAGE = 8;
    int DELETE = 9;
    int SCRAP_MANUSCRIPT = 10;
    int REVIEW = 11;
}
