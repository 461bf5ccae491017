/*
 * Shows a settings page in a RecyclerView: each PageItem's type picks a holder subclass, and
 * binding hands the item to that holder's bind. The page is swapped whole through setPageInfo,
 * which refreshes the entire list; with no page the list is empty.
 */
package net.caltano.ui.settings;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import net.caltano.settings.PageInfo;
import net.caltano.settings.PageItem;
import net.caltano.ui.settings.holder.DialogHolder;
import net.caltano.ui.settings.holder.RadioHolder;
import net.caltano.ui.settings.holder.SwitchHolder;
import net.caltano.ui.settings.holder.TitleHolder;
import net.caltano.ui.settings.holder.ValueHolder;
import net.caltano.util.ViewUtils;

public class SettingsAdapter extends RecyclerView.Adapter {

    private PageInfo pageInfo;

    @Override
    public int getItemCount() {
        return pageInfo == null ? 0 : pageInfo.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Only called for positions below getItemCount, so pageInfo is set whenever this runs.
        return pageInfo.getItem(position).getType();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSettingsHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder made by createSettingsHolder is a SettingsHolder, so this cast holds for
        // this adapter's holders.
        bindItem((SettingsHolder) viewHolder, position);
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
        notifyDataSetChanged();
    }

    public void bindItem(SettingsHolder viewHolder, int position) {
        viewHolder.bind(pageInfo.getItem(position));
    }

    // 按条目类型创建对应的 holder，未知类型按标题处理。
    public SettingsHolder createSettingsHolder(ViewGroup parent, int viewType) {
        // Example: type 3 gives a SwitchHolder, while type 7 falls to default and is drawn as a
        // plain title.
        switch (viewType) {
            case 2:
                return new ValueHolder(parent);
            case 3:
                return new SwitchHolder(parent);
            case 4:
                return new RadioHolder(parent);
            case 5:
                return new DialogHolder(parent);
            default:
                return new TitleHolder(parent);
        }
    }

    public static abstract class SettingsHolder extends RecyclerView.ViewHolder {

        public SettingsHolder(ViewGroup parent, int viewId) {
            // Each subclass passes its own layout id, which ViewUtils.inflateView turns into the
            // row view.
            super(ViewUtils.inflateView(parent, viewId));
        }

        public abstract void bind(PageItem item);
    }
}
