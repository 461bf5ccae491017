package net.caltano.user;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.caltano.account.AccountContext;
import net.caltano.account.points.EarningsStats;
import net.caltano.conf.deeplink.DeepLinkHandler;
import net.caltano.news.R;
import net.caltano.news.R2;
import net.caltano.settings.PageInfo;
import net.caltano.settings.PageItem;
import net.caltano.ui.BaseFragment;
import net.caltano.ui.settings.SettingsAdapter;

import org.json.JSONObject;

/**
 * The account tab: the user (or a sign-in entry), their points, and the entries of the account and
 * points screens (MainActivity's targets). It follows the account store and the points as they
 * change, and fetches the points whenever it is shown.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener, PageItem.ItemClickListener,
        AccountContext.PointsListener, AccountContext.ResultListener {
    private final ContentObserver observer = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // refresh writes to the views, so it runs only while there is a view.
            if (getView() != null) {
                refresh();
            }
        }
    };
    private AccountContext account;
    private TextView nameText;
    private TextView idText;
    private View signInButton;
    private TextView usableText;
    private TextView todayText;
    private TextView totalText;
    private SettingsAdapter adapter;

    public UserFragment() {
        setLayoutId(R2.Layout.fragment_user);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        account = AccountContext.getInstance(getActivity());
        nameText = (TextView) view.findViewById(R2.Id.username);
        idText = (TextView) view.findViewById(R2.Id.user_id);
        signInButton = view.findViewById(R2.Id.sign_in);
        usableText = (TextView) view.findViewById(R2.Id.usable);
        todayText = (TextView) view.findViewById(R2.Id.today);
        totalText = (TextView) view.findViewById(R2.Id.total);
        view.findViewById(R2.Id.user_info).setOnClickListener(this);
        view.findViewById(R2.Id.points).setOnClickListener(this);
        signInButton.setOnClickListener(this);
        RecyclerView list = (RecyclerView) view.findViewById(R2.Id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SettingsAdapter();
        list.setAdapter(adapter);
        // refresh also shows the current points, before the listener is added for later changes.
        refresh();
        account.addPointsListener(this);
        // false: changes reported for URIs below the account provider's root are not heard, only
        // that URI itself.
        getActivity().getContentResolver().registerContentObserver(
                Uri.parse("content://" + getString(R.string.account_provider)), false, observer);
    }

    @Override
    public void onDestroyView() {
        // Both registrations end with the view, since their callbacks write to its views.
        account.removePointsListener(this);
        getActivity().getContentResolver().unregisterContentObserver(observer);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // account is set in onViewCreated, so it is null before the first view; only a signed-in
        // account fetches, and the result comes through onPointsChanged.
        if (account != null && account.hasSignedIn()) {
            account.fetchPoints(this);
        }
    }

    private void refresh() {
        boolean signedIn = account.hasSignedIn();
        String name = account.getUsername();
        if (TextUtils.isEmpty(name)) {
            // The name falls back to the phone, then to the fixed guest label when both are empty.
            name = TextUtils.isEmpty(account.getPhone()) ? "游客" : account.getPhone();
        }
        nameText.setText(signedIn ? name : "未登录");
        idText.setText(signedIn ? "ID: " + account.getUid() : "登录后赚金币");
        // The button follows isLoggedIn, while the texts follow hasSignedIn.
        signInButton.setVisibility(account.isLoggedIn() ? View.GONE : View.VISIBLE);
        onPointsChanged(account.getPoints());
        // The page is rebuilt on each refresh, so the sign-out entry appears only while signed in;
        // every id is also a deep link target in onItemClick.
        PageInfo page = new PageInfo(this)
                .addPage("points", "我的金币", null)
                .addPage("history", "金币明细", null)
                .addSpace()
                .addPage("exchange", "兑换", null)
                .addPage("exchange_history", "兑换记录", null)
                .addPage("payment_account", "提现账户", null)
                .addSpace()
                .addPage("invite", "邀请好友", null)
                .addPage("invite_code", "填写邀请码", null)
                .addPage("invite_history", "邀请记录", null)
                .addSpace()
                .addPage("about", "关于我们", null);
        if (signedIn) {
            page.addPage("sign_out", "退出登录", null);
        }
        adapter.setPageInfo(page);
    }

    @Override
    public void onPointsChanged(EarningsStats points) {
        usableText.setText(EarningsStats.toCoinNumber(points.getUsable()));
        todayText.setText(EarningsStats.toCoinNumber(points.getToday()));
        totalText.setText(EarningsStats.toCoinNumber(points.getTotal()));
    }

    @Override
    public void onResult(int error, String message, JSONObject action) {
        // the points come through onPointsChanged
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any other view, the user_info row, opens user_info.
        String target = id == R2.Id.points ? "points" : id == R2.Id.sign_in ? "sign_in" : "user_info";
        DeepLinkHandler.handleDeepLink(getActivity(), "gynews://action?target=" + target);
    }

    @Override
    public boolean onItemClick(PageItem item) {
        DeepLinkHandler.handleDeepLink(getActivity(), "gynews://action?target=" + item.getId());
        return false;
    }
}
