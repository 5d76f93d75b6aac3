/*
 * Binds one invitation record per row. It loads the invitee avatar as a circle-cropped bitmap and
 * shows the nickname. It sets a status label whose text and color depend on the task status, and
 * shows the creation time formatted by DateFormatUtils.
 */
package com.dalratia.client.android.ui.integral;

import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.utils.DateFormatUtils;
import com.dalratia.client.android.component.network.entities.InviteRecordVO;

public class InvitRecordAdapter extends BaseQuickAdapter<InviteRecordVO.Data, BaseViewHolder> {
    public InvitRecordAdapter() {
        super(R.layout.adapter_invite_record);
    }
    @Override
    protected void convert(BaseViewHolder holder, InviteRecordVO.Data item) {
        // override(45) asks Glide for a 45 by 45 pixel bitmap, and the CircleCrop transform is
        // applied before the image reaches the avatar view.
        Glide.with(mContext)
                .asBitmap()
                .load(item.getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .override(45)
                .into((ImageView) holder.getView(R.id.iv_conver));
        holder.setText(R.id.name,item.getNickName());
        int taskStatus = item.getTaskStatus();
        // Status 0 gets a red label, status 1 shows the earned amount in green, and every other
        // value falls through to a grey label.
        if (taskStatus == 0){
            holder.setText(R.id.status,"未完成任务");
            holder.setTextColor(R.id.status, Color.parseColor("#FF4B4B"));
        }else if (taskStatus == 1){
            // The score is divided by 10000.0 and prefixed with a plus sign, e.g. a score of 15000
            // becomes "+1.5元" and 10000 becomes "+1.0元".
            holder.setText(R.id.status,"+"+item.getScore()/10000.0+"元");
            holder.setTextColor(R.id.status,Color.parseColor("#7EDD91"));
        }else {
            holder.setText(R.id.status,"已过期");
            holder.setTextColor(R.id.status,Color.parseColor("#B7B7B7"));
        }
        holder.setText(R.id.time,DateFormatUtils.long2Str(item.getCreateTime(),false));
    }
}
