/*
 * Holder for the multi-image news item. The base bind fills the title, main image, source, label
 * and read state. Images at indices 1 and 2 are then loaded into two more views, each scaled to
 * that view's width. Clicks are handled by NewsItemHolder.
 */
package net.caltano.news.holder;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;

import net.caltano.news.NewsArticle;
import net.caltano.news.R;
import net.caltano.util.ViewUtils;

/**
 * 图集模式
 */
public class ImageListHolder extends NewsItemHolder {
    private ImageView firstImageView, secondImageView;

    public ImageListHolder(ViewGroup parent) {
        super(R.layout.news_item_list, parent);
        firstImageView = (ImageView) itemView.findViewById(R.id.image_1);
        secondImageView = (ImageView) itemView.findViewById(R.id.image_2);
    }

    @Override
    public void bind(NewsArticle item) {
        super.bind(item);
        Log.d("ImageListHolder", item.getImgUrl(1));

        AQuery aq = new AQuery(firstImageView);
        aq.image(item.getImgUrl(1), false, true, ViewUtils.getViewWidth(firstImageView), 0);

        aq = new AQuery(secondImageView);
        aq.image(item.getImgUrl(2), false, true, ViewUtils.getViewWidth(secondImageView), 0);
    }
}
