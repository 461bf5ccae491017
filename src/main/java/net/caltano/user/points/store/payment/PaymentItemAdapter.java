package net.caltano.user.points.store.payment;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter for the payment items of one banner.
 */
public class HistoryAdapter extends RecyclerView.Adapter {
    private List<PaymentItem> items;

    public HistoryAdapter() {
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // setItems may pass null, so a null list is counted as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItem(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindItem((HistoryItemHolder) holder, i);
    }

    /**
     * Callers must call notifyDataSetChanged themselves after this.
     */
    public void setItems(List<PaymentItem> items) {
        this.items = items;
    }

    public void bindItem(HistoryItemHolder holder, int i) {
        PaymentItem item = items.get(i);
        holder.bind(item);
        Log.d("HistoryAdapter", "onBindViewHolder");
    }

    public HistoryItemHolder createItem(ViewGroup viewGroup, int i) {
        Log.d("HistoryAdapter", "onCreateViewHolder");
        return new HistoryItemHolder(viewGroup);
    }
}
