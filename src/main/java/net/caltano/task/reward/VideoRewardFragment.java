/*
 * Title-bar screen listing video reward tasks. The adapter is created in the constructor, so it
 * lives as long as the fragment and outlives each view. Each time the view is created, the adapter
 * is attached and the task list is requested. The reply's "task" entries reach the adapter through
 * addTask, which skips tasks it already holds. On back, the account is asked to fetch points
 * before normal back handling runs.
 */
package net.caltano.task.reward;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.selledex.ads.AdsUtils;

import net.caltano.account.AccountContext;
import net.caltano.json.JsonMapper;
import net.caltano.json.JsonProperty;
import net.caltano.news.R2;
import net.caltano.ui.TitleBarFragment;

import org.json.JSONObject;

public class VideoRewardFragment extends TitleBarFragment {

    private RewardAdapter adapter;

    public VideoRewardFragment() {
        adapter = new RewardAdapter();
        setTitle("看视频赚金币");
        setLayoutId(R2.Layout.fragment_list);
    }

    private void loadList(Context context) {
        AccountContext ac = AccountContext.getInstance(context);
        // The ad utilities get the account's uid before the list request goes out.
        AdsUtils.setUid(ac.getUid());
        ac.ajax("https://task.service.example/reward/list/", new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                JsonMapper mapper = new JsonMapper();
                if (object != null) {
                    // Mapping passes each "task" entry to addTask, so a repeated load only adds
                    // tasks with new ids.
                    mapper.fromJson(object, VideoRewardFragment.this);
                }
                // The refresh runs even for a null reply, so the list redraws with whatever tasks
                // are already held.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @JsonProperty("task")
    public void addTask(RewardTask task) {
        adapter.addTask(task);
    }

    @Override
    public boolean onBackPressed() {
        // Points are requested again, with no callback, each time the user backs out of this
        // screen.
        AccountContext.getInstance(getActivity()).fetchPoints(null);
        return super.onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R2.Id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // The activity, not the view, supplies the context for the account and the request.
        loadList(getActivity());
    }
}
