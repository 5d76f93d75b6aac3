/*
 * Binds a user's video list in a RecyclerView, mixing published videos (item type 1) with locally
 * cached uploads (item type 6), and drives the uploads of the cached ones. convert picks a binder
 * by view type. The upload methods change the status stored on each row's PublishCacheData.Data
 * and redraw that row's status overlays directly through updateLoadView. They also copy success or
 * failure into PublishManager's shared publish cache by video id. An UploadManager must already be
 * attached to the cache data before startUploadVideo runs, either one already present or one built
 * by reStartUpload.
 */
package com.dalratia.client.android.ui.home.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.vod.upload.ResumableVODUploadCallback;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.common.utils.ThreadUtils;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.component.upload.PublishCacheData;
import com.dalratia.client.android.component.upload.UploadManager;
import com.dalratia.client.android.data.PublishManager;
import com.dalratia.client.android.utils.AppUtils;

import java.util.ArrayList;

public class OpusAdapter extends BaseMultiItemQuickAdapter<VideoListInfoVO, BaseViewHolder> {

    /**
     * Starts with an empty list, and each item's type value picks its layout: type 1 uses the
     * layout passed in and type 6 uses the publish-cache layout.
     */
    public OpusAdapter(int layout) {
        super(new ArrayList<>());
        addItemType(1, layout);
        addItemType(6, R.layout.adapter_publish_data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoListInfoVO item) {
        // Any exception while binding one row is logged and swallowed, so a bad item cannot crash
        // the list; view types other than 1 and 6 bind nothing.
        try {
            switch (helper.getItemViewType()) {
                case 1:
                    loadVideoData(helper, item);
                    break;

                case 6:
                    loadPublishData(helper, item);
                    break;
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /***
     * load list data
     */
    private void loadVideoData(BaseViewHolder helper, VideoListInfoVO item) {
        RelativeLayout rlStatusDelete = helper.getView(R.id.rl_status_delete);
        // Status 6 shows the cover with play and forward counts, status 5 shows the cover with the
        // transcoding-failed overlay, and every other status shows only the placeholder with a
        // status label.
        if (item.getStatus() == 6) {
            ImageLoaderManager.getInstance().loadImageNormal(mContext, helper.getView(R.id.iv_conver), item.getCoverUrl(), R.mipmap.icon_placeholder);
            helper.setText(R.id.tv_playcount, "" + AppUtils.formatNum(item.getView() + "", false));
            helper.setText(R.id.tv_forward, AppUtils.formatNub(item.getForward()));

            rlStatusDelete.setVisibility(View.GONE);
            helper.getView(R.id.status).setVisibility(View.GONE);
            // setGone with true shows the count container; with false it hides it.
            helper.setGone(R.id.ll_play_count_container, true);
        } else if (item.getStatus() == 5) {
            // transcoding failed
            ImageLoaderManager.getInstance().loadImageNormal(mContext, helper.getView(R.id.iv_conver), item.getCoverUrl(), R.mipmap.icon_placeholder);
            rlStatusDelete.setVisibility(View.VISIBLE);
            helper.setText(R.id.status, BaseContext.getString(R.string.transcoding_failed));
            helper.getView(R.id.status).setVisibility(View.VISIBLE);
            helper.setBackgroundRes(R.id.icon_status, R.mipmap.icon_tran_failed);
            helper.setGone(R.id.ll_play_count_container, false);

        } else {
            // Each branch sets the counts container, the delete overlay and the status label
            // explicitly, because a recycled holder keeps whatever the previous row left visible.
            helper.setGone(R.id.ll_play_count_container, false);
            // The status label is clickable only in this branch, and its clicks go to the
            // adapter's child-click listener.
            helper.addOnClickListener(R.id.status);
            rlStatusDelete.setVisibility(View.GONE);
            String statusStr = BaseContext.getString(R.string.examine_pass);
            // Only status 8 replaces the default label text; any other status reaching this branch
            // keeps the default.
            if (item.getStatus() == 8) {
                statusStr = BaseContext.getString(R.string.video_is_down);
            }
            ImageView imageView = helper.getView(R.id.iv_conver);
            // No cover URL is loaded here, so the placeholder replaces any image left by a
            // recycled holder.
            imageView.setImageResource(R.mipmap.icon_placeholder);
            helper.setText(R.id.status, statusStr);
            helper.setGone(R.id.status, true);

        }
    }

    /***
     * load cache data
     */
    private void loadPublishData(BaseViewHolder helper, VideoListInfoVO item) {
        // The reupload button is registered for child clicks whatever the cache status is.
        helper.addOnClickListener(R.id.iv_reupload);
        PublishCacheData.Data publishData = (PublishCacheData.Data) item.getPublishCacheData();
        if (publishData != null) {
            ImageLoaderManager.getInstance().loadImageNormal(mContext, helper.getView(R.id.iv_conver), publishData.getImagePath(), R.mipmap.icon_placeholder);
            // All four overlays are hidden first and then at most one is shown by status, so a
            // recycled holder never shows two; a status outside 1 to 4 leaves all of them hidden.
            helper.getView(R.id.rl_is_delete).setVisibility(View.GONE);
            helper.getView(R.id.rl_upload_error).setVisibility(View.GONE);
            helper.getView(R.id.rl_uploading).setVisibility(View.GONE);
            helper.getView(R.id.tv_video_auditing).setVisibility(View.GONE);
            switch (publishData.getStatus()) {
                case 1:
                    //file does not exist
                    helper.getView(R.id.rl_is_delete).setVisibility(View.VISIBLE);
                    break;

                case 2:
                    //upload failed
                    helper.getView(R.id.rl_upload_error).setVisibility(View.VISIBLE);
                    break;

                case 3:
                    //in uploading
                    helper.getView(R.id.rl_uploading).setVisibility(View.VISIBLE);
                    break;

                case 4:
                    helper.getView(R.id.tv_video_auditing).setVisibility(View.VISIBLE);
                    //upload finish
                    break;
            }
        }
    }

    /***
     * change upload status
     * @param uploadPosition uploadPosition
     */
    public boolean changeToUpload(int uploadPosition) {
        // Out-of-range positions, including any position in an empty list, return false and change
        // nothing.
        if (uploadPosition >= 0 && uploadPosition < mData.size()) {
            PublishCacheData.Data cacheData = (PublishCacheData.Data) mData.get(uploadPosition).getPublishCacheData();
            // Status 3 is stored on the data before the redraw, so a later rebind of this row also
            // shows the uploading overlay.
            cacheData.setStatus(3);
            updateLoadView(uploadPosition, true, false, false, false);
            return true;
        }
        return false;
    }

    /**
     * @param position uploadPosition
     */
    private PublishCacheData.Data changeToUploadFinish(int position) {
        PublishCacheData.Data cacheData = (PublishCacheData.Data) mData.get(position).getPublishCacheData();
        // Returns null and changes nothing when the row has no cache data; the success callback
        // then skips the shared-cache update.
        if (cacheData == null) {
            return null;
        }
        cacheData.setStatus(4);
        updateLoadView(position, false, true, false, false);
        return cacheData;
    }

    /**
     * Stores status 2, shows only the error overlay, and returns the row's cache data for the
     * shared-cache update.
     */
    private PublishCacheData.Data changeToUploadError(int pos) {
        PublishCacheData.Data cacheData = (PublishCacheData.Data) mData.get(pos).getPublishCacheData();
        cacheData.setStatus(2);
        updateLoadView(pos, false, false, true, false);
        return cacheData;
    }

    /**
     * @param nPosition        nPosition
     * @param uploading        uploading visible
     * @param uploadFinish     uploadFinish visible
     * @param uploadFailed     uploadFailed visible
     * @param uploadFileExited uploadFileExited visible
     */
    private void updateLoadView(int nPosition, boolean uploading, boolean uploadFinish, boolean uploadFailed, boolean uploadFileExited) {
        // Only a holder currently laid out at this position is changed. For an off-screen row this
        // returns null and nothing is drawn, and convert shows the status saved on the cache data
        // when the row next binds.
        RecyclerView.ViewHolder viewHolder = getRecyclerView().findViewHolderForLayoutPosition(nPosition);
        if (viewHolder != null) {
            View noExitView = viewHolder.itemView.findViewById(R.id.rl_is_delete);
            if (noExitView != null) {
                noExitView.setVisibility(uploadFileExited ? View.VISIBLE : View.GONE);
            }

            View failedView = viewHolder.itemView.findViewById(R.id.rl_upload_error);
            if (failedView != null) {
                failedView.setVisibility(uploadFailed ? View.VISIBLE : View.GONE);
            }

            View uploadingView = viewHolder.itemView.findViewById(R.id.rl_uploading);
            if (uploadingView != null) {
                // When off, the uploading overlay becomes INVISIBLE rather than GONE, so it keeps
                // its layout space.
                uploadingView.setVisibility(uploading ? View.VISIBLE : View.INVISIBLE);
            }

            View finishView = viewHolder.itemView.findViewById(R.id.tv_video_auditing);
            if (finishView != null) {
                finishView.setVisibility(uploadFinish ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Builds a fresh UploadManager from the cached path, file name, title and size, and attaches
     * it to the cache data before starting, so startUploadVideo has a manager to set the callback
     * on.
     */
    public void reStartUpload(int position, ProgressBar progressBar) {
        PublishCacheData.Data cacheData = (PublishCacheData.Data) mData.get(position).getPublishCacheData();
        if (cacheData != null) {
            UploadManager uploadManager = new UploadManager();
            uploadManager.addFile(cacheData.getVideoPath(), cacheData.getVideoFileName(), cacheData.getVideoTitle(), cacheData.getVideoFileSize());
            cacheData.setUploadManager(uploadManager);
            startUploadVideo(cacheData, progressBar, position);
        }
    }

    /**
     * Reuses the UploadManager already attached to the cache data instead of building a new one.
     */
    public void startUpload(int uploadPosition, ProgressBar progressBar) {
        PublishCacheData.Data cacheData = (PublishCacheData.Data) mData.get(uploadPosition).getPublishCacheData();
        if (cacheData != null) {
            startUploadVideo(cacheData, progressBar, uploadPosition);
        }
    }

    /**
     * The success and failure callbacks look up the current row of this cache data and update it.
     */
    private void startUploadVideo(PublishCacheData.Data cacheData, final ProgressBar progressBar, final int position) {
        // The callback is set with the cached upload auth and address, and the row's progress bar
        // and start position are captured for it.
        cacheData.getUploadManager().setCallback(cacheData.getVideoUploadAuth(), cacheData.getVideoUploadAddress(), new ResumableVODUploadCallback() {
            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadSize, long total) {
                super.onUploadProgress(info, uploadSize, total);
                // Progress values captured by the lambda are applied on the UI thread.
                ThreadUtils.runOnUiThread(() -> {
                    int process = 0;
                    // Example: 512 of 2048 bytes gives 512 / 2048.0 * 100 = 25. A zero size or
                    // total leaves the bar at 0 instead of dividing by zero.
                    if (uploadSize > 0 && total > 0) {
                        process = (int) (uploadSize / (float) total * 100);
                    }
                    if (progressBar != null) {
                        Logger.i("onUploadProgress:" + info.getFilePath() + "，" + uploadSize + " ," + total + "+ process =" + process + ":位置：" + position);
                        progressBar.setProgress(process);
                    }
                });
            }

            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                super.onUploadSucceed(info);
                Logger.i("视频上传成功  位置：" + info.getFilePath() + "，" + position);
                ThreadUtils.runOnUiThread(() -> {
                    // The row is found by cache-data identity rather than by the captured
                    // position, because rows may have moved since the upload started. When the row
                    // is gone (-1), only the shared cache is updated, using the original cache
                    // data.
                    int current = indexOfCacheData(cacheData);
                    PublishCacheData.Data data = current >= 0 ? changeToUploadFinish(current) : cacheData;
                    PublishCacheData publishCacheData = PublishManager.getInstance().getAllPublishData();
                    if (publishCacheData != null && data != null) {
                        // Every entry in PublishManager's cache with the same video id is set to
                        // status 4, so duplicates are all marked.
                        for (int i = 0; i < publishCacheData.getData().size(); i++) {
                            if (publishCacheData.getData().get(i).getVideoId().equals(data.getVideoId())) {
                                publishCacheData.getData().get(i).setStatus(4);
                            }
                        }
                    }
                });
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                super.onUploadFailed(info, code, message);
                Logger.e("上传失败   位置：" + info.getFilePath() + "，" + position);
                ThreadUtils.runOnUiThread(() -> {
                    if (progressBar != null) {
                        // Resetting the bar to 0 clears the partial progress shown for the failed
                        // attempt.
                        progressBar.setProgress(0);
                    }
                    int current = indexOfCacheData(cacheData);
                    PublishCacheData.Data data = current >= 0 ? changeToUploadError(current) : cacheData;
                    PublishCacheData publishCacheData = PublishManager.getInstance().getAllPublishData();
                    if (publishCacheData != null && data != null) {
                        for (int i = 0; i < publishCacheData.getData().size(); i++) {
                            PublishCacheData.Data temp = publishCacheData.getData().get(i);
                            // Matching entries in the shared cache get status 2, the same way the
                            // success path sets 4.
                            if (temp.getVideoId().equals(data.getVideoId())) {
                                temp.setStatus(2);
                            }
                        }
                    }
                });
            }
        });
        // start is called only after the callback has been set.
        cacheData.getUploadManager().start();//开始上传
    }

    /**
     * Compares with == rather than equals, so it finds the exact instance the upload was started
     * with; returns -1 when no row holds it.
     */
    private int indexOfCacheData(PublishCacheData.Data cacheData) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getPublishCacheData() == cacheData) {
                return i;
            }
        }
        return -1;
    }
}
