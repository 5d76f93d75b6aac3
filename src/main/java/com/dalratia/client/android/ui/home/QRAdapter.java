package com.dalratia.client.android.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.entities.videocard.UserConnData;

import java.util.List;

public class QRAdapter extends BaseQuickAdapter<UserConnData, BaseViewHolder> {

    private Context context;

    public QRAdapter(List<UserConnData> data, Context context) {
        super(R.layout.layout_qr_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserConnData item) {
        bindQr(helper, item);
    }

    private void bindQr(BaseViewHolder helper, UserConnData qrBean) {
        helper.addOnClickListener(R.id.qr_text);
        helper.setText(R.id.qr_text, qrBean.getFormatTitle());
        TextView textView = helper.getView(R.id.qr_text);
        if (!TextUtils.isEmpty(qrBean.getFontColor())) {
            textView.setTextColor(Color.parseColor(qrBean.getFontColor()));
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.c_333333));
        }
        ImageView imageView = helper.getView(R.id.qr_icon);
        ImageLoaderManager.getInstance().loadImageNormalCenterInside(context, imageView, qrBean.getIcon());
    }
}
