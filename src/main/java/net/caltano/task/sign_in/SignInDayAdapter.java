/*
 * Feeds a list of SignInDayItem values to a RecyclerView, one DailyTaskHolder per day. The adapter
 * holds the caller's list reference, so setDays swaps the reference and redraws every row.
 * viewType is ignored because all rows share one layout.
 */
package net.caltano.task.sign_in;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;

public class SignInDayAdapter extends RecyclerView.Adapter {

    private ArrayList<SignInDayItem> days;

    public SignInDayAdapter(ArrayList<SignInDayItem> days) {
        setDays(days);
    }

    @Override
    public int getItemCount() {
        // days must be non-null, since a null list throws here.
        return days.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only makes DailyTaskHolder instances.
        bindHolder((DailyTaskHolder) holder, position);
    }

    public void setDays(ArrayList<SignInDayItem> days) {
        this.days = days;
        notifyDataSetChanged();
    }

    public void bindHolder(DailyTaskHolder holder, int position) {
        holder.bind(days.get(position));
    }

    public DailyTaskHolder createHolder(ViewGroup parent, int viewType) {
        return new DailyTaskHolder(parent);
    }
}
