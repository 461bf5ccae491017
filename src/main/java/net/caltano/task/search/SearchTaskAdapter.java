/*
 * Feeds search tasks to a RecyclerView using one row type, SearchTaskHolder. It also serves as the
 * JSON mapping target, receiving each "info" element through addTask. Callers clear it and notify
 * it around a load themselves.
 */
package net.caltano.task.search;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.caltano.json.JsonProperty;
import net.caltano.news.R2;

public class SearchTaskAdapter extends RecyclerView.Adapter {

    private List<SearchTask> tasks = new ArrayList<>();


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return tasks != null ? tasks.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever returns a SearchTaskHolder.
        bindTask((SearchTaskHolder) holder, position);
    }

    public void bindTask(SearchTaskHolder holder, int position) {
        holder.bind(tasks.get(position));
    }

    /**
     * Only appends and does not notify the view; callers must call clearTasks before a load and
     * notifyDataSetChanged after it.
     */
    @JsonProperty("info")
    public void addTask(SearchTask task) {
        tasks.add(task);
        Log.d("SearchTaskAdapter", "addTask");
    }

    public SearchTaskHolder createHolder(ViewGroup parent, int viewType) {
        return new SearchTaskHolder(parent, R2.Layout.item_search);
    }

    /**
     * Also does not notify, so the grid keeps stale rows until the caller notifies.
     */
    public void clearTasks() {
        tasks.clear();
    }
}
