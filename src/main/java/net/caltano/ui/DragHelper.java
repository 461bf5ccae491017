package net.caltano.ui;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Drags one child of a parent view sideways: a touch that moves past the slop captures the child
 * under it (if the callback agrees), moves it with the finger and releases it on lift; the callback
 * then settles it somewhere with settleCapturedViewAt, stepped by continueSettling from the
 * parent's computeScroll. Only horizontal drags and the left edge are tracked.
 */
public class DragHelper {

    public static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_SETTLING = 2;

    public static final int EDGE_LEFT = 1;

    /** Width of the strip along the left edge that counts as an edge touch. */
    private static final int EDGE_SIZE_DP = 20;
    /**
     * In ms. With the formula in settleCapturedViewAt the cap is met only by moves of at least 5/3
     * of the parent width.
     */
    private static final int MAX_SETTLE_DURATION = 600;

    private final ViewGroup parent;
    private final DragCallback callback;
    private final int touchSlop;
    private final int edgeSize;
    private final int minVelocity;
    private final int maxVelocity;
    private final Scroller scroller;

    private VelocityTracker velocityTracker;
    private int trackingEdges;
    private int dragState = STATE_IDLE;
    private View capturedView;
    /** The one pointer followed; other fingers are ignored. -1 when no gesture is going on. */
    private int activePointerId = -1;
    private int edgesTouched;
    private float downX;
    private float downY;
    private float lastX;
    /**
     * True only while onViewReleased runs; settleCapturedViewAt checks it.
     */
    private boolean releasing;

    private DragHelper(ViewGroup parent, DragCallback callback) {
        this.parent = parent;
        this.callback = callback;
        ViewConfiguration conf = ViewConfiguration.get(parent.getContext());
        touchSlop = conf.getScaledTouchSlop();
        minVelocity = conf.getScaledMinimumFlingVelocity();
        maxVelocity = conf.getScaledMaximumFlingVelocity();
        // dp to px, rounded: 20 dp at density 2.625 gives 52.5, rounded to 53.
        edgeSize = (int) (EDGE_SIZE_DP * parent.getResources().getDisplayMetrics().density + 0.5f);
        scroller = new Scroller(parent.getContext());
    }

    public static DragHelper create(ViewGroup parent, DragCallback callback) {
        return new DragHelper(parent, callback);
    }

    /** Edges (a mask; only 1 = left is known) whose touches are reported to onEdgeTouched. */
    public void setEdgeTrackingEnabled(int edges) {
        trackingEdges = edges;
    }

    /** 0 idle, 1 dragging, 2 settling. */
    public int getViewDragState() {
        return dragState;
    }

    /** Whether the gesture of this pointer started on one of the given edges. */
    public boolean isEdgeTouched(int edges, int pointerId) {
        // After endGesture the id is -1, so this is false once the gesture ends.
        return pointerId == activePointerId && (edgesTouched & edges) != 0;
    }

    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        // The event is added before handling, so the down and up samples are part of the velocity.
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                // A touch on a view that is still settling catches it at once.
                if (dragState == STATE_SETTLING) {
                    View child = findChildUnder(downX, downY);
                    if (child == capturedView) {
                        // tryCapture aborts the scroller, so the view stops where it is and
                        // follows the finger.
                        tryCapture(child);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragState == STATE_IDLE) {
                    checkSlopAndCapture(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endGesture();
                break;
        }
        return dragState == STATE_DRAGGING;
    }

    public void processTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                startGesture(ev);
                // No child took the touch, so the view under it may be captured right away.
                View child = findChildUnder(downX, downY);
                if (child != null) {
                    tryCapture(child);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                // A pointer not in this event gives -1; the move is dropped.
                if (index < 0) {
                    break;
                }
                if (dragState == STATE_DRAGGING) {
                    float x = ev.getX(index);
                    // Only whole pixels move the view and lastX, so fractions carry over: lastX 10
                    // and x 12.7 move 2 and leave lastX at 12.
                    int dx = (int) (x - lastX);
                    if (dx != 0) {
                        dragBy(dx);
                        // lastX advances by dx even when the clamp moved the view less, so
                        // movement held back by the clamp is not stored.
                        lastX += dx;
                    }
                } else {
                    checkSlopAndCapture(ev);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (dragState == STATE_DRAGGING) {
                    velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                    release(clampVelocity(velocityTracker.getXVelocity(activePointerId)),
                            clampVelocity(velocityTracker.getYVelocity(activePointerId)));
                }
                // endGesture runs after release, so isEdgeTouched still answers for this pointer
                // inside onViewReleased.
                endGesture();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragState == STATE_DRAGGING) {
                    // A cancel still releases, with no fling, so the callback can settle the view.
                    release(0, 0);
                }
                endGesture();
                break;
        }
    }

    /**
     * Starts moving the captured view to (left, top). Only allowed from onViewReleased. Returns
     * false when it is there already.
     */
    public boolean settleCapturedViewAt(int left, int top) {
        if (!releasing || capturedView == null) {
            throw new IllegalStateException("settleCapturedViewAt is only allowed in DragCallback.onViewReleased");
        }
        int startLeft = capturedView.getLeft();
        int startTop = capturedView.getTop();
        int dx = left - startLeft;
        int dy = top - startTop;
        if (dx == 0 && dy == 0) {
            scroller.abortAnimation();
            setDragState(STATE_IDLE);
            return false;
        }
        // Longer moves take longer, up to MAX_SETTLE_DURATION: a full parent width takes 400 ms.
        int width = Math.max(1, parent.getWidth());
        // Half a width, dx 540 in 1080 px, takes 100 + 300 × 540 / 1080 = 250 ms; width is at
        // least 1 so a parent not laid out yet cannot divide by zero.
        int duration = Math.min(MAX_SETTLE_DURATION, 100 + 300 * Math.max(Math.abs(dx), Math.abs(dy)) / width);
        scroller.startScroll(startLeft, startTop, dx, dy, duration);
        setDragState(STATE_SETTLING);
        // The parent steps the settle from computeScroll while it is drawn; these frame callbacks
        // step it too, so it also ends when nothing redraws the parent (stepping twice in one frame
        // moves nothing more, since the position comes from the scroller's clock).
        parent.removeCallbacks(settleStep);
        parent.postOnAnimation(settleStep);
        return true;
    }

    private final Runnable settleStep = new Runnable() {
        @Override
        public void run() {
            if (continueSettling(false)) {
                parent.postOnAnimation(this);
            }
        }
    };

    /**
     * Moves a settling view one animation step. Returns true while there are steps left, so the
     * caller asks for another frame. With deferCallbacks the final switch to idle is posted.
     */
    public boolean continueSettling(boolean deferCallbacks) {
        if (dragState != STATE_SETTLING) {
            return false;
        }
        boolean more = scroller.computeScrollOffset();
        View view = capturedView;
        if (view != null) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            int dx = x - view.getLeft();
            int dy = y - view.getTop();
            if (dx != 0) {
                view.offsetLeftAndRight(dx);
            }
            if (dy != 0) {
                view.offsetTopAndBottom(dy);
            }
            if (dx != 0 || dy != 0) {
                callback.onViewPositionChanged(view, x, y, dx, dy);
            }
            // The settle ends as soon as the view reaches the target, without waiting out the rest
            // of the duration.
            if (more && x == scroller.getFinalX() && y == scroller.getFinalY()) {
                scroller.abortAnimation();
                more = false;
            }
        } else {
            more = false;
        }
        if (!more) {
            if (deferCallbacks) {
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again when the post runs, since a new capture or settle may have
                        // started meanwhile.
                        if (dragState == STATE_SETTLING && scroller.isFinished()) {
                            setDragState(STATE_IDLE);
                        }
                    }
                });
            } else {
                setDragState(STATE_IDLE);
            }
        }
        return dragState == STATE_SETTLING && more;
    }

    private void startGesture(MotionEvent ev) {
        // The first finger of the gesture is the one followed.
        activePointerId = ev.getPointerId(0);
        downX = ev.getX();
        downY = ev.getY();
        lastX = downX;
        // Masked by trackingEdges, so an untracked edge is never reported: downX 15 with edgeSize
        // 40 gives EDGE_LEFT only if it is enabled.
        edgesTouched = (downX < edgeSize ? EDGE_LEFT : 0) & trackingEdges;
        if (edgesTouched != 0) {
            callback.onEdgeTouched(edgesTouched, activePointerId);
        }
    }

    private void endGesture() {
        activePointerId = -1;
        edgesTouched = 0;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && velocityTracker != null) {
            velocityTracker.clear();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    /** Captures the child under the first touch once the finger has moved past the slop sideways. */
    private void checkSlopAndCapture(MotionEvent ev) {
        int index = ev.findPointerIndex(activePointerId);
        if (index < 0) {
            return;
        }
        float dx = ev.getX(index) - downX;
        float dy = ev.getY(index) - downY;
        // The move must pass the slop sideways and be more sideways than vertical: with slop 16,
        // dx 20 and dy 25 captures nothing.
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return;
        }
        // The child under the first touch is taken, not the one under the finger now.
        View child = findChildUnder(downX, downY);
        // A child with no horizontal range is not dragged sideways.
        if (child == null || callback.getViewHorizontalDragRange(child) <= 0) {
            return;
        }
        if (tryCapture(child)) {
            // The drag follows the finger from here on, so the view does not jump by the slop.
            lastX = ev.getX(index);
        }
    }

    private boolean tryCapture(View child) {
        // Already dragging this view: the callback is not asked again.
        if (child == capturedView && dragState == STATE_DRAGGING) {
            return true;
        }
        if (callback.tryCaptureView(child, activePointerId)) {
            // Stops any settle so the scroller does not move the view under the finger.
            scroller.abortAnimation();
            capturedView = child;
            setDragState(STATE_DRAGGING);
            return true;
        }
        return false;
    }

    private void dragBy(int dx) {
        View view = capturedView;
        int oldLeft = view.getLeft();
        int left = callback.clampViewPositionHorizontal(view, oldLeft + dx, dx);
        int moved = left - oldLeft;
        if (moved != 0) {
            view.offsetLeftAndRight(moved);
            callback.onViewPositionChanged(view, left, view.getTop(), moved, 0);
        }
    }

    private void release(float xvel, float yvel) {
        releasing = true;
        callback.onViewReleased(capturedView, xvel, yvel);
        releasing = false;
        // A callback that did not settle the view leaves it where it is.
        if (dragState == STATE_DRAGGING) {
            setDragState(STATE_IDLE);
        }
    }

    private float clampVelocity(float velocity) {
        // Below the fling minimum counts as no fling: with a minimum of 100 px/s, 80 becomes 0;
        // above it, speeds are capped at ±maxVelocity.
        if (Math.abs(velocity) < minVelocity) {
            return 0;
        }
        return Math.max(-maxVelocity, Math.min(maxVelocity, velocity));
    }

    private View findChildUnder(float x, float y) {
        // From the last child down, since later children are drawn on top; right and bottom edges
        // are outside.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE
                    && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    private void setDragState(int state) {
        if (dragState == state) {
            return;
        }
        dragState = state;
        callback.onViewDragStateChanged(state);
        if (state == STATE_IDLE) {
            capturedView = null;
        }
    }

    /**
     * Decides which view may be dragged and where it may go, and hears how the drag goes.
     */
    public abstract static class DragCallback {

        /**
         * Called for every new capture; true lets the child be dragged with this pointer.
         */
        public abstract boolean tryCaptureView(View child, int pointerId);

        /** Horizontal drag range of the child; 0 means it is never dragged sideways. */
        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        /** The left position the child may take when the finger asks for left; default 0. */
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        public void onViewDragStateChanged(int state) {
        }

        public void onEdgeTouched(int edgeFlags, int pointerId) {
        }

        public void onViewReleased(View releasedChild, float xvel, float yvel) {
        }

        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        }
    }
}
