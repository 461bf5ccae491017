/*
 * Shows one day of the sign-in grid. The constructor inflates the day cell layout and looks up its
 * title and points views once. bind then copies a SignInDayItem into them, putting a plus sign
 * before the formatted points and passing the selected and enabled flags to the whole cell so its
 * drawable states can follow them.
 */
package net.caltano.task.sign_in;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.caltano.account.points.EarningsStats;
import net.caltano.news.R2;

/**
 * Holder for one day cell in the sign-in grid.
 */
public class DailyTaskHolder extends RecyclerView.ViewHolder {

    private TextView titleView;

    private TextView pointsView;

    public DailyTaskHolder(ViewGroup parent) {
        // inflateItem is static because it has to run inside the super call, before itemView
        // exists.
        super(inflateItem(R2.Layout.item_task_sign_in_daily, parent));
        titleView = (TextView) itemView.findViewById(R2.Id.title);
        pointsView = (TextView) itemView.findViewById(R2.Id.points);
    }

    private static View inflateItem(int layoutResId, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing the parent with attachToRoot false gives the view the parent's layout params and
        // leaves adding it to RecyclerView.
        return inflater.inflate(layoutResId, parent, false);
    }

    public void bind(SignInDayItem item) {
        titleView.setText(item.getTitle());
        pointsView.setText("+" + EarningsStats.toCoinNumber(item.getPoints()));
        itemView.setSelected(item.isSelected());
        itemView.setEnabled(item.isEnabled());
    }
}
