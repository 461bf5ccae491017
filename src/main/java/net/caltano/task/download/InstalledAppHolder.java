/*
 * Shows an archive's icon and label in the item_pkg row layout, filling only its icon and title
 * views.
 */
package net.caltano.task.download;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.caltano.news.R2;
import net.caltano.util.ViewUtils;

public class InstalledAppHolder extends RecyclerView.ViewHolder {

    private ImageView icon;
    private TextView text;

    public InstalledAppHolder(ViewGroup parent) {
        super(ViewUtils.inflateView(parent, R2.Layout.item_pkg));

        icon = (ImageView) itemView.findViewById(R2.Id.icon);
        text = (TextView) itemView.findViewById(R2.Id.title);
    }

    public void bind(PkgCacheInfo app) {
        // Both values come from parsing the archive and may be null if that parse failed partway.
        icon.setImageDrawable(app.getIcon());
        text.setText(app.getLabel());
    }
}
