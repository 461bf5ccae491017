/*
 * Holds one invited-user row, showing the user's title and join time and loading the user's head
 * image into the icon when one is given.
 */
package net.caltano.task.invite.history;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import net.caltano.news.R2;
import net.caltano.util.ViewUtils;

public class InviteUserHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private InviteUserInfo info;
    private ImageView icon;
    private TextView title;
    private TextView time;
    private AQuery aQuery;

    public InviteUserHolder(ViewGroup parent) {
        super(ViewUtils.inflateView(parent, R2.Layout.item_invite_user));
        icon = (ImageView) itemView.findViewById(R2.Id.icon);
        title = (TextView) itemView.findViewById(R2.Id.title);
        time = (TextView) itemView.findViewById(R2.Id.time);
        // This AQuery is tied to the icon view and reused on every bind.
        aQuery = new AQuery(icon);
    }

    public void bind(InviteUserInfo info) {
        this.info = info;
        title.setText(this.info.getTitle());
        time.setText(this.info.getCreateTime());
        // A null or empty head URL hides the icon entirely instead of leaving an empty image slot.
        if (!TextUtils.isEmpty(info.getHead())) {
            icon.setVisibility(View.VISIBLE);
            // AQuery loads the image without memory caching but with file caching, scaled to the
            // icon's current width.
            aQuery.id(icon).image(info.getHead(), false, true, ViewUtils.getViewWidth(icon), 0);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
