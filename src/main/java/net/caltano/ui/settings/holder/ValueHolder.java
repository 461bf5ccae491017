/*
 * Shows a settings row with a title, its current value and an optional description. Tapping the
 * row opens the item's URL through the deep link handler; the row text changes only when the row
 * is bound again.
 */
package net.caltano.ui.settings.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.caltano.conf.deeplink.DeepLinkHandler;
import net.caltano.news.R;
import net.caltano.settings.PageItem;
import net.caltano.ui.settings.SettingsAdapter;
import net.caltano.util.ViewUtils;

public class ValueHolder extends SettingsAdapter.SettingsHolder implements View.OnClickListener {
    private ImageView iconView;
    private TextView titleView;
    private TextView valueView;
    private TextView descView;
    private PageItem item;

    public ValueHolder(ViewGroup parent) {
        super(parent, R.layout.news_item_settings);
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        titleView = (TextView) itemView.findViewById(R.id.title);
        valueView = (TextView) itemView.findViewById(R.id.value);
        descView = (TextView) itemView.findViewById(R.id.desc);
        itemView.setOnClickListener(this);
    }

    @Override public void bind(PageItem item) {
        // The item is kept so onClick knows which URL to open.
        this.item = item;
        ViewUtils.setTextOrResource(titleView, item.getTitle());
        ViewUtils.setTextOrResource(valueView, item.getValue());
        // The description line is hidden when empty, so a recycled row does not show another
        // item's text.
        if (!TextUtils.isEmpty(item.getDescription())) {
            ViewUtils.setTextOrResource(descView, item.getDescription());
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }
    }

    @Override public void onClick(View v) {
        DeepLinkHandler.handleDeepLink(v.getContext(), item.getUrl());
        item.toggle();
    }
}
