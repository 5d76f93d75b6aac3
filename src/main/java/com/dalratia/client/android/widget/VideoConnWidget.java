/*
 * Shows a small call-to-action label on a video card. The business-contact variant shows a fixed
 * text, and the card variant picks its text from a RelationInfoType action type.
 */
package com.dalratia.client.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.data.conts.RelationInfoType;

public class VideoConnWidget extends FrameLayout {
    private TextView tv_card;

    public VideoConnWidget(Context context) {
        super(context);
        initView(context);
    }

    public VideoConnWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoConnWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_video_conn_widght, this);
        // tv_card is the only child kept, and every text change goes through it.
        tv_card = findViewById(R.id.tv_card);
    }

    /**
     * 商家联系卡
     */
    public void setBusinessView() {
        tv_card.setText("联系我");
    }

    /**
     * 名片卡
     */
    public void setCardView(int actionType) {
        // Each RelationInfoType is compared by its numeric type in turn, and the first match
        // supplies its action text. An unmatched type leaves whatever text was shown before, for
        // example the one set by an earlier setBusinessView call.
        if (actionType == RelationInfoType.FORM.getType()) {
            tv_card.setText(RelationInfoType.FORM.getAction());
        } else if (actionType == RelationInfoType.WX_APP.getType()) {
            tv_card.setText(RelationInfoType.WX_APP.getAction());
        } else if (actionType == RelationInfoType.LINK.getType()) {
            tv_card.setText(RelationInfoType.LINK.getAction());
        } else if (actionType == RelationInfoType.SECRET_WORD.getType()) {
            tv_card.setText(RelationInfoType.SECRET_WORD.getAction());
        } else if (actionType == RelationInfoType.RELATION_CARD.getType()) {
            tv_card.setText(RelationInfoType.RELATION_CARD.getAction());
        } else if (actionType == RelationInfoType.GOODS_MY.getType()) {
            tv_card.setText(RelationInfoType.GOODS_MY.getAction());
        } else if (actionType == RelationInfoType.GOODS_EXT.getType()) {
            tv_card.setText(RelationInfoType.GOODS_EXT.getAction());
        }
    }
}
