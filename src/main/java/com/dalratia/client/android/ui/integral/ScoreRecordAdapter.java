/*
 * Binds one score record row: the description, the score text from getSimpleScore, and the
 * creation time shown as the string the entity supplies, with no date formatting here.
 */
package com.dalratia.client.android.ui.integral;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.network.entities.ScoreRecordVO;

public class ScoreRecordAdapter extends BaseQuickAdapter<ScoreRecordVO.Data, BaseViewHolder> {
    public ScoreRecordAdapter() {
        super(R.layout.adapter_score_record);
    }

    @Override
    protected void convert(BaseViewHolder holder, ScoreRecordVO.Data item) {
        holder.setText(R.id.content,item.getDescription());
        // Both branches set the same text, so the type flag does not change what the row shows.
        if (item.isType()){
            holder.setText(R.id.tv_value,item.getSimpleScore());
        }else {
            holder.setText(R.id.tv_value,item.getSimpleScore());
        }
        holder.setText(R.id.time,item.getCreateTime());
    }
}
