/*
 * Shows a selectable row with a circular avatar, a name and a check mark, inflated from the
 * promotion item layout. The check image's selected flag is the row's only selection state.
 * setViewSelected writes that flag and isViewSelected reads it back, and no separate field mirrors
 * it.
 */
package com.dalratia.client.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;

public class UserConnRelationSelectItem extends LinearLayout {
    private ImageView userLogo;
    private TextView userName;
    private ImageView img_check;

    public UserConnRelationSelectItem(Context context) {
        super(context);
        initView(context);
    }

    public UserConnRelationSelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserConnRelationSelectItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_card_promotion_item, this);
        userLogo = contentView.findViewById(R.id.user_logo);
        userName = contentView.findViewById(R.id.user_name);
        img_check = contentView.findViewById(R.id.img_check);
    }

    public void setUserName(String username) {
        userName.setText(username);
    }

    public void setUserLogo(String logoUrl) {
        // The shared image loader draws the logo cropped to a circle.
        ImageLoaderManager.getInstance().loadImageCircle(getContext(), userLogo, logoUrl);
    }

    public void setViewSelected(boolean isSelected) {
        // Nothing else tracks selection, so callers read it back through isViewSelected.
        img_check.setSelected(isSelected);
    }

    public boolean isViewSelected() {
        return img_check.isSelected();
    }
}
