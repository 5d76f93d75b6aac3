/*
 * Builds a horizontal shake animation for a view, as a keyframed translationX that swings left and
 * right and settles back at zero. The animator is returned without being started, so the caller
 * decides when it runs.
 */
package com.dalratia.client.android.utils;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class AnimatorUtil {
    public static ObjectAnimator shake(View view, int shakeDistance, int repeatCount, long duration) {
        Keyframe frame0 = Keyframe.ofFloat(0f, 0f);
        // Swings alternate every 0.16 of the cycle between -shakeDistance and +shakeDistance. With
        // a 500 ms duration the first left peak lands at 50 ms and the last right peak at 450 ms.
        Keyframe frame1 = Keyframe.ofFloat(0.1f, -shakeDistance);

        Keyframe frame2 = Keyframe.ofFloat(0.26f, shakeDistance);
        Keyframe frame3 = Keyframe.ofFloat(0.42f, -shakeDistance);
        Keyframe frame4 = Keyframe.ofFloat(0.58f, shakeDistance);
        Keyframe frame5 = Keyframe.ofFloat(0.74f, -shakeDistance);

        Keyframe frame6 = Keyframe.ofFloat(0.9f, shakeDistance);
        Keyframe frame7 = Keyframe.ofFloat(1f, 0f);
        PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                frame0, frame1, frame2, frame3, frame4, frame5, frame6, frame7);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, holder).setDuration(duration);
        // The animation plays repeatCount + 1 times in total, because the repeat count does not
        // include the first run.
        objectAnimator.setRepeatCount(repeatCount);
        return objectAnimator;
    }
}
