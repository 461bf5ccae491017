/*
 * Row holder for the payment screen's tips text, which PaymentAdapter sets from PaymentInfo on
 * each bind.
 */
package net.caltano.user.points.store.payment;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import net.caltano.news.R2;
import net.caltano.util.ViewUtils;

public class TipsHolder extends RecyclerView.ViewHolder{
    private TextView descView;
    public TipsHolder(ViewGroup parent) {
        super(ViewUtils.inflateView(parent, R2.Layout.item_store_payment_tips));
        descView= (TextView) itemView.findViewById(R2.Id.desc);
    }

    public void setDescription(String desc) {
        descView.setText(desc);
    }
}
