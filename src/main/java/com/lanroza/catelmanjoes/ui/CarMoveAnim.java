/*
 * Animates a map marker along a straight line in latitude and longitude with a linear
 * ValueAnimator, placing it anew on each frame. A missing marker or target returns at once without
 * touching the callback; a zero or negative duration or a missing start jumps straight to the
 * target and reports onFinish. A cancel reports onCancel and never onFinish.
 */
package com.lanroza.catelmanjoes.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Moves a map marker in a straight line from one point to another over the given time in
 * milliseconds (at once for 0), then reports the end to the callback.
 */
public class CarMoveAnim {

    /**
     * Private constructor: the class is used only through its static method.
     */
    private CarMoveAnim() {
    }

    public static void startcarAnimation(final Marker marker, GoogleMap googleMap, final LatLng from, final LatLng to, int duration, final GoogleMap.CancelableCallback callback) {
        if (marker == null || to == null) {
            return;
        }
        if (duration <= 0 || from == null) {
            marker.setPosition(to);
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            // Linear blend of the two points; for example, latitude from 10.0 to 12.0 at fraction
            // 0.25 gives 10.0 + 2.0 × 0.25 = 10.5.
            double latitude = from.latitude + (to.latitude - from.latitude) * fraction;
            double longitude = from.longitude + (to.longitude - from.longitude) * fraction;
            marker.setPosition(new LatLng(latitude, longitude));
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Set on cancel because ValueAnimator still sends onAnimationEnd after
            // onAnimationCancel; without it a cancel would also snap the marker and report
            // onFinish.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    // Sets the exact target so the final spot does not depend on the last frame's
                    // fraction.
                    marker.setPosition(to);
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            }
        });
        animator.start();
    }
}
