/*
 * Stand-in for the v7 RecyclerView (android.support.v7.widget.RecyclerView), which support-v4 r7
 * does not have. A small scrolling list, not the library: item views are direct children, rows are
 * bound only as they come into view (a window over the visible area, never the whole list), rows
 * that leave the window go through Adapter.onViewRecycled into a small pool, and the list scrolls
 * by touch (with fling) and by scrollToPosition. Items are laid out in lines along the orientation
 * of the LinearLayoutManager or GridLayoutManager; a grid puts several items (by span size) in one
 * line. Only the members the app calls are offered. No item animations, decorations, stable ids,
 * reverse layout or nested scrolling.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class RecyclerView extends ViewGroup {

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;

    /** Main-axis space used when measuring with no bound: every line is laid out. */
    private static final int UNBOUNDED = Integer.MAX_VALUE / 4;
    /** Holders kept per view type for reuse. */
    private static final int POOL_SIZE = 5;
    private static final MarginLayoutParams NO_MARGINS = new MarginLayoutParams(0, 0);

    private Adapter adapter;
    private LayoutManager layout;
    private final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();

    /** Lines in the window after the last fill, in adapter order. */
    private final ArrayList<Line> lines = new ArrayList<>();
    /** Holders in the window (children of this view), in adapter order. */
    private final ArrayList<ViewHolder> shown = new ArrayList<>();
    private final SparseArray<ArrayList<ViewHolder>> pool = new SparseArray<>();

    /** Raised by notifyDataSetChanged and notifyItemRemoved: every holder bound before is rebound. */
    private int dataVersion;

    /**
     * The window starts at the line holding anchorPosition; that line's start lies anchorOffset
     * pixels from the start edge (0 or less).
     */
    private int anchorPosition;
    private int anchorOffset;
    /** How far the last fill moved the content to keep it inside its ends (see scrollByInternal). */
    private int clampShift;
    /** Cross-axis extent of the widest line in the last fill. */
    private int crossUsed;
    private boolean canScrollBack;
    private boolean canScrollForward;

    private int scrollState = SCROLL_STATE_IDLE;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private boolean dragging;
    private float downX;
    private float downY;
    private float lastTouch;
    private int lastFling;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
        minFlingVelocity = conf.getScaledMinimumFlingVelocity();
        maxFlingVelocity = conf.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(context);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        if (layout != null) {
            layout.owner = null;
        }
        layout = layoutManager;
        if (layout != null) {
            // A manager already used by another list is taken over silently here, while the
            // library throws IllegalArgumentException.
            layout.owner = this;
        }
        // Lines may change shape: drop the window, keep the first position.
        recycleAll();
        requestLayout();
    }

    public void setAdapter(Adapter newAdapter) {
        stopFling();
        // Holders of the old adapter are released through it, and none is reused by the new one.
        recycleAll();
        pool.clear();
        if (adapter != null) {
            adapter.owner = null;
        }
        adapter = newAdapter;
        if (adapter != null) {
            // The adapter reports changes only to the list it was given last, while the library
            // notifies every list that uses it.
            adapter.owner = this;
        }
        anchorPosition = 0;
        anchorOffset = 0;
        dataVersion++;
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** Puts the line of the given position at the start edge, at the next layout. */
    public void scrollToPosition(int position) {
        stopFling();
        anchorPosition = Math.max(0, position);
        anchorOffset = 0;
        requestLayout();
    }

    /** The holder shown for the position, or null when that position is not in the window. */
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        for (ViewHolder holder : shown) {
            if (holder.position == position && holder.boundVersion == dataVersion) {
                return holder;
            }
        }
        return null;
    }

    // ---- layout ------------------------------------------------------------------------------

    private boolean isVertical() {
        return layout == null || layout.isVerticalList();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = isVertical();
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainPad = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossPad = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainMode = MeasureSpec.getMode(mainSpec);
        int mainSize = MeasureSpec.getSize(mainSpec);
        int crossMode = MeasureSpec.getMode(crossSpec);
        int crossSize = MeasureSpec.getSize(crossSpec);

        int space = mainMode == MeasureSpec.UNSPECIFIED ? UNBOUNDED : Math.max(0, mainSize - mainPad);
        int used = fill(space, Math.max(0, crossSize - crossPad), crossMode);

        int main;
        if (mainMode == MeasureSpec.EXACTLY) {
            main = mainSize;
        } else {
            main = used + mainPad;
            if (mainMode == MeasureSpec.AT_MOST) {
                main = Math.min(main, mainSize);
            }
        }
        int cross;
        // A grid divides the width it is given among its spans, so it takes all of it.
        if (crossMode == MeasureSpec.EXACTLY || (crossMode == MeasureSpec.AT_MOST && spans() > 1)) {
            cross = crossSize;
        } else {
            cross = crossUsed + crossPad;
            if (crossMode == MeasureSpec.AT_MOST) {
                cross = Math.min(cross, crossSize);
            }
        }
        setMeasuredDimension(vertical ? cross : main, vertical ? main : cross);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        fill(mainSpace(), crossSpace(), MeasureSpec.EXACTLY);
        place();
    }

    private int mainSpace() {
        return Math.max(0, isVertical()
                ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private int crossSpace() {
        return Math.max(0, isVertical()
                ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom());
    }

    private int spans() {
        return layout == null ? 1 : layout.spans();
    }

    /**
     * Binds, measures and attaches the lines that fall inside `space` from the anchor, and
     * recycles every other holder. Returns the main-axis extent of the content laid out.
     */
    private int fill(int space, int crossSpace, int crossMode) {
        clampShift = 0;
        crossUsed = 0;
        HashMap<Integer, ViewHolder> old = new HashMap<>();
        for (ViewHolder holder : shown) {
            old.put(holder.position, holder);
        }
        shown.clear();
        lines.clear();
        int count = adapter == null || layout == null ? 0 : adapter.getItemCount();
        if (count <= 0) {
            for (ViewHolder holder : old.values()) {
                recycle(holder);
            }
            canScrollBack = false;
            canScrollForward = false;
            return 0;
        }
        int[] starts = lineStarts(count);
        int lineCount = starts.length - 1;
        anchorPosition = Math.min(Math.max(anchorPosition, 0), count - 1);
        int anchor = lineOf(starts, anchorPosition);
        Filler filler = new Filler(starts, old, crossSpace, crossMode);

        // A gap before the anchor line (after scrolling back) brings in earlier lines.
        while (anchorOffset > 0 && anchor > 0) {
            anchor--;
            anchorOffset -= filler.line(anchor).size;
        }
        if (anchorOffset > 0) {
            clampShift -= anchorOffset;
            anchorOffset = 0;
        }
        // Lines scrolled wholly past the start edge leave the window.
        while (anchor < lineCount - 1 && anchorOffset < 0
                && anchorOffset + filler.line(anchor).size <= 0) {
            anchorOffset += filler.line(anchor).size;
            anchor++;
        }
        int end;
        while (true) {
            lines.clear();
            end = anchorOffset;
            for (int i = anchor; i < lineCount && (end < space || i == anchor); i++) {
                Line line = filler.line(i);
                line.start = end;
                end += line.size;
                lines.add(line);
            }
            int gap = space - end;
            if (gap <= 0 || (anchor == 0 && anchorOffset == 0)) {
                break;
            }
            // The last line ends before the far edge: move the content toward it, bringing in
            // earlier lines, but never past the first line.
            anchorOffset += gap;
            clampShift += gap;
            while (anchorOffset > 0 && anchor > 0) {
                anchor--;
                anchorOffset -= filler.line(anchor).size;
            }
            if (anchorOffset > 0) {
                clampShift -= anchorOffset;
                anchorOffset = 0;
            }
        }
        anchorPosition = starts[anchor];

        for (Line line : lines) {
            shown.addAll(line.holders);
            crossUsed = Math.max(crossUsed, line.cross);
        }
        for (Line line : filler.made.values()) {
            if (!lines.contains(line)) {
                for (ViewHolder holder : line.holders) {
                    recycle(holder);
                }
            }
        }
        for (ViewHolder holder : old.values()) {
            recycle(holder);
        }
        canScrollBack = anchor > 0 || anchorOffset < 0;
        canScrollForward = end > space || anchor + lines.size() < lineCount;
        return end;
    }

    /** The position of the first item of every line, then the item count. */
    private int[] lineStarts(int count) {
        int spans = spans();
        int[] starts = new int[count + 1];
        int lineCount = 0;
        int used = spans;
        for (int position = 0; position < count; position++) {
            int span = spans == 1 ? 1 : layout.spanSize(position);
            if (used + span > spans) {
                starts[lineCount++] = position;
                used = 0;
            }
            used += span;
        }
        starts[lineCount] = count;
        return Arrays.copyOf(starts, lineCount + 1);
    }

    private static int lineOf(int[] starts, int position) {
        int i = Arrays.binarySearch(starts, 0, starts.length - 1, position);
        return i >= 0 ? i : -i - 2;
    }

    /** Makes each line once per fill: holders taken from the window, the pool or the adapter. */
    private class Filler {
        final int[] starts;
        final HashMap<Integer, ViewHolder> old;
        final int crossSpace;
        final int crossMode;
        final HashMap<Integer, Line> made = new HashMap<>();

        Filler(int[] starts, HashMap<Integer, ViewHolder> old, int crossSpace, int crossMode) {
            this.starts = starts;
            this.old = old;
            this.crossSpace = crossSpace;
            this.crossMode = crossMode;
        }

        Line line(int index) {
            Line line = made.get(index);
            if (line != null) {
                return line;
            }
            line = new Line();
            made.put(index, line);
            boolean vertical = isVertical();
            int spans = spans();
            int spanIndex = 0;
            for (int position = starts[index]; position < starts[index + 1]; position++) {
                ViewHolder holder = holderFor(position, old);
                int span = spans == 1 ? 1 : layout.spanSize(position);
                int from = spanIndex * crossSpace / spans;
                int to = (spanIndex + span) * crossSpace / spans;
                spanIndex += span;
                View view = holder.itemView;
                LayoutParams lp = view.getLayoutParams();
                MarginLayoutParams m = margins(view);
                int mainMargins = vertical ? m.topMargin + m.bottomMargin : m.leftMargin + m.rightMargin;
                int crossMargins = vertical ? m.leftMargin + m.rightMargin : m.topMargin + m.bottomMargin;
                int mainDim = vertical ? lp.height : lp.width;
                int crossDim = vertical ? lp.width : lp.height;
                int mainSpec = mainDim >= 0
                        ? MeasureSpec.makeMeasureSpec(mainDim, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int avail = Math.max(0, to - from - crossMargins);
                int crossSpec;
                if (crossDim >= 0) {
                    crossSpec = MeasureSpec.makeMeasureSpec(crossDim, MeasureSpec.EXACTLY);
                } else if (crossMode == MeasureSpec.UNSPECIFIED) {
                    crossSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                } else if (crossDim == LayoutParams.MATCH_PARENT
                        && (crossMode == MeasureSpec.EXACTLY || spans > 1)) {
                    crossSpec = MeasureSpec.makeMeasureSpec(avail, MeasureSpec.EXACTLY);
                } else {
                    crossSpec = MeasureSpec.makeMeasureSpec(avail, MeasureSpec.AT_MOST);
                }
                view.measure(vertical ? crossSpec : mainSpec, vertical ? mainSpec : crossSpec);
                int measuredMain = vertical ? view.getMeasuredHeight() : view.getMeasuredWidth();
                int measuredCross = vertical ? view.getMeasuredWidth() : view.getMeasuredHeight();
                holder.crossStart = from;
                line.size = Math.max(line.size, measuredMain + mainMargins);
                line.cross += measuredCross + crossMargins;
                line.holders.add(holder);
            }
            return line;
        }
    }

    private static final class Line {
        final ArrayList<ViewHolder> holders = new ArrayList<>();
        int start;
        int size;
        int cross;
    }

    @SuppressWarnings("unchecked")
    private ViewHolder holderFor(int position, HashMap<Integer, ViewHolder> old) {
        int type = adapter.getItemViewType(position);
        ViewHolder holder = old.remove(position);
        if (holder != null && holder.itemViewType != type) {
            recycle(holder);
            holder = null;
        }
        if (holder == null) {
            ArrayList<ViewHolder> scrap = pool.get(type);
            if (scrap != null && !scrap.isEmpty()) {
                holder = scrap.remove(scrap.size() - 1);
            } else {
                holder = adapter.onCreateViewHolder(this, type);
                if (holder == null) {
                    throw new IllegalStateException("onCreateViewHolder returned null for type " + type);
                }
                holder.itemViewType = type;
                holder.owner = this;
            }
            View view = holder.itemView;
            if (view.getParent() != null) {
                throw new IllegalStateException("The item view of a new ViewHolder must not have a parent");
            }
            LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                lp = generateDefaultLayoutParams();
            } else if (!checkLayoutParams(lp)) {
                lp = generateLayoutParams(lp);
            }
            addViewInLayout(view, -1, lp, true);
        }
        if (holder.position != position || holder.boundVersion != dataVersion || holder.changed) {
            holder.position = position;
            holder.boundVersion = dataVersion;
            holder.changed = false;
            adapter.onBindViewHolder(holder, position);
        }
        return holder;
    }

    /** Takes the holder out of the window, releases it through the adapter and pools it. */
    @SuppressWarnings("unchecked")
    private void recycle(ViewHolder holder) {
        if (holder.itemView.getParent() == this) {
            removeViewInLayout(holder.itemView);
        }
        holder.position = -1;
        // Every holder that leaves the window is released here at once. The library first keeps a
        // couple of recent holders in a cache without this call, and reuses them for the same
        // position without a rebind.
        if (adapter != null) {
            adapter.onViewRecycled(holder);
        }
        if (holder.unrecyclable == 0) {
            ArrayList<ViewHolder> scrap = pool.get(holder.itemViewType);
            if (scrap == null) {
                scrap = new ArrayList<>();
                pool.put(holder.itemViewType, scrap);
            }
            if (scrap.size() < POOL_SIZE) {
                scrap.add(holder);
            }
        }
    }

    private void recycleAll() {
        for (ViewHolder holder : new ArrayList<>(shown)) {
            recycle(holder);
        }
        shown.clear();
        lines.clear();
    }

    private void place() {
        boolean vertical = isVertical();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (Line line : lines) {
            for (ViewHolder holder : line.holders) {
                View view = holder.itemView;
                MarginLayoutParams m = margins(view);
                int x = left + m.leftMargin + (vertical ? holder.crossStart : line.start);
                int y = top + m.topMargin + (vertical ? line.start : holder.crossStart);
                view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
            }
        }
        invalidate();
    }

    /** The item's margins; none if its params were replaced by plain ones. */
    private static MarginLayoutParams margins(View view) {
        LayoutParams lp = view.getLayoutParams();
        return lp instanceof MarginLayoutParams ? (MarginLayoutParams) lp : NO_MARGINS;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams
                ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---- changes from the adapter --------------------------------------------------------------

    private void dataSetChanged() {
        dataVersion++;
        requestLayout();
    }

    private void itemChanged(int position) {
        for (ViewHolder holder : shown) {
            if (holder.position == position) {
                holder.changed = true;
            }
        }
        requestLayout();
    }

    private void itemRemoved(int position) {
        // Items before the window keep the window on the same items.
        if (position < anchorPosition) {
            anchorPosition--;
        }
        // Every holder is rebound, and each reports -1 from getAdapterPosition until the next
        // layout. The library instead shifts the positions of the holders after the removed item.
        dataSetChanged();
    }

    // ---- scrolling -----------------------------------------------------------------------------

    /** Moves the content by delta pixels toward the start (delta > 0 shows later items). */
    private int scrollByInternal(int delta) {
        if (adapter == null || layout == null || delta == 0) {
            return 0;
        }
        anchorOffset -= delta;
        fill(mainSpace(), crossSpace(), MeasureSpec.EXACTLY);
        place();
        int consumed = delta - clampShift;
        // Only a move that consumed pixels is reported. The library also calls onScrolled with 0,
        // 0 after a layout changes what is in view.
        if (consumed != 0) {
            boolean vertical = isVertical();
            for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                listener.onScrolled(this, vertical ? 0 : consumed, vertical ? consumed : 0);
            }
        }
        return consumed;
    }

    private void setScrollState(int state) {
        if (state == scrollState) {
            return;
        }
        scrollState = state;
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, state);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return layout != null && isVertical() && (direction < 0 ? canScrollBack : canScrollForward);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return layout != null && !isVertical() && (direction < 0 ? canScrollBack : canScrollForward);
    }

    private float mainOf(MotionEvent e) {
        return isVertical() ? e.getY() : e.getX();
    }

    /** The finger has moved past the slop along the list, in a direction the list can scroll. */
    private boolean pastSlop(MotionEvent e) {
        float main = isVertical() ? e.getY() - downY : e.getX() - downX;
        float cross = isVertical() ? e.getX() - downX : e.getY() - downY;
        if (Math.abs(main) <= touchSlop || Math.abs(main) <= Math.abs(cross)) {
            return false;
        }
        // A drag starts only toward a direction the list can scroll, and only when the move runs
        // mostly along the list. The library starts one whenever the list can scroll on that axis,
        // and shows an edge glow at an end.
        return main > 0 ? canScrollBack : canScrollForward;
    }

    private void startDrag(MotionEvent e) {
        dragging = true;
        lastTouch = mainOf(e);
        setScrollState(SCROLL_STATE_DRAGGING);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void touchDown(MotionEvent e) {
        downX = e.getX();
        downY = e.getY();
        lastTouch = mainOf(e);
        dragging = false;
        // A touch on a flinging list stops it and holds it.
        if (scrollState == SCROLL_STATE_SETTLING) {
            removeCallbacks(flingStep);
            scroller.abortAnimation();
            startDrag(e);
        }
    }

    private void endTouch() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void track(MotionEvent e) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return touch(e, false) && dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return touch(e, true);
    }

    /** Follows a gesture; only onTouchEvent (scroll = true) moves the list and flings it. */
    private boolean touch(MotionEvent e, boolean scroll) {
        if (adapter == null || layout == null) {
            return false;
        }
        track(e);
        // Only the first finger is followed, and pointer down and up events are ignored. The
        // library hands the drag to another pointer.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(e);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && pastSlop(e)) {
                    startDrag(e);
                }
                int delta = Math.round(lastTouch - mainOf(e));
                if (dragging && scroll && delta != 0) {
                    scrollByInternal(delta);
                    lastTouch -= delta;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float velocity = 0;
                if (dragging && scroll && e.getActionMasked() == MotionEvent.ACTION_UP) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    velocity = -(isVertical()
                            ? velocityTracker.getYVelocity() : velocityTracker.getXVelocity());
                }
                if (Math.abs(velocity) >= minFlingVelocity) {
                    fling((int) velocity);
                } else if (scrollState == SCROLL_STATE_DRAGGING) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                endTouch();
                break;
        }
        return true;
    }

    private void fling(int velocity) {
        lastFling = 0;
        scroller.fling(0, 0, 0, velocity, 0, 0, -UNBOUNDED, UNBOUNDED);
        setScrollState(SCROLL_STATE_SETTLING);
        removeCallbacks(flingStep);
        postOnAnimation(flingStep);
    }

    private void stopFling() {
        removeCallbacks(flingStep);
        if (scrollState == SCROLL_STATE_SETTLING) {
            scroller.abortAnimation();
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    /** One frame of a fling; stops at either end of the list. */
    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (scrollState != SCROLL_STATE_SETTLING) {
                return;
            }
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                int delta = y - lastFling;
                lastFling = y;
                // A fling that hits an end stops without the edge glow the library shows.
                if (scrollByInternal(delta) != delta) {
                    scroller.abortAnimation();
                    setScrollState(SCROLL_STATE_IDLE);
                } else {
                    postOnAnimation(this);
                }
            } else {
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopFling();
    }

    // ---- nested types --------------------------------------------------------------------------

    /** Gives the list its items: counts them, makes a holder per view type and binds it. */
    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView owner;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Not used by this list (it has no stable ids); -1 means "no id". */
        public long getItemId(int position) {
            return -1;
        }

        /** Called when a holder leaves the window, before it may be reused for another item. */
        public void onViewRecycled(VH holder) {
        }

        /** Every item may have changed: the rows in view are bound again at the next layout. */
        public final void notifyDataSetChanged() {
            if (owner != null) {
                owner.dataSetChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            if (owner != null) {
                owner.itemChanged(position);
            }
        }

        public final void notifyItemRemoved(int position) {
            if (owner != null) {
                owner.itemRemoved(position);
            }
        }
    }

    /** One row: its item view and the position it is bound to. */
    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int itemViewType;
        int boundVersion = -1;
        boolean changed;
        int crossStart;
        int unrecyclable;
        RecyclerView owner;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The position bound, or -1 when not bound or when the data changed since. */
        public final int getAdapterPosition() {
            return owner != null && boundVersion == owner.dataVersion ? position : -1;
        }

        /** Calls nest: a holder is pooled again once every false is matched by a true. */
        public final void setIsRecyclable(boolean recyclable) {
            if (recyclable) {
                unrecyclable = Math.max(0, unrecyclable - 1);
            } else {
                unrecyclable++;
            }
        }
    }

    /** Says how items are arranged: see LinearLayoutManager and GridLayoutManager. */
    public abstract static class LayoutManager {
        RecyclerView owner;

        abstract boolean isVerticalList();

        abstract int spans();

        abstract int spanSize(int position);
    }

    /** Told when scrolling starts or stops (states 0 idle, 1 dragging, 2 settling) and of each move. */
    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
