/*
 * Binds a news article into the large-image layout; all behaviour comes from NewsItemHolder.
 */
package net.caltano.news.holder;

import android.view.ViewGroup;

import net.caltano.news.R;

/**
 * 大图模式
 */
public class LargeImageHolder extends NewsItemHolder {

    public LargeImageHolder(ViewGroup parent) {
        super(R.layout.news_item_large, parent);
    }
}
