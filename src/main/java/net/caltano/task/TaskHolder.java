/*
 * Base holder for task rows: it inflates a layout into the parent, and each subclass fills it from
 * its task type in bind.
 */
package net.caltano.task;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import net.caltano.util.ViewUtils;

public abstract class TaskHolder<T extends TaskInfo> extends RecyclerView.ViewHolder {
    public TaskHolder(int layoutId, ViewGroup parent) {
        super(ViewUtils.inflateView(parent, layoutId));
    }

    public abstract void bind(T info);
}
