/*
 * Binds a grid of liked videos from a single layout. Items with status 6 load their cover and show
 * a formatted like count with the delete overlay hidden, and any other status shows the delete
 * overlay instead.
 */
package com.dalratia.client.android.ui.home.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.utils.AppUtils;

public class OpusPraiseAdapter extends BaseQuickAdapter<VideoListInfoVO, BaseViewHolder> {
    private String userUid;
    public OpusPraiseAdapter() {
        super(R.layout.adapter_mine_star);
        // The current user id is read from UserCache once, when the adapter is created.
        userUid = UserCache.getUserId();
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoListInfoVO item) {
        RelativeLayout rlStatusDelete = helper.getView(R.id.rl_status_delete);
        if (item.getStatus() == 6) {
            ImageLoaderManager.getInstance().loadImageNormal(mContext, helper.getView(R.id.iv_conver), item.getCoverUrl(), R.mipmap.icon_placeholder);

            rlStatusDelete.setVisibility(View.GONE);
            // The status label stays hidden in both branches.
            helper.setVisible(R.id.status, false);
            helper.setText(R.id.tv_starcount, "" + AppUtils.formatNum(item.getLike()+"", false));
        } else {
            rlStatusDelete.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.status, false);
        }
    }
}
