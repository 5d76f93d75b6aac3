/*
 * An XPopup attach-style popup that shows layout_edit_guide_popup beside its anchor view. It swaps
 * the library's default popup background for a transparent one, so only the layout's own content
 * is drawn.
 */
package com.dalratia.client.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lxj.xpopup.core.AttachPopupView;
import com.dalratia.client.android.R;

public class CustomEditGuidePopupView extends AttachPopupView {
    public CustomEditGuidePopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected Drawable getPopupBackground() {
        return ContextCompat.getDrawable(getContext(), R.color.transparent);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_edit_guide_popup;
    }
}
