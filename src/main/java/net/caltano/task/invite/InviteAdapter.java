/*
 * Shows the available invite methods in a grid. A JSON mapper fills the list through
 * addInviteTypeInfo, createItemHolder builds each cell and bindItem fills it. The first two
 * positions get view type 0 with the full item layout, and later positions get type 1 with the
 * smaller layout.
 */
package net.caltano.task.invite;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.caltano.json.JsonProperty;
import net.caltano.news.R2;

/**
 * 邀请列表
 */
public class InviteAdapter extends RecyclerView.Adapter {

    /**
     * Grows only through addInviteTypeInfo, in the order the mapper delivers entries.
     */
    private ArrayList<InviteTypeInfo> items = new ArrayList<>();

    public InviteAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder builds every holder this adapter hands out.
        bindItem((InviteItemHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindItem(InviteItemHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 give type 0. These match the two cells that InviteFragment's span
        // lookup makes two columns wide.
        return position < 2 ? 0 : 1;
    }

    @JsonProperty("invite")
    public void addInviteTypeInfo(InviteTypeInfo info) {
        items.add(info);
    }

    public InviteItemHolder createItemHolder(ViewGroup parent, int viewType) {
        int layoutId = viewType == 0 ? R2.Layout.item_invite : R2.Layout.item_invite_min;
        return new InviteItemHolder(parent, layoutId);
    }
}
