package net.caltano.user.points;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.caltano.account.AccountContext;
import net.caltano.account.points.EarningsStats;
import net.caltano.news.R;
import net.caltano.news.R2;
import net.caltano.ui.TitleBarFragment;

import org.json.JSONObject;

/**
 * The user's points: the balance, what was earned today and in all, and what a read earns. Shows
 * the last known figures at once and asks the server (/points/) for new ones.
 */
public class PointsFragment extends TitleBarFragment implements AccountContext.ResultListener {
    private TextView pointsView;
    private TextView earningsView;
    private TextView cpmView;

    public PointsFragment() {
        setTitle("我的金币");
        setLayoutId(R.layout.fragment_points);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pointsView = (TextView) view.findViewById(R2.Id.points);
        earningsView = (TextView) view.findViewById(R2.Id.desc);
        cpmView = (TextView) view.findViewById(R2.Id.tips);
        AccountContext account = AccountContext.getInstance(getActivity());
        // Cached figures are shown first, so the page is filled before the request returns.
        showPoints(account.getPoints());
        // The result listener rereads the points from the account, not from the response.
        account.fetchPoints(this);
    }

    /**
     * The balance uses toCoinNumber, while the other figures use toCoinString with their labels.
     */
    private void showPoints(EarningsStats points) {
        pointsView.setText(EarningsStats.toCoinNumber(points.getUsable()));
        earningsView.setText("今日收益 " + EarningsStats.toCoinString(points.getToday())
                + "\n累计收益 " + EarningsStats.toCoinString(points.getTotal()));
        cpmView.setText("阅读一篇文章可得 " + EarningsStats.toCoinString(points.getCpm()));
    }

    @Override
    public void onResult(int error, String msg, JSONObject action) {
        // The answer can come after the view is destroyed, when the text views belong to a dead
        // layout.
        if (getView() == null) {
            return;
        }
        // Errors are toasted, but the figures are still redrawn from whatever the account now
        // holds.
        if (error != 0) {
            showToast(msg);
        }
        showPoints(AccountContext.getInstance(getActivity()).getPoints());
    }
}
