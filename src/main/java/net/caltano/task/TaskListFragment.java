/*
 * Shows tasks in a vertical list. The adapter starts loading when it is created, once the view
 * exists, and each resume asks it to refresh.
 */
package net.caltano.task;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.caltano.news.R2;
import net.caltano.ui.BaseFragment;

public class TaskListFragment extends BaseFragment {

    private TaskAdapter adapter;

    public TaskListFragment() {
        setLayoutId(R2.Layout.fragment_task);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        adapter = new TaskAdapter(context);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R2.Id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新数据
        if (adapter != null) {
            // On the first resume lastRefresh is still 0, so this loads again right after the
            // constructor's load.
            adapter.refresh();
        }
    }
}
