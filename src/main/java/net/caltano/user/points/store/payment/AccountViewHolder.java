/*
 * Shows the withdrawal account as one row of the payment list and opens AccountBindFragment when
 * tapped. While its row is attached, it listens on PaymentManager. When the shared account is
 * updated, the row rebinds from its stored AccountInfo.
 */
package net.caltano.user.points.store.payment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import net.caltano.news.R2;
import net.caltano.news.nav.NewsCache;
import net.caltano.user.points.store.AccountInfo;
import net.caltano.util.ViewUtils;

public class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PaymentManager.AccountChangeListener, View.OnAttachStateChangeListener {
    private AccountInfo account;

    private ImageView iconView;
    private TextView nameView;
    private TextView actionView;

    public AccountViewHolder(ViewGroup parent) {
        super(ViewUtils.inflateView(parent, R2.Layout.item_store_payment_account));
        iconView = (ImageView) itemView.findViewById(R2.Id.icon);
        nameView = (TextView) itemView.findViewById(R2.Id.name);
        actionView = (TextView) itemView.findViewById(R2.Id.action);
        itemView.setOnClickListener(this);
        // Each holder is registered with the singleton only while its row is attached to the window.
        itemView.addOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        PaymentManager.getInstance().addAccountListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        PaymentManager.getInstance().removeAccountListener(this);
    }

    /**
     * The action text is replaced only when it is non-empty; otherwise the view keeps whatever
     * text it already had.
     */
    public void bind(AccountInfo accountInfo) {
        this.account = accountInfo;
        nameView.setText(this.account.getName());
        if (!TextUtils.isEmpty(this.account.getAction())) {
            actionView.setText(this.account.getAction());
        }
        new AQuery(iconView).image(this.account.getIcon(), false, true, ViewUtils.getViewWidth(iconView), 0);
    }

    @Override
    public void onClick(View view) {
        // Opens the bind screen for the shared PaymentManager account, not for this row's stored
        // account.
        NewsCache.forward(AccountBindFragment.newInstance());
    }

    @Override
    public void onAccountChanged() {
        // Rebinds the same stored reference, so new values appear only if that object itself was
        // updated in place.
        bind(account);
    }
}
