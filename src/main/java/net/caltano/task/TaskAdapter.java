/*
 * Feeds the task list. It fetches task JSON from the server, lets JsonMapper call the annotated
 * add methods to fill the task list, sorts the list by index and redraws. Each task's type picks
 * its view holder, and task item views share one expand helper that reapplies their expanded state
 * by position.
 */
package net.caltano.task;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.caltano.account.AccountContext;
import net.caltano.json.JsonMapper;
import net.caltano.json.JsonProperty;
import net.caltano.task.banner.TabBannerHolder;
import net.caltano.task.banner.TabBannerInfo;
import net.caltano.task.box.BoxTaskInfo;
import net.caltano.task.box.BoxTaskView;
import net.caltano.task.list.TaskItemInfo;
import net.caltano.task.list.TaskItemView;
import net.caltano.task.sign_in.SignInTaskInfo;
import net.caltano.task.sign_in.SignInTaskView;
import net.caltano.ui.animation.ExpandAnimations;

import org.json.JSONObject;

public class TaskAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<TaskInfo> tasks = new ArrayList<>();
    private long lastRefresh;
    /**
     * Shared by all TaskItemView holders, so expand state follows the adapter position rather than
     * the recycled holder.
     */
    ExpandAnimations.ExpandHelper<TaskItemView> binder = new ExpandAnimations.ExpandHelper<>();

    public TaskAdapter(Context context) {
        this.context = context.getApplicationContext();
        loadTasks();
    }

    private void loadTasks() {
        AccountContext.getInstance(context).ajax("https://i.tasks.example/task/", new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (json != null) {
                    JsonMapper mapper = new JsonMapper();
                    // The list is cleared only when a JSON body arrives, so a failed request keeps
                    // the old tasks on screen.
                    tasks.clear();
                    mapper.fromJson(json, TaskAdapter.this);
                    sortTasks();
                    notifyDataSetChanged();
                }
            }
        });
    }

    private void sortTasks() {
        Collections.sort(tasks, new Comparator<TaskInfo>() {
            @Override
            public int compare(TaskInfo lhs, TaskInfo rhs) {
                // Sorts by ascending index. Collections.sort is stable, so tasks with equal
                // indexes keep their JSON order.
                return lhs.getIndex() - rhs.getIndex();
            }
        });
        Log.d("TaskAdapter", "orderTasks");
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type code from TaskInfo doubles as the RecyclerView view type that createTaskHolder
        // switches on.
        return tasks.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTaskHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createTaskHolder, which only builds TaskHolder subclasses.
        bindItem((TaskHolder) holder, position);
    }

    public void bindItem(TaskHolder holder, int position) {
        holder.bind(tasks.get(position));
        if (holder instanceof TaskItemView) {
            // Only task item views take part in expand state; the other holders are just bound.
            binder.applyState((TaskItemView) holder, position);
        }
    }

    @JsonProperty("task")
    public void addTask(TaskItemInfo taskInfo) {
        // Only plain task items are filtered by visibility; banners, boxes and sign-ins are always
        // added.
        if (taskInfo.isVisible(context)) {
            tasks.add(taskInfo);
        }
    }

    public TaskHolder createTaskHolder(ViewGroup parent, int viewType) {
        TaskHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new SignInTaskView(parent);
                break;
            case 1:
                holder = new TabBannerHolder(parent);
                break;
            case 2:
            // Types 2 and 3 share the TaskItemView holder and the expand helper.
            case 3:
                holder = new TaskItemView(parent, binder);
                break;
            case 4:
                holder = new BoxTaskView(parent);
                break;
        }
        return holder;
    }

    public void refresh() {
        // Reloads at most once per 2000 ms, unless the first task is a sign-in that has requested a
        // sign-in.
        if (lastRefresh + 2000L < System.currentTimeMillis() || (!tasks.isEmpty() && tasks.get(0) instanceof SignInTaskInfo && ((SignInTaskInfo) tasks.get(0)).isSignInRequested())) {
            // The timestamp is taken before the request, so the two-second window counts from when
            // loading started.
            lastRefresh = System.currentTimeMillis();
            loadTasks();
        }
    }

    @JsonProperty("banner")
    public void addBanner(TabBannerInfo bannerInfo) {
        tasks.add(bannerInfo);
    }

    @JsonProperty("box")
    public void addBox(BoxTaskInfo boxTaskInfo) {
        tasks.add(boxTaskInfo);
    }

    @JsonProperty("time")
    public void setLastUpdate(long time) {
    }

    @JsonProperty("sign_in")
    public void addSignIn(SignInTaskInfo signInTaskInfo) {
        tasks.add(signInTaskInfo);
    }
}
