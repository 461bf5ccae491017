package com.selledex.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.selledex.list.holder.BaseHolder;

import net.caltano.account.points.PointsTask;
import net.caltano.util.ViewUtils;

/**
 * A row made from a layout. A row can be hidden (no item to show), and can show points offered
 * for its item.
 */
public abstract class BaseViewHolder<T> extends BaseHolder<T> {

    public BaseViewHolder(int layoutId, ViewGroup parent) {
        super(ViewUtils.inflateView(parent, layoutId));
    }

    /**
     * Whether the item still has to be reported as shown.
     */
    public boolean needsShow() {
        return false;
    }

    public void setPointsTask(PointsTask task) {
    }

    /**
     * The row left the list.
     */
    public void onDetached() {
    }

    @Override
    public void setTask(PointsTask task) {
        // Subclasses override setPointsTask, not setTask.
        setPointsTask(task);
    }

    @Override
    public void release() {
        super.release();
        // The bound flag is cleared before subclasses hear the row left.
        onDetached();
    }

    /**
     * A hidden row takes no room in the list; a shown one holds its item.
     */
    protected void setItemVisibility(int visibility) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp != null) {
            // A zero height as well as the visibility, so a hidden row takes no room in the list.
            lp.height = visibility == View.VISIBLE ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            itemView.setLayoutParams(lp);
        }
        itemView.setVisibility(visibility);
        // Only a shown row counts as bound, so a hidden one is bound afresh next time.
        bound = visibility == View.VISIBLE;
    }
}
