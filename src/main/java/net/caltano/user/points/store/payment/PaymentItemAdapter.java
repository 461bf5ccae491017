/*
 * Feeds a list of PaymentItems to a grid as PaymentItemHolder cells; BannerHolder supplies each
 * banner's items and notifies it.
 */
package net.caltano.user.points.store.payment;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PaymentItemAdapter extends RecyclerView.Adapter {
    private List<PaymentItem> items;

    public PaymentItemAdapter() {
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // setItems may store null, which gives an empty grid here.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItem(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItem only ever builds PaymentItemHolder.
        bindItem((PaymentItemHolder) holder, position);
    }

    public void setItems(List<PaymentItem> items) {
        // Stores the caller's list by reference, and the caller must notify afterwards, as
        // BannerHolder does.
        this.items = items;
    }

    public void bindItem(PaymentItemHolder holder, int position) {
        holder.bind(items.get(position));
        Log.d("PaymentItemAdapter", "onBindViewHolder");
    }

    public PaymentItemHolder createItem(ViewGroup viewGroup, int viewType) {
        Log.d("PaymentItemAdapter", "onCreateViewHolder");
        return new PaymentItemHolder(viewGroup);
    }
}
