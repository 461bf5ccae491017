package net.caltano.user.points;

import net.caltano.user.points.store.history.ExchangeHistoryFragment;

/**
 * The user's points records, newest first: what each credit or debit was for, when, and how many
 * points. The same list as the exchange history, from /points/history/.
 */
public class PointsHistoryFragment extends ExchangeHistoryFragment {

    /**
     * Same list and record layout as the exchange history. Only the title and the URL differ.
     */
    public PointsHistoryFragment() {
        super("金币明细", "https://i.appserver.example/points/history/");
    }
}
