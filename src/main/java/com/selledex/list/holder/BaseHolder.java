package com.selledex.list.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.caltano.account.points.PointsTask;

/**
 * A row of a list that binds one item. It counts as bound while it shows an item it was given,
 * so an adapter can keep a row's item (an ad) when the row is bound again.
 */
public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {
    /**
     * Set by subclasses once they show an item; release clears it.
     */
    protected boolean bound;

    public BaseHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called for each item given to the row, bound or not.
     */
    public abstract void bind(T item);

    public boolean isBound() {
        return bound;
    }

    /**
     * Points offered for the row's item; null for none.
     */
    public void setTask(PointsTask task) {
    }

    /**
     * The row left the list: it drops its item, so its next bind starts afresh.
     */
    public void release() {
        bound = false;
    }
}
