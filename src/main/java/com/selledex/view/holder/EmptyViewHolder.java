package com.selledex.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row that shows nothing: it holds the place of an item that has no content.
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(ViewGroup parent) {
        // A bare view: nothing is drawn and nothing is bound to it.
        super(new View(parent.getContext()));
    }
}
