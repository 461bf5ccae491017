/*
 * Shows a section title row: bind only sets the item's title text in a label layout.
 */
package net.caltano.ui.settings.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import net.caltano.news.R;
import net.caltano.settings.PageItem;
import net.caltano.ui.settings.SettingsAdapter;
import net.caltano.util.ViewUtils;

public class TitleHolder extends SettingsAdapter.SettingsHolder {
    private TextView titleView;

    public TitleHolder(ViewGroup parent) {
        super(parent, R.layout.news_item_label);
        titleView = (TextView) itemView.findViewById(R.id.title);
    }

    /**
     * Other item fields are ignored, and no click handling is attached to this row.
     */
    @Override public void bind(PageItem item) {
        ViewUtils.setTextOrResource(titleView, item.getTitle());
    }
}
