package net.caltano.task.read;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;

import net.caltano.account.AccountContext;
import net.caltano.json.JsonMapper;
import net.caltano.json.JsonProperty;
import net.caltano.news.R2;
import net.caltano.news.nav.NewsCache;
import net.caltano.ui.TitleBarFragment;
import net.caltano.util.ViewUtils;

import org.json.JSONObject;

/**
 * The read tasks of the day; one not done yet opens its page. Shown again, the list reloads.
 */
public class ReadTaskListFragment extends TitleBarFragment {
    /**
     * Field initializer, so the adapter and its tasks outlive the fragment's view.
     */
    private final ReadTaskAdapter adapter = new ReadTaskAdapter();

    public ReadTaskListFragment() {
        setTitle("阅读赚金币");
        setLayoutId(R2.Layout.fragment_list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = (RecyclerView) view.findViewById(R2.Id.list);
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        list.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        String url = "https://task.service.example/read/list/";
        // Runs on every resume, so coming back from a task page shows its new state.
        AccountContext.getInstance(getActivity()).ajax(url, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                // A failed request leaves the old list as it is.
                if (object != null) {
                    // Cleared first because addReadTask only appends; without it every reload
                    // would repeat the tasks.
                    adapter.tasks.clear();
                    // Each "task" entry in the reply goes to addReadTask, in order.
                    new JsonMapper().fromJson(object, ReadTaskListFragment.this);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Appends only; the caller notifies the adapter once all tasks are added.
     */
    @JsonProperty("task")
    public void addReadTask(ReadTaskInfo task) {
        adapter.tasks.add(task);
    }

    static class ReadTaskAdapter extends RecyclerView.Adapter<ReadTaskHolder> {
        final ArrayList<ReadTaskInfo> tasks = new ArrayList<>();

        @Override
        public ReadTaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ReadTaskHolder(parent);
        }

        @Override
        public void onBindViewHolder(ReadTaskHolder holder, int position) {
            holder.bind(tasks.get(position));
        }

        @Override
        public int getItemCount() {
            return tasks.size();
        }
    }

    static class ReadTaskHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView titleView;
        private final TextView tipsView;
        private final TextView statusView;
        private ReadTaskInfo task;

        ReadTaskHolder(ViewGroup parent) {
            super(ViewUtils.inflateView(parent, R2.Layout.item_read));
            titleView = (TextView) itemView.findViewById(R2.Id.title);
            tipsView = (TextView) itemView.findViewById(R2.Id.read_tips);
            statusView = (TextView) itemView.findViewById(R2.Id.read_status);
            itemView.setOnClickListener(this);
        }

        void bind(ReadTaskInfo task) {
            this.task = task;
            titleView.setText(task.getTitle());
            tipsView.setText(task.getDesc());
            // A finished task shows "已完成" instead of its points, and its status is disabled.
            statusView.setText(task.isFinished() ? "已完成" : task.getPoints());
            statusView.setEnabled(!task.isFinished());
        }

        @Override
        public void onClick(View v) {
            // A finished task does nothing when tapped.
            if (!task.isFinished()) {
                NewsCache.forward(ReadTaskFragment.newInstance(task));
            }
        }
    }
}
