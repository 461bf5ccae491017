/*
 * Base holder for news articles; subclasses differ only by layout. The constructor makes the
 * dislike button and the whole item clickable. bind reports the show and fills title, image,
 * source, optional label, read state and video logo. A dislike removes the article through
 * NewsProvider. Any other click opens it through NewsCache.openArticle.
 */
package net.caltano.news.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.selledex.base.adapter.BaseViewHolder;

import net.caltano.news.NewsArticle;
import net.caltano.news.NewsProvider;
import net.caltano.news.R;
import net.caltano.news.nav.NewsCache;
import net.caltano.util.ViewUtils;

public class NewsItemHolder extends BaseViewHolder<NewsArticle> implements View.OnClickListener {
    protected NewsArticle item;
    protected TextView titleView;
    private ImageView imageView;
    private TextView labelView;
    private TextView sourceView;
    private View logoView;

    public NewsItemHolder(int itemLayoutId, ViewGroup parent) {
        super(itemLayoutId, parent);
        titleView = (TextView) itemView.findViewById(R.id.title);
        imageView = (ImageView) itemView.findViewById(R.id.image);
        labelView = (TextView) itemView.findViewById(R.id.label);
        sourceView = (TextView) itemView.findViewById(R.id.source);
        logoView = itemView.findViewById(R.id.logo);

        View dislike = itemView.findViewById(R.id.dislike);
        dislike.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(NewsArticle item) {
        this.item = item;
        // The show is reported on every bind, including rebinding a recycled holder.
        this.item.onShowAD(itemView);
        titleView.setText(item.getTitle());
        AQuery aq = new AQuery(imageView);
        int w = ViewUtils.getViewWidth(imageView);
        aq.image(item.getImgUrl(), false, true, w, 0);
        sourceView.setText(item.getSource());

        if (!TextUtils.isEmpty(item.getLabel())) {
            labelView.setText(item.getLabel());
            labelView.setVisibility(View.VISIBLE);
        } else {
            labelView.setVisibility(View.GONE);
        }
        titleView.setSelected(this.item.isClicked());
        // Layouts without a logo view skip the video marker.
        if (logoView != null) {
            if (this.item.hasVideo()) {
                logoView.setVisibility(View.VISIBLE);
            } else {
                logoView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dislike) {
            NewsProvider.removeArticle(item);
        } else {
            // Only the first open passes "news", so NewsWebFragment schedules a read report. An
            // article already clicked opens with a null tag and no report. The check runs before
            // item.onClick.
            String event = item.isClicked() ? null : "news";
            item.onClick(v);
            NewsCache.openArticle(item, event);
            titleView.setSelected(item.isClicked());
        }
    }
}
