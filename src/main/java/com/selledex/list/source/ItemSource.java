package com.selledex.list.source;

/**
 * The items of a list, by position, and a way to ask for more once its end is shown.
 */
public interface ItemSource<T> {
    /**
     * Counts the ad slots too, since getItem gives null for them.
     */
    int getItemCount();

    /**
     * The item at the position; null for a slot the adapter fills itself (an ad).
     */
    T getItem(int position);

    void loadMore();
}
