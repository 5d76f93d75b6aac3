/*
 * Replaces a ViewPager's internal scroller, found by reflection, with one that runs every
 * duration-taking startScroll call for a fixed time, whatever duration the pager asks for. The
 * reflective lookups throw to the caller if the pager class lacks either named field.
 */
package com.dalratia.client.android.component.common.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ViewUtils {

    private static final int PAGE_SCROLL_DURATION = 500;

    /**
     * Makes page changes of the ViewPager take {@link #PAGE_SCROLL_DURATION} ms, by replacing its
     * private scroller.
     */
    public static void setViewPagerScrollSpeed(ViewPager viewPager) throws NoSuchFieldException, IllegalAccessException {
        Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
        scrollerField.setAccessible(true);
        Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
        interpolatorField.setAccessible(true);
        // sInterpolator is a static field, so it is read with a null receiver, and reusing it
        // keeps the pager's own easing curve.
        Interpolator interpolator = (Interpolator) interpolatorField.get(null);
        scrollerField.set(viewPager, new FixedDurationScroller(viewPager.getContext(), interpolator));
    }

    private static class FixedDurationScroller extends Scroller {

        FixedDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration the pager computed is dropped and the class constant is used instead.
            super.startScroll(startX, startY, dx, dy, PAGE_SCROLL_DURATION);
        }
    }
}
