/*
 * Stand-in for the v4 SwipeRefreshLayout (android.support.v4.widget.SwipeRefreshLayout), which
 * support-v4 r7 does not have: a FrameLayout around one scrolling child. Pulling down while the
 * child is at its top shows a ring that follows the finger; letting go past a threshold calls
 * OnRefreshListener.onRefresh, and the ring stays until setRefreshing(false).
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;

    private final int touchSlop;
    /** A pull (half the finger's travel) this long or longer starts a refresh. */
    private final float triggerDistance;
    private final float ringRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    private boolean pulling;
    private float downX;
    private float downY;
    private float pullStartY;
    private float pull;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * density;
        ringRadius = 12 * density;
        paint.setStrokeWidth(3 * density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the ring; does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing != refreshing) {
            this.refreshing = refreshing;
            invalidate();
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private View target() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** A downward move past the slop while the child cannot scroll further up starts a pull. */
    private void checkPullStart(MotionEvent ev) {
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        View target = target();
        if (!pulling && dy > touchSlop && dy > Math.abs(dx)
                && target != null && !target.canScrollVertically(-1)) {
            pulling = true;
            pullStartY = ev.getY();
        }
    }

    /**
     * Only the first pointer is followed and there is no nested scrolling. The support class
     * tracks the active pointer and also takes pulls from nested-scrolling children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || target() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkPullStart(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || target() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                checkPullStart(ev);
                if (pulling) {
                    pull = Math.max(0, Math.min((ev.getY() - pullStartY) / 2, triggerDistance * 2));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                boolean start = pulling && pull >= triggerDistance;
                endPull();
                if (start) {
                    refreshing = true;
                    invalidate();
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                endPull();
                return true;
        }
        return true;
    }

    private void endPull() {
        pulling = false;
        pull = 0;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!refreshing && !(pulling && pull > 0)) {
            return;
        }
        // A white disc with a blue ring: full while refreshing, growing with the pull before.
        float cx = getWidth() / 2f;
        float cy = refreshing ? triggerDistance / 2 : Math.min(pull, triggerDistance) / 2;
        float sweep = refreshing ? 300 : 300 * Math.min(1f, pull / triggerDistance);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, ringRadius * 1.6f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF3F7FDB);
        ring.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
        canvas.drawArc(ring, -90, sweep, false, paint);
    }
}
