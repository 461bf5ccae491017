/*
 * Backs the payment screen's list with four fixed rows once PaymentInfo is set, and with none
 * before that. Position 0 shows the extra banner and position 1 the welfare banner; each falls
 * back to an empty placeholder row when its banner is null. Position 2 is the account row and
 * position 3 the tips row.
 */
package net.caltano.user.points.store.payment;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.selledex.view.holder.EmptyViewHolder;

import net.caltano.user.points.store.AccountInfo;
import net.caltano.user.points.store.BannerInfo;
import net.caltano.user.points.store.PaymentInfo;

public class PaymentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private PaymentInfo paymentInfo;

    @Override
    public int getItemCount() {
        // While paymentInfo is null the count is 0, so no position is requested and the other
        // methods never read it.
        return paymentInfo == null ? 0 : 4;
    }

    // 0: placeholder, 1: banner, 2: account, 3: tips
    @Override
    public int getItemViewType(int position) {
        // Type 0 is the placeholder, and only the two banner positions can stay at 0.
        int type = 0;
        switch (position) {
            case 0:
                if (paymentInfo.getExtBanner() != null) {
                    type = 1;
                }
                break;
            case 1:
                if (paymentInfo.getWelfareBanner() != null) {
                    type = 1;
                }
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int type) {
        switch (type) {
            case 0:
                return new EmptyViewHolder(viewGroup);
            case 1:
                return new BannerHolder(viewGroup);
            case 2:
                return new AccountViewHolder(viewGroup);
            case 3:
                return new TipsHolder(viewGroup);
        }
        // Types outside 0 to 3 return null; getItemViewType only produces 0 to 3.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        if (viewHolder instanceof BannerHolder) {
            // Both banner rows share BannerHolder, so the position decides which banner is bound.
            if (pos == 0 && paymentInfo.getExtBanner() != null) {
                BannerInfo ext = paymentInfo.getExtBanner();
                ((BannerHolder) viewHolder).bind(ext);
            } else {
                BannerInfo welfare = paymentInfo.getWelfareBanner();
                ((BannerHolder) viewHolder).bind(welfare);
            }
        } else if (viewHolder instanceof AccountViewHolder) {
            AccountInfo account = paymentInfo.getAccount();
            ((AccountViewHolder) viewHolder).bind(account);
        } else if (viewHolder instanceof TipsHolder) {
            ((TipsHolder) viewHolder).setDescription(paymentInfo.getTips());
        }
    }

    public void setPaymentInfo(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }
}
