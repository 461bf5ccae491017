package net.caltano.news.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.List;

import net.caltano.util.ViewUtils;

/**
 * A grid of categories, four a row. Each item is a TextView whose tag is the category key and
 * whose text is its name. A tap goes to the listener; with drag on, a long press lifts an item and
 * moving it over another puts it in that place.
 */
public class DragGridLayout extends GridLayout implements View.OnClickListener, View.OnLongClickListener {
    private int itemBackground;
    private int itemMargin;
    private int itemPadding;
    private boolean enableDrag;
    private OnItemClickListener listener;
    /**
     * The item lifted by a long press. It is non-null only while a drag is in progress.
     */
    private View dragged;

    public DragGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(4);
    }

    /**
     * The background of the items, and their margin and padding in dp.
     */
    public void setItemStyle(int background, int margin, int padding) {
        itemBackground = background;
        itemMargin = margin;
        itemPadding = padding;
    }

    public void setEnableDrag(boolean enable) {
        enableDrag = enable;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> keys) {
        removeAllViews();
        for (String key : keys) {
            addItem(key);
        }
    }

    /**
     * Adds the category at the end.
     */
    public void addItem(String key) {
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels: a margin of 4 at density 2.0 gives 8 px.
        int margin = (int) (itemMargin * density);
        int padding = (int) (itemPadding * density);
        TextView item = new TextView(getContext());
        item.setTag(key);
        ViewUtils.setTextOrResource(item, key);
        item.setGravity(Gravity.CENTER);
        item.setSingleLine();
        item.setPadding(0, padding, 0, padding);
        item.setBackgroundResource(itemBackground);
        item.setOnClickListener(this);
        item.setOnLongClickListener(this);
        // Width 0 with column weight 1 shares each row's width equally among the four columns.
        LayoutParams lp = new LayoutParams(spec(UNDEFINED), spec(UNDEFINED, 1f));
        lp.width = 0;
        lp.setMargins(margin, margin, margin, margin);
        addView(item, lp);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick((TextView) v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (!enableDrag) {
            // Left unconsumed, the press still ends as an ordinary tap and reaches onClick.
            return false;
        }
        dragged = v;
        v.setAlpha(0.5f);
        // Consumed, so lifting the item does not also count as a tap.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While an item is lifted, the grid takes every touch away from its children.
        return dragged != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragged == null) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Hit-tests the pointer against each other item's bounds in the grid's
                // coordinates. The lifted item itself is skipped.
                if (child != dragged && ev.getX() >= child.getLeft() && ev.getX() < child.getRight()
                        && ev.getY() >= child.getTop() && ev.getY() < child.getBottom()) {
                    removeView(dragged);
                    // Re-adding at i puts the lifted item at the hovered item's index. The items
                    // in between move one place.
                    addView(dragged, i);
                    break;
                }
            }
        } else if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            // Up, cancel or any other action except move or down drops the item and restores full
            // opacity.
            dragged.setAlpha(1f);
            dragged = null;
        }
        // True keeps the rest of the gesture coming to the grid.
        return true;
    }

    public interface OnItemClickListener {
        void onItemClick(TextView item);
    }
}
