// Stand-in for com.lxj.xpopup.XPopup (XPopup 1.x/2.x API): the builder that sets a popup's shadow,
// anchor and offsets before it is shown.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    private XPopup() {
    }

    public static class Builder {
        private final Context context;
        private boolean hasShadowBg = true;
        private View atView;
        private int offsetX;
        private int offsetY;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            this.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder atView(View atView) {
            this.atView = atView;
            return this;
        }

        public Builder offsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder offsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        /** Hands the settings to the popup; call show() on the result. */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.applyOptions(hasShadowBg, atView, offsetX, offsetY);
            return popupView;
        }
    }
}
