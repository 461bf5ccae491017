/*
 * Shows a settings row with a switch and an optional description. Only the switch reacts to input:
 * a change flips the item, sends its link with the new state and re-syncs the switch to the item,
 * so the switch ends up showing the item's state.
 */
package net.caltano.ui.settings.holder;

import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import net.caltano.conf.deeplink.DeepLinkHandler;
import net.caltano.news.R;
import net.caltano.settings.PageItem;
import net.caltano.ui.settings.SettingsAdapter;
import net.caltano.util.ViewUtils;

public class SwitchHolder extends SettingsAdapter.SettingsHolder implements CompoundButton.OnCheckedChangeListener {
    private ImageView iconView;
    private TextView titleView;
    private SwitchCompat switcher;
    private PageItem item;
    private TextView descView;

    public SwitchHolder(ViewGroup parent) {
        super(parent, R.layout.news_item_switch);
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        titleView = (TextView) itemView.findViewById(R.id.title);
        switcher = (SwitchCompat) itemView.findViewById(R.id.switcher);
        descView = (TextView) itemView.findViewById(R.id.desc);
    }

    @Override public void bind(PageItem item) {
        this.item = item;
        ViewUtils.setTextOrResource(titleView, item.getTitle());
        updateChecked(item.isSelected());
        // An empty or missing description hides the line, so a recycled row does not keep an old
        // text.
        if (!TextUtils.isEmpty(item.getDescription())) {
            descView.setVisibility(View.VISIBLE);
            ViewUtils.setTextOrResource(descView, item.getDescription());
        } else {
            descView.setVisibility(View.GONE);
        }
    }

    public void updateChecked(boolean checked) {
        // The listener is removed while setChecked runs, so setting the state from bind or after a
        // change does not call onCheckedChanged and toggle the item a second time.
        switcher.setOnCheckedChangeListener(null);
        switcher.setChecked(checked);
        switcher.setOnCheckedChangeListener(this);
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        item.toggle();
        // The link carries the item's state after toggle, not isChecked from the widget.
        DeepLinkHandler.handleDeepLink(buttonView.getContext(), item.intentWithBool(item.isSelected()));
        updateChecked(item.isSelected());
        Log.d("SwitchHolder", "onCheckedChanged");
    }
}
