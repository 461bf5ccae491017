/*
 * Same as NewsItemHolder, but inflates the compact right-image item layout.
 */
package net.caltano.news.holder;

import android.view.ViewGroup;

import net.caltano.news.R;

/**
 * 小图模式
 */
public class RightMinHolder extends NewsItemHolder {

    public RightMinHolder(ViewGroup parent) {
        super(R.layout.news_item_right_min, parent);

    }
}
