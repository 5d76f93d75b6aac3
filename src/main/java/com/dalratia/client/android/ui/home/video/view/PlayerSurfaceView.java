/*
 * Inflates the player layout into itself and logs when it is attached to or detached from a
 * window. It holds no fields and adds no behaviour beyond those logs, so any rendering logic lives
 * in the inflated layout's views.
 */
package com.dalratia.client.android.ui.home.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.utils.Logger;

public class PlayerSurfaceView extends RelativeLayout {


    public PlayerSurfaceView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerSurfaceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerSurfaceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The two-argument inflate with a non-null root attaches the inflated views to this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_player_view, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.i("播放页surafaceview被销毁");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.i("播放页surafaceview被创建");
    }
}
