/*
 * Screen listing share tasks. onViewCreated builds a HistoryAdapter, which loads its own data, and
 * shows it in a vertical list. Leaving through popBackStack first asks the account to fetch
 * points.
 */
package net.caltano.task.sharehistory;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import net.caltano.account.AccountContext;
import net.caltano.news.R2;
import net.caltano.ui.TitleBarFragment;

public class InviteHistoryFragment extends TitleBarFragment {

    private HistoryAdapter adapter;

    public InviteHistoryFragment() {
        setTitle("");
        setLayoutId(R2.Layout.fragment_status_bar_list);
    }

    @Override
    public boolean popBackStack() {
        // Passing null means no listener receives the fetched points here.
        AccountContext.getInstance(getActivity()).fetchPoints(null);
        return super.popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        // A new adapter is made each time the view is created, so every rebuild requests the list
        // again.
        adapter = new HistoryAdapter(context);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R2.Id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        Log.d("InviteHistoryFragment", "new instance");
    }
}
