// Stand-in for com.lxj.xpopup.core.AttachPopupView (XPopup API): shows the layout next to the
// anchor view (below it, or above when there is no room), moved by offsetX/offsetY.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
    }

    /** Background of the attached layout; white unless a subclass says otherwise. */
    protected Drawable getPopupBackground() {
        return new ColorDrawable(Color.WHITE);
    }

    @Override
    protected void placeContent() {
        implContainer.setBackground(getPopupBackground());
        if (atView == null) {
            return;
        }
        // position once both this view and the content have been measured
        post(() -> {
            int[] anchor = anchorRect();
            int[] self = new int[2];
            getLocationInWindow(self);
            int h = implContainer.getMeasuredHeight();
            int w = implContainer.getMeasuredWidth();
            int x = anchor[0] - self[0] + offsetX;
            int below = anchor[3] - self[1] + offsetY;
            int y = below + h <= getHeight() ? below : anchor[1] - self[1] - h - offsetY;
            x = Math.max(0, Math.min(x, Math.max(0, getWidth() - w)));
            implContainer.setTranslationX(x);
            implContainer.setTranslationY(Math.max(0, y));
            implContainer.setVisibility(View.VISIBLE);
        });
        implContainer.setVisibility(View.INVISIBLE);
    }
}
