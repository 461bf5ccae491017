/*
 * Expands and collapses a detail view inside a RecyclerView row by animating the row's height,
 * then fading the detail in on expand. show and hide set the detail's visibility before
 * ExpandAnimatorFactory measures the row, so that order fixes the target height. ExpandHelper
 * keeps the single expanded adapter position, animates clicks through toggle and re-applies the
 * state without animation when applyState is called.
 */
package net.caltano.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ExpandAnimations {
    public static void show(final RecyclerView.ViewHolder holder, final View expandedView, boolean animation) {
        if (animation) {
            expandedView.setVisibility(View.VISIBLE);
            // The detail is visible while measuring, so the end height includes it and the row
            // grows to fit.
            Animator animator = ExpandAnimatorFactory.createAnimator(holder);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(final Animator animation) {
                    // Runs only after the height change ends, fading from the current alpha to 1
                    // while the holder stays unrecyclable.
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(expandedView, View.ALPHA, 1f);
                    alpha.addListener(new ExpandAnimatorFactory.HolderStateListener(holder));
                    alpha.start();
                }
            });
            animator.start();
        } else {
            expandedView.setVisibility(View.VISIBLE);
            expandedView.setAlpha(1);
        }
    }

    public static void hide(final RecyclerView.ViewHolder holder, final View expandedView, boolean animation) {
        if (animation) {
            // Gone during measuring so the end height is the collapsed row, then shown again so
            // the detail stays drawn while the row shrinks.
            expandedView.setVisibility(View.GONE);
            Animator anim = ExpandAnimatorFactory.createAnimator(holder);
            expandedView.setVisibility(View.VISIBLE);


            anim.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationCancel(Animator animation) {
                    expandedView.setVisibility(View.GONE);
                    expandedView.setAlpha(0);
                }

                @Override public void onAnimationEnd(final Animator animation) {
                    expandedView.setVisibility(View.GONE);
                    expandedView.setAlpha(0);
                }
            });
            anim.start();
        } else {
            expandedView.setVisibility(View.GONE);
            expandedView.setAlpha(0);
        }
    }

    public static class ExpandHelper<VH extends RecyclerView.ViewHolder & Expandable> {
        /**
         * -1 means no row is expanded; only one position is tracked.
         */
        private int expandedPosition = -1;

        public void toggle(VH holder) {
            if (expandedPosition == holder.getAdapterPosition()) {
                expandedPosition = -1;
                hide(holder, holder.getExpandableView(), true);
            } else {
                int oldPosition = expandedPosition;
                expandedPosition = holder.getAdapterPosition();
                show(holder, holder.getExpandableView(), true);

                RecyclerView list = (RecyclerView) holder.itemView.getParent();
                // Needs itemView to be a direct child of a RecyclerView and the old holder to
                // implement Expandable; an old row that is not on screen is not animated here, and
                // applyState collapses it when called for it, since its position no longer
                // matches.
                RecyclerView.ViewHolder oldHolder = list.findViewHolderForAdapterPosition(oldPosition);
                if (oldHolder != null) {
                    hide(oldHolder, ((Expandable) oldHolder).getExpandableView(), true);
                }
            }
        }

        public void applyState(VH holder, int position) {
            if (position == expandedPosition) {
                show(holder, holder.getExpandableView(), false);
            } else {
                hide(holder, holder.getExpandableView(), false);
            }
        }
    }

    public interface Expandable {
        View getExpandableView();
    }
}
