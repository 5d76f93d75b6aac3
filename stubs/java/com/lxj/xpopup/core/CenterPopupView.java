// Stand-in for com.lxj.xpopup.core.CenterPopupView (XPopup API): shows the layout in the middle of
// the window.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected void placeContent() {
        LayoutParams lp = (LayoutParams) implContainer.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        implContainer.setLayoutParams(lp);
    }
}
