/*
 * A LinearLayout whose only content is one inflated layout. Each constructor inflates the same
 * layout into this view and keeps no references or state.
 */
package com.dalratia.client.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalratia.client.android.R;

public class NearbyPersonEmpty extends LinearLayout {
    public NearbyPersonEmpty(Context context) {
        super(context);
        // Passing this as root attaches the inflated views at once, so nothing else needs to be
        // added.
        LayoutInflater.from(context).inflate(R.layout.layout_player_personal_empty,this);
    }

    public NearbyPersonEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_player_personal_empty,this);
    }

    public NearbyPersonEmpty(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_player_personal_empty,this);
    }
}
