/*
 * Overlay that switches among three panels (no network, no permission and no data) and shows one
 * at a time. The owner registers reload and skip callbacks, which are passed on to the matching
 * child. The owner calls showTipType to make the overlay visible with the chosen panel, and hides
 * it by setting the whole overlay's visibility.
 */
package com.dalratia.client.android.ui.home.nearby;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.view.NoDataView;
import com.dalratia.client.android.component.common.view.NoNetView;

/**
 * @description: 附近页面的提示页面，可以切换不同的提示页面
 */
public class NearbyTipLayoutView extends RelativeLayout {

    private NoNetView view_no_net;
    private NoDataView view_no_data;
    private NoAuthorityView view_no_auth;

    public NearbyTipLayoutView(Context context) {
        this(context, null);
    }

    public NearbyTipLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearbyTipLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_nearby_tip, this);
        initView();
    }

    private void initView() {
        view_no_net = findViewById(R.id.view_no_net);
        view_no_data = findViewById(R.id.view_no_data);
        view_no_auth = findViewById(R.id.view_no_auth);
    }

    /**
     * Each setter passes the callback on only when the child was found in the inflated layout;
     * otherwise the callback is dropped.
     */
    public void setNoNetReloadCallback(NoNetView.ReloadCallback reloadCallback) {
        if (null != view_no_net) {
            view_no_net.setReloadCallback(reloadCallback);
        }
    }

    public void setNoDataReloadCallback(NoDataView.ReloadCallback reloadCallback) {
        if (null != view_no_data) {
            view_no_data.setReloadCallback(reloadCallback);
        }
    }

    public void setSkipCallback(NoAuthorityView.SkipCallback skipCallback) {
        if (null != view_no_auth) {
            view_no_auth.setSkipCallback(skipCallback);
        }
    }

    public void showTipType(Type type) {
        // Does nothing unless all three panels exist, so the overlay is never shown with a missing
        // panel.
        if (null != view_no_auth && null != view_no_net && null != view_no_data) {
            setVisible(VISIBLE);
            if (type == Type.NOT_NET) {
                view_no_net.setVisibility(VISIBLE);
                view_no_auth.setVisibility(GONE);
                view_no_data.setVisibility(GONE);
            } else if (type == Type.NOT_AUTH) {
                view_no_net.setVisibility(GONE);
                view_no_auth.setVisibility(VISIBLE);
                view_no_data.setVisibility(GONE);
            } else {
                // Any other type, which here means NOT_DATA, shows the no-data panel.
                view_no_net.setVisibility(GONE);
                view_no_auth.setVisibility(GONE);
                view_no_data.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Plain wrapper around setVisibility, used by showTipType to reveal the overlay.
     */
    public void setVisible(int visible) {
        setVisibility(visible);
    }

    public enum Type {
        NOT_NET, NOT_AUTH, NOT_DATA
    }
}
