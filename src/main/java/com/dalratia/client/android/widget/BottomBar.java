/*
 * A vertical LinearLayout holding one white horizontal row of equally weighted tabs, with one
 * tracked current position shared by clicks, setCurrentItem and saved state. Each tab is numbered
 * by its index when added; a click on another tab notifies the listener, flips the selected states
 * and moves the current position, while a click on the current tab reports a reselect. hide and
 * show slide the whole bar down by its own height or back to zero, waiting for the first layout
 * when the height is still unknown. The current position survives recreation through SavedState.
 */
package com.dalratia.client.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {

    private static final int TRANSLATE_DURATION_MILLIS = 200;
    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * Last requested visibility; it is updated before a deferred slide, so repeated hide calls
     * while waiting do nothing.
     */
    private boolean mVisible = true;
    private LinearLayout mTabLayout;
    private LinearLayout.LayoutParams mTabParams;
    private List<BottomBarTab> mTabs = new ArrayList<>();
    /**
     * Index into mTabs of the current tab; it starts at 0.
     */
    private int mCurrentPosition = 0;
    private OnTabSelectedListener mListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);

        mTabLayout = new LinearLayout(context);
        mTabLayout.setBackgroundColor(Color.WHITE);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        addView(mTabLayout, lp);

        // Width 0 with weight 1 splits the row equally, e.g. four tabs on 1080 px get 270 px each.
        mTabParams=new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        mTabParams.weight=1.0f;
    }

    public BottomBar addItem(BottomBarTab tab) {
        if (mTabLayout == null || mTabs == null) {
            return this;
        }

        tab.setOnClickListener(view -> {
            // Without a listener a click changes nothing, not even the selected state.
            if (mListener == null) {
                return;
            }
            int position = tab.getTabPosition();
            if (mCurrentPosition == position) {
                mListener.onTabReselected(position);
                return;
            } else {
                //Notify tabs change
                mListener.onTabSelected(position, mCurrentPosition);
                tab.setSelected(true);

                mListener.onTabUnselected(mCurrentPosition);
                mTabs.get(mCurrentPosition).setSelected(false);

                mCurrentPosition = position;
            }
        });

        // The position is the child count before adding, so tabs are numbered 0, 1, 2 in add order
        // and match their index in mTabs.
        tab.setTabPosition(mTabLayout.getChildCount());
        tab.setLayoutParams(mTabParams);
        mTabLayout.addView(tab);
        mTabs.add(tab);
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.mListener = listener;
    }

    public void setCurrentItem(int position) {
        if (mTabLayout == null) {
            return;
        }
        // Unlike a click, this reports unselect before select and runs even when position equals
        // the current one; position must be an index of an added tab.
        if (mListener != null) {
            //Notify tabs change
            mListener.onTabUnselected(mCurrentPosition);
            mListener.onTabSelected(position, mCurrentPosition);
        }
        mTabs.get(mCurrentPosition).setSelected(false);
        mTabs.get(position).setSelected(true);
        mCurrentPosition = position;
    }

    public int getCurrentItemPosition() {
        return mCurrentPosition;
    }

    public BottomBarTab getItem(int position) {
        // Returns null for an index past the last tab.
        if (mTabs != null && mTabs.size() > position) {
            return mTabs.get(position);
        }
        return null;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        // Only the current index is saved, next to the superclass state.
        return new SavedState(parcelable, mCurrentPosition);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        if (mTabLayout == null || mTabs == null) {
            return;
        }

        // Selection moves only when the saved index differs and exists among the current tabs; the
        // index is taken over either way.
        if (mCurrentPosition != savedState.position && savedState.position < mTabs.size()) {
            mTabLayout.getChildAt(mCurrentPosition).setSelected(false);
            mTabLayout.getChildAt(savedState.position).setSelected(true);
        }
        mCurrentPosition = savedState.position;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int newPosition, int oldPosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    public void hide() {
        hide(true);
    }

    public void show() {
        show(true);
    }

    public void hide(boolean anim) {
        toggle(false, anim, false);
    }

    public void show(boolean anim) {
        toggle(true, anim, false);
    }

    public boolean isVisible() {
        return mVisible;
    }

    private void toggle(final boolean visible, final boolean animate, boolean force) {
        if (mVisible != visible || force) {
            mVisible = visible;
            // A height of 0 means no layout yet, so the slide waits for the next pre-draw pass,
            // where force makes it run with the measured height.
            int height = getHeight();
            if (height == 0 && !force) {
                ViewTreeObserver vto = getViewTreeObserver();
                if (vto.isAlive()) {
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            ViewTreeObserver currentVto = getViewTreeObserver();
                            if (currentVto.isAlive()) {
                                // The listener removes itself so it runs only once.
                                currentVto.removeOnPreDrawListener(this);
                            }
                            toggle(visible, animate, true);
                            return true;
                        }
                    });
                    return;
                }
            }

            // Hiding moves the bar down by its own height, e.g. 150 px, and showing brings it back
            // to 0.
            int translationY = visible ? 0 : height;
            if (animate) {
                // Animated moves take 200 ms with accelerate-decelerate easing.
                animate().setInterpolator(mInterpolator).setDuration(TRANSLATE_DURATION_MILLIS)
                        .translationY(translationY);
            } else {
                ViewCompat.setTranslationY(this, translationY);
            }

        }
    }

    /**
     * Parcels the current index after the superclass state; the read order in the Parcel
     * constructor must match writeToParcel.
     */
    static class SavedState extends BaseSavedState {

        private int position;

        public SavedState(Parcelable source, int position) {
            super(source);
            this.position = position;
        }

        public SavedState(Parcel in) {
            super(in);
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(position);
        }

        /**
         * Lets the framework rebuild SavedState from a Parcel when the view is restored.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

    }

}
