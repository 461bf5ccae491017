/*
 * FrameLayout that lets a SwipeBackFragment's content be dragged right from the left edge. It
 * draws a shadow strip and a darkening scrim to the left of the content and pops the fragment once
 * the content passes one width plus the shadow. DragHelper captures the content only when a touch
 * starts at the left edge. On capture, the layout finds the fragment added just below this one and
 * makes its view visible so it shows through. dragOffset drives the fade of the shadow and scrim
 * and the release decision. On release the content settles back to 0 or flies off to the right.
 */
package net.caltano.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import net.caltano.news.R2;
import net.caltano.util.ReflectUtils;

public class SwipeBackLayout extends FrameLayout {

    /**
     * Used for a release with no horizontal speed: past 0.4 of the travel the swipe completes,
     * otherwise the content springs back.
     */
    private float edgeThreshold = 0.4f;
    private DragHelper dragHelper;
    private Drawable shadowDrawable;
    private float shadowAlpha;
    /**
     * Content left edge divided by width plus shadow width: 0 at rest. Values above 1 trigger the
     * pop.
     */
    private float dragOffset;

    private SwipeBackFragment swipeFragment;
    /**
     * Found on the first edge capture and kept for later drags.
     */
    private BaseFragment previousFragment;
    private View contentView;

    /**
     * Reused for every shadow draw, so no Rect is allocated per frame.
     */
    private Rect hitRect = new Rect();

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void drawShadow(Canvas canvas, View view) {
        Rect rect = this.hitRect;
        view.getHitRect(rect);
        // A strip as wide as the drawable, just left of the content's left edge, spanning the
        // content's height.
        shadowDrawable.setBounds(rect.left - shadowDrawable.getIntrinsicWidth(), rect.top,
                rect.left, rect.bottom);
        // shadowAlpha 1 at rest gives 255, and the strip fades as the drag goes on.
        shadowDrawable.setAlpha((int) (shadowAlpha * 0xFF));
        shadowDrawable.draw(canvas);
    }

    private void init() {
        dragHelper = DragHelper.create(this, new EdgeDragCallback());
        shadowDrawable = getResources().getDrawable(R2.Drawable.shadow_left);
        // track drags from the left edge
        dragHelper.setEdgeTrackingEnabled(DragHelper.EDGE_LEFT);
    }

    private void drawScrim(Canvas canvas, View view) {
        // Scrim alpha falls from 0x99 at rest to 0 at the end. At dragOffset 0.5, c is 76, giving
        // black at alpha 0x4C.
        int c = (int) (0x99 * shadowAlpha);
        int color = (c << 24);
        // Only the area left of the content, which the drag has uncovered, is darkened.
        canvas.clipRect(0, 0, view.getLeft(), getHeight());
        canvas.drawColor(color);
    }

    public void hidePreviousFragment() {
        if (previousFragment != null && previousFragment.getView() != null) {
            previousFragment.getView().setVisibility(View.GONE);
        }
    }

    public void bindFragment(SwipeBackFragment fragment, View view) {
        this.swipeFragment = fragment;
        this.contentView = view;
    }

    public void attachFragment(SwipeBackFragment fragment, View view) {
        addView(view);
        bindFragment(fragment, view);
    }

    @Override
    public void computeScroll() {
        shadowAlpha = 1f - dragOffset;
        // Keeps redrawing each frame while DragHelper settles the view, and shadowAlpha follows
        // dragOffset on each pass.
        if (shadowAlpha >= 0 && dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean isDrawContent = (child == contentView);
        boolean ret = super.drawChild(canvas, child, drawingTime);
        // Shadow and scrim are drawn only for the content child, and only while a drag or settle
        // is in progress.
        if (isDrawContent && shadowAlpha > 0 && dragHelper.getViewDragState() != DragHelper.STATE_IDLE) {
            drawShadow(canvas, child);
            drawScrim(canvas, child);
        }
        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returns true so the layout keeps receiving the rest of the gesture.
        return true;
    }

    class EdgeDragCallback extends DragHelper.DragCallback {

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Reports a range only when a fragment is bound, so an unbound layout offers no
            // horizontal drag.
            return swipeFragment != null ? 1 : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between 0 and one width. A finger can therefore push dragOffset
            // only to width/(width+shadow), below 1, and only settling past the edge takes it
            // above 1.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            super.onEdgeTouched(edgeFlags, pointerId);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int left = 0;
            int width = releasedChild.getWidth();
            // Any rightward fling completes the swipe, any leftward fling returns, and at zero
            // speed the 0.4 threshold decides. The target is 10 px beyond width plus shadow, so
            // dragOffset ends above 1. With width 1080 and shadow 20, the target is 1110 and the
            // offset is 1110/1100, about 1.009.
            if (xvel > 0 || (xvel == 0f && dragOffset > edgeThreshold)) {
                left = width + shadowDrawable.getIntrinsicWidth() + 10;
            }
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // With width 1080 and shadow 20, left 540 gives about 0.49.
            dragOffset = Math.abs((float) left / (getWidth() + shadowDrawable.getIntrinsicWidth()));
            invalidate();
            // Pops with animations suppressed on both fragments, since the drag already moved
            // them; flags are restored right after. Settling goes on while the popped page
            // leaves, so only the first step past the edge pops.
            if (dragOffset > 1 && swipeFragment != null && swipeFragment.isAdded()) {
                if (previousFragment instanceof SwipeBackFragment) {
                    ((SwipeBackFragment) previousFragment).suppressAnim = true;
                }
                swipeFragment.suppressAnim = true;
                swipeFragment.popBackStack();
                swipeFragment.suppressAnim = false;
                if (previousFragment instanceof SwipeBackFragment) {
                    ((SwipeBackFragment) previousFragment).suppressAnim = false;
                }
            }
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only a pointer that went down on the left edge starts a drag.
            boolean captured = dragHelper.isEdgeTouched(DragHelper.EDGE_LEFT, pointerId);
            if (captured) {
                if (previousFragment == null) {
                    // get previous fragment
                    if (swipeFragment != null) {
                        // Reads the manager's private mAdded list by reflection, which depends on
                        // the support library keeping that field. Fragments listed before this one
                        // were added earlier.
                        List<Fragment> fragments = (List<Fragment>) ReflectUtils.getFieldValue(swipeFragment.getFragmentManager(), "mAdded");
                        if (fragments != null && fragments.size() > 1) {
                            int index = fragments.indexOf(swipeFragment);
                            // Walks down from just below this fragment and takes the nearest one
                            // that has a view, making it visible so it shows as the content
                            // slides. The cast expects that fragment to be a BaseFragment.
                            for (int i = index - 1; i >= 0; i--) {
                                Fragment fragment = fragments.get(i);
                                if (fragment != null && fragment.getView() != null) {
                                    fragment.getView().setVisibility(View.VISIBLE);
                                    previousFragment = (BaseFragment) fragment;
                                    break;
                                }
                            }
                        }
                    }
                } else if (previousFragment.getView() != null && previousFragment.getView().getVisibility() != View.VISIBLE) {
                    previousFragment.getView().setVisibility(View.VISIBLE);
                }
            }
            return captured;
        }
    }
}
