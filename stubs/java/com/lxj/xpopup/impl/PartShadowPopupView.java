// Stand-in for com.lxj.xpopup.impl.PartShadowPopupView (XPopup API): shows the layout at full
// width just below the anchor view, with the shadow only over the part of the window below it.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;

public abstract class PartShadowPopupView extends BasePopupView {

    private View shade;

    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected void placeContent() {
        LayoutParams lp = (LayoutParams) implContainer.getLayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        implContainer.setLayoutParams(lp);
        if (atView == null) {
            return;
        }
        int[] anchor = anchorRect();
        int[] self = new int[2];
        getLocationInWindow(self);
        int top = anchor[3] - self[1] + offsetY;
        // the area above the anchor stays clear and passes no shadow
        setBackgroundColor(0);
        setPadding(0, top, 0, 0);
        if (shade == null) {
            shade = new View(getContext());
            addView(shade, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        shade.setBackgroundColor(hasShadowBg ? 0x7f000000 : 0);
    }
}
