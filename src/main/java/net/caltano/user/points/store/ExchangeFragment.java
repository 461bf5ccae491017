package net.caltano.user.points.store;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.List;

import net.caltano.account.AccountContext;
import net.caltano.account.points.EarningsStats;
import net.caltano.account.points.StoreItemInfo;
import net.caltano.conf.deeplink.DeepLinkHandler;
import net.caltano.json.JsonMapper;
import net.caltano.json.JsonProperty;
import net.caltano.news.R2;
import net.caltano.news.nav.NewsCache;
import net.caltano.ui.TitleBarFragment;
import net.caltano.user.points.store.exchange.AlipayExchangeFragment;
import net.caltano.user.points.store.exchange.WxpayFragment;
import net.caltano.user.points.store.history.ExchangeHistoryFragment;
import net.caltano.user.points.store.payment.IdCardExchangeFragment;
import net.caltano.user.points.store.payment.PaymentFragment;
import net.caltano.user.points.store.payment.PaymentItem;
import net.caltano.user.points.store.payment.PaymentManager;
import net.caltano.util.ViewUtils;

import org.json.JSONObject;

/**
 * The points store: the balance, the withdrawal options (a PaymentFragment in store_fragment) with
 * the button that withdraws the chosen one, and the store items, each opening its exchange form.
 * All of it comes from /store/.
 */
public class ExchangeFragment extends TitleBarFragment implements AccountContext.PointsListener {
    /**
     * ItemAdapter reads this list directly, so it must be changed only together with
     * notifyDataSetChanged.
     */
    private final List<StoreItemInfo> items = new ArrayList<>();
    private final ItemAdapter adapter = new ItemAdapter();
    private TextView pointsView;
    private PaymentFragment paymentFragment;

    public ExchangeFragment() {
        setTitle("金币兑换");
        setLayoutId(R2.Layout.fragment_store);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pointsView = (TextView) view.findViewById(R2.Id.points);
        view.findViewById(R2.Id.history).setOnClickListener(this);
        view.findViewById(R2.Id.submit).setOnClickListener(this);
        RecyclerView list = (RecyclerView) view.findViewById(R2.Id.list);
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        list.setAdapter(adapter);
        AccountContext account = AccountContext.getInstance(getActivity());
        // Removed again in onDestroyView. The call below draws the cached balance before /store/
        // answers.
        account.addPointsListener(this);
        onPointsChanged(account.getPoints());
        account.ajax("https://i.appserver.example/store/", new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // A null JSON means no usable response.
                if (json == null) {
                    showToast("请检查网络");
                } else if (getView() != null) {
                    items.clear();
                    // The mapper calls setPoints, addItem and setPaymentInfo on this page for the
                    // matching keys.
                    new JsonMapper().fromJson(json, ExchangeFragment.this);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Removed with the view so the account no longer writes to the old balance view.
        AccountContext.getInstance(getActivity()).removePointsListener(this);
        // The withdrawal panel lives in this page's view, so it goes with it when the page is
        // closed (a destroyed activity takes both, and its manager takes no more transactions).
        if (paymentFragment != null && isRemoving()) {
            getFragmentManager().beginTransaction().remove(paymentFragment).commitAllowingStateLoss();
            // Cleared so a later check in this method finds no panel to remove.
            paymentFragment = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPointsChanged(EarningsStats points) {
        // points must be non-null. Runs whenever the account reports new points while the view
        // exists.
        pointsView.setText(EarningsStats.toCoinNumber(points.getUsable()));
    }

    @JsonProperty("points")
    public void setPoints(EarningsStats points) {
        // Goes to the account, not to this page. The balance view changes only through
        // onPointsChanged.
        AccountContext.getInstance(getActivity()).setPoints(points);
    }

    @JsonProperty("item")
    public void addItem(StoreItemInfo item) {
        items.add(item);
    }

    /**
     * A new panel starts from no selection, with the account the store names as the shared one.
     */
    @JsonProperty("payment")
    public void setPaymentInfo(PaymentInfo info) {
        // The manager is a singleton that PaymentItemHolder also uses. Submit reads its current
        // item, so a stale selection must not survive into a new panel.
        PaymentManager.reset();
        PaymentManager.getInstance().setAccount(info.getAccount());
        paymentFragment = PaymentFragment.newInstance(info);
        // getFragmentManager is not a child manager, so the panel outlives the view unless
        // onDestroyView removes it. replace keeps a reload from stacking a second panel. The
        // state-loss commit lets the network callback run after state was saved.
        getFragmentManager().beginTransaction().replace(R2.Id.store_fragment, paymentFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R2.Id.history) {
            NewsCache.forward(new ExchangeHistoryFragment());
        } else if (id == R2.Id.submit) {
            // Set by tapping a PaymentItemHolder. It is null until a tap after the last reset.
            PaymentItem item = PaymentManager.getInstance().getCurrentItem();
            if (item == null) {
                showToast("请选择提现金额");
            } else {
                NewsCache.forward(IdCardExchangeFragment.newInstance(item));
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * Opens the form of the item's type: Alipay, WeChat, or the form of its input fields.
     */
    private void openItem(StoreItemInfo item) {
        // The sign-in check comes first, whatever the type. The item is not opened after the
        // sign-in page.
        if (item.isMustSignIn() && !AccountContext.getInstance(getActivity()).hasSignedIn()) {
            DeepLinkHandler.handleDeepLink(getActivity(), "gynews://action?target=sign_in");
        } else if ("alipay".equals(item.getType())) {
            NewsCache.forward(new AlipayExchangeFragment().bindItem(item, item.getOption()));
        } else if ("wechat".equals(item.getType())) {
            NewsCache.forward(new WxpayFragment().bindItem(item, item.getOption()));
        } else {
            // Fully qualified because this form class has the same simple name as this page.
            NewsCache.forward(new net.caltano.user.points.store.exchange.ExchangeFragment()
                    .bindItem(item, item.getOption()));
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(ViewUtils.inflateView(parent, R2.Layout.item_point_exchange));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView title;
        private final TextView points;
        private StoreItemInfo item;

        ItemHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R2.Id.title);
            points = (TextView) itemView.findViewById(R2.Id.points);
            itemView.setOnClickListener(this);
        }

        void bind(StoreItemInfo item) {
            // Kept for onClick. Holders are reused, so each bind replaces it.
            this.item = item;
            title.setText(item.getTitle());
            points.setText(item.formatPoints());
        }

        @Override
        public void onClick(View v) {
            openItem(item);
        }
    }
}
