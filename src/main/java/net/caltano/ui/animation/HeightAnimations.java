/*
 * Animates a view's height by writing each interpolated integer into its layout params; callers
 * add listeners and start the returned animator.
 */
package net.caltano.ui.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class HeightAnimations {

    public static Animator createHeightAnimator(View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new HeightUpdateListener(view));
        return animator;
    }

    public static class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private final View view;

        public HeightUpdateListener(View view) {
            this.view = view;
        }

        @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Re-setting the params makes the view lay out again at the new height on every frame.
            params.height = (Integer) valueAnimator.getAnimatedValue();
            view.setLayoutParams(params);
        }
    }
}
