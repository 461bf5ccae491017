/*
 * Shows PkgCacheInfo entries in a list, one InstalledAppHolder per row.
 */
package net.caltano.task.download;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;

public class InstalledAppAdapter extends RecyclerView.Adapter {

    private ArrayList<PkgCacheInfo> apps = new ArrayList<>();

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
        bindItem((InstalledAppHolder) holder, position);
    }

    public void bindItem(InstalledAppHolder holder, int position) {
        holder.bind(apps.get(position));
    }

    /**
     * PkgCacheInfo equals by file path, so an archive found again by a new file scan is skipped.
     */
    public void addApp(PkgCacheInfo app) {
        // Nothing is notified here, so entries must be added before the adapter is attached, as
        // CacheFragment does, or be followed by a notify call.
        if (!apps.contains(app)) {
            apps.add(app);
        }
    }

    public InstalledAppHolder createItemHolder(ViewGroup parent, int type) {
        return new InstalledAppHolder(parent);
    }
}
