package com.selledex.list.holder;

import android.view.View;
import android.view.ViewGroup;

/**
 * The row of an item no holder knows how to show (an article with no picture): an empty row.
 */
public class DefaultHolder extends BaseHolder<Object> {

    public DefaultHolder(ViewGroup parent) {
        super(new View(parent.getContext()));
        // Full width and zero height, so the row takes no room in the list.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    public void bind(Object item) {
    }
}
