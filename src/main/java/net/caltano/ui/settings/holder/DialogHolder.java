/*
 * Shows a settings row whose value is picked from a single-choice dialog. bind asks the item's
 * status link for the current index and shows that value. Clicking the row opens the dialog
 * preselected at that index, and a choice sends the item's link with the chosen index and updates
 * the row.
 */
package net.caltano.ui.settings.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.caltano.conf.deeplink.DeepLinkHandler;
import net.caltano.news.R;
import net.caltano.settings.PageItem;
import net.caltano.ui.settings.SettingsAdapter;
import net.caltano.util.ViewUtils;

public class DialogHolder extends SettingsAdapter.SettingsHolder implements DialogInterface.OnClickListener, View.OnClickListener {

    private ImageView iconView;
    private TextView titleView;
    private TextView valueView;
    private PageItem item;
    /**
     * Index into item.getValues(); kept only in this holder, and bind reads it again each time.
     */
    private int selectedIndex;

    public DialogHolder(ViewGroup parent) {
        super(parent, R.layout.news_item_settings);
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        titleView = (TextView) itemView.findViewById(R.id.title);
        valueView = (TextView) itemView.findViewById(R.id.value);
        itemView.setOnClickListener(this);
    }

    private void showDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(item.getTitle());
        String[] items = item.getValues().toArray(new String[0]);
        builder.setSingleChoiceItems(items, selectedIndex, this);
        builder.show();
    }

    @Override public void bind(PageItem item) {
        this.item = item;
        // The deep link's integer result is used directly as the list index, so it must lie
        // between 0 and the value count minus one.
        selectedIndex = DeepLinkHandler.handleDeepLink(itemView.getContext(), this.item.getStatus());

        ViewUtils.setTextOrResource(titleView, item.getTitle());
        ViewUtils.setTextOrResource(valueView, item.getValues().get(selectedIndex));
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        DeepLinkHandler.handleDeepLink(itemView.getContext(), item.intentWithInt(which));
        // The new index is stored so the next dialog opens on the chosen entry.
        selectedIndex = which;
        ViewUtils.setTextOrResource(valueView, item.getValues().get(selectedIndex));
        dialog.dismiss();
    }


    @Override public void onClick(View v) {
        showDialog(v.getContext());
        item.toggle();
    }
}
