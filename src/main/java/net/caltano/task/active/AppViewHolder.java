/*
 * Shows one entry of the trial list and launches its app through its deep link when the row or its
 * action is tapped. A successful launch hands the entry to AppActiveFragment.setActiveApp, which
 * starts the timer that onResume later checks.
 */
package net.caltano.task.active;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import net.caltano.conf.deeplink.DeepLinkHandler;
import net.caltano.news.R2;
import net.caltano.util.ViewUtils;

public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private AppInfo app;
    private ImageView icon;
    private TextView title;
    private TextView desc;
    private TextView action;

    public AppViewHolder(ViewGroup parent) {
        super(ViewUtils.inflateView(parent, R2.Layout.item_pkg));

        icon = (ImageView) itemView.findViewById(R2.Id.icon);
        title = (TextView) itemView.findViewById(R2.Id.title);
        desc = (TextView) itemView.findViewById(R2.Id.desc);
        action = (TextView) itemView.findViewById(R2.Id.action);
    }

    public void bind(AppInfo app) {
        // Rebinding the same entry keeps the action disabled after a tap; only a different entry
        // turns it back on.
        if (this.app != app) {
            action.setEnabled(true);
        }
        this.app = app;
        // AQuery loads the icon scaled to the width ViewUtils.getViewWidth gives, cached on file
        // but not in memory, with no fallback image.
        new AQuery(icon).image(app.getIcon(),
                false, true, ViewUtils.getViewWidth(icon), 0);
        title.setText(app.getTitle());
        desc.setText(app.getDesc());
        // Without a label the action keeps whatever text it already shows.
        if (!TextUtils.isEmpty(app.getActiveButton())) {
            action.setText(app.getActiveButton());
        }

        action.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    // Handle item or action click
    @Override
    public void onClick(View v) {
        // Disabled after a tap to block repeat launches; bind enables it again only for another app.
        action.setEnabled(false);
        Context context = v.getContext();
        // Only a launch that returns RESULT_OK starts the timer; the action stays disabled either
        // way.
        if (DeepLinkHandler.handleDeepLink(context, app.getDeeplink()) == DeepLinkHandler.RESULT_OK) {
            AppActiveFragment.setActiveApp(app);
        }
    }
}
