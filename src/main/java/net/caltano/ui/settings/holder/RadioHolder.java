/*
 * Shows a settings row with a radio button whose checked state follows the item. Clicks on the row
 * or the button select an unselected item and send its link with the new state; an already
 * selected item only runs its click listener.
 */
package net.caltano.ui.settings.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import net.caltano.conf.deeplink.DeepLinkHandler;
import net.caltano.news.R;
import net.caltano.settings.PageItem;
import net.caltano.ui.settings.SettingsAdapter;
import net.caltano.util.ViewUtils;

public class RadioHolder extends SettingsAdapter.SettingsHolder implements View.OnClickListener {
    private ImageView iconView;
    private TextView titleView;
    private RadioButton radioButton;
    private PageItem item;

    public RadioHolder(ViewGroup parent) {
        super(parent, R.layout.news_item_radio);
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        titleView = (TextView) itemView.findViewById(R.id.title);
        radioButton = (RadioButton) itemView.findViewById(R.id.radio);
        itemView.setOnClickListener(this);
    }

    @Override public void bind(PageItem item) {
        this.item = item;
        ViewUtils.setTextOrResource(titleView, item.getTitle());
        updateChecked(item.isSelected());
    }

    public void updateChecked(boolean checked) {
        // Also wires the button's own clicks to onClick, so tapping the button behaves like
        // tapping the row.
        radioButton.setOnClickListener(null);
        radioButton.setChecked(checked);
        radioButton.setOnClickListener(this);
    }


    @Override public void onClick(View v) {
        if (!item.isSelected()) {
            item.toggle();
            // The link is built from the state after toggle, and the button is synced to that same
            // state.
            DeepLinkHandler.handleDeepLink(v.getContext(), item.intentWithBool(item.isSelected()));
            updateChecked(item.isSelected());
        } else {
            item.invokeClickListener(); // 处理点击响应
        }
    }
}
