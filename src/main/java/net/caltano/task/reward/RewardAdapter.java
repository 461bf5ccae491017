/*
 * Lists reward tasks with one RewardHolder per task. Tasks are added through addTask, which skips
 * repeats, and the caller is responsible for notifying the change afterwards.
 */
package net.caltano.task.reward;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RewardAdapter extends RecyclerView.Adapter {
    private ArrayList<RewardTask> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RewardHolder) holder, position);
    }

    /**
     * Cast-free entry for binding, reading the task at the same position the list reports.
     */
    public void bindItem(RewardHolder holder, int position) {
        holder.bind(items.get(position));
    }

    /**
     * contains uses RewardTask.equals, which compares ids, so a task with an id already in the
     * list is ignored and the earlier one is kept.
     */
    public void addTask(RewardTask task) {
        if (!items.contains(task)) // 防止重复添加
            items.add(task);
    }

    /**
     * viewType is ignored, because every row uses the same holder.
     */
    public RewardHolder createHolder(ViewGroup parent, int viewType) {
        return new RewardHolder(parent);
    }
}
