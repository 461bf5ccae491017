/*
 * Builds the row height animator used by the expand and collapse helpers. It measures the row to
 * its natural height and animates from the last laid-out height to that value. It attaches
 * listeners that lock the holder against recycling while the animation runs and hand the row back
 * to content sizing when it ends.
 */
package net.caltano.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class ExpandAnimatorFactory {
    public static Animator createAnimator(RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        final View parent = (View) view.getParent();
        // Measuring needs the parent's width, so a row with no parent is rejected.
        if (parent == null) {
            throw new IllegalStateException("Cannot animate the layout of a view that has no parent");
        }

        // Expand 展开元素后占用的高度，宽度不超过 parent 列表的宽度。
        int startHeight = view.getMeasuredHeight();
        view.measure(
                View.MeasureSpec.makeMeasureSpec(
                        parent.getMeasuredWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int endHeight = view.getMeasuredHeight();

        // Example: a row laid out at 120 px whose content now measures 300 px animates from 120 to
        // 300, then LayoutRestoreListener resets it to wrap content.
        Animator animator = HeightAnimations.createHeightAnimator(view, startHeight, endHeight);
        animator.addListener(new HolderStateListener(holder));
        animator.addListener(new LayoutRestoreListener(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return animator;
    }


    public static class HolderStateListener extends AnimatorListenerAdapter {
        private final RecyclerView.ViewHolder holder;

        public HolderStateListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        /**
         * Cancel and end both release the holder, so a stopped animation does not leave it
         * unrecyclable.
         */
        @Override public void onAnimationCancel(Animator animation) {
            holder.setIsRecyclable(true);
        }

        @Override public void onAnimationEnd(Animator animation) {
            holder.setIsRecyclable(true);
        }


        @Override public void onAnimationStart(Animator animation) {
            holder.setIsRecyclable(false);
        }
    }

    public static class LayoutRestoreListener extends AnimatorListenerAdapter {

        private final View view;
        private final int width;
        private final int height;

        public LayoutRestoreListener(View view, int width, int height) {
            this.view = view;
            this.width = width;
            this.height = height;
        }

        /**
         * Only on end: the height animator leaves a fixed pixel height in the params, and this
         * puts back the given width and height.
         */
        @Override public void onAnimationEnd(Animator animator) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }
}
