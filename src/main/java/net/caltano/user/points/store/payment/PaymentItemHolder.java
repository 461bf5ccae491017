/*
 * Draws one selectable payment option cell and makes it the current selection when tapped.
 * PaymentManager then calls onItemSelected on every attached holder. Each holder marks itself
 * selected only when the ids match, so the highlight moves between cells without rebinding.
 */
package net.caltano.user.points.store.payment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.caltano.news.R2;
import net.caltano.util.ViewUtils;

public class PaymentItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PaymentManager.PaymentItemListener, View.OnAttachStateChangeListener {
    private TextView titleView;
    private TextView descView;

    private PaymentItem item;

    public PaymentItemHolder(ViewGroup parent) {
        super(ViewUtils.inflateView(parent, R2.Layout.item_store_payment_item));
        titleView = (TextView) itemView.findViewById(R2.Id.title);
        descView = (TextView) itemView.findViewById(R2.Id.desc);
        itemView.setOnClickListener(this);
        // Registered while its row is attached; every attached item holder is told about each selection.
        itemView.addOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        PaymentManager.getInstance().addItemListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        PaymentManager.getInstance().removeItemListener(this);
    }

    /**
     * Compares ids, so another PaymentItem instance with the same id also highlights this cell; a
     * holder must be bound before it is notified.
     */
    @Override
    public void onItemSelected(PaymentItem data) {
        // data is null while nothing is selected.
        itemView.setSelected(data != null && data.getId() == item.getId());
    }

    public void bind(PaymentItem item) {
        this.item = item;
        titleView.setText(this.item.getTitle());
        descView.setText(item.getDesc());
        // Applies the current selection on bind, because a holder recycled while detached missed
        // earlier notifications.
        PaymentItem current = PaymentManager.getInstance().getCurrentItem();
        onItemSelected(current);
    }

    @Override
    public void onClick(View view) {
        // Updating the singleton notifies all attached listeners, this holder and the
        // BannerHolders included.
        PaymentManager.getInstance().setCurrentItem(item);
    }
}
