/*
 * Holds the header row of the invite history list, inflating the header layout and putting the
 * adapter's tips string into its single title view.
 */
package net.caltano.task.invite.history;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import net.caltano.news.R2;
import net.caltano.util.ViewUtils;

public class HistoryHeaderHolder extends RecyclerView.ViewHolder {
    private TextView titleView;

    public HistoryHeaderHolder(ViewGroup parent) {
        super(ViewUtils.inflateView(parent, R2.Layout.item_header));
        titleView = (TextView) itemView.findViewById(R2.Id.title);
    }

    public void bindTitle(String title) {
        titleView.setText(title);
    }
}
