/*
 * Holds the app entries parsed from the list response and shows each through an AppViewHolder;
 * entries arrive one by one through addApp while the JSON is mapped.
 */
package net.caltano.task.active;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.caltano.json.JsonProperty;
import net.caltano.util.IntentUtils;

public class AppCacheAdapter extends RecyclerView.Adapter {

    private ArrayList<AppInfo> apps = new ArrayList<>();
    private Context appContext;

    public AppCacheAdapter(Context context) {
        // Only the application context is kept, so the adapter does not hold on to the activity it
        // was made with.
        appContext = context.getApplicationContext();
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AppViewHolder) holder, position);
    }

    public void bindItem(AppViewHolder holder, int position) {
        holder.bind(apps.get(position));
    }

    @JsonProperty("apps")
    public void addApp(AppInfo app) {
        // An entry is kept only if it is not already in the list and IntentUtils.canHandleUri
        // accepts its deep link for this context.
        if (!apps.contains(app) && IntentUtils.canHandleUri(appContext, app.getDeeplink())) {
            apps.add(app);
        }
    }

    public AppViewHolder createItemHolder(ViewGroup parent, int type) {
        return new AppViewHolder(parent);
    }
}
