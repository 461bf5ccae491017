/*
 * Shows one settings page chosen by key: the page is fetched from SettingsManager, filtered to the
 * items visible in the current activity, stripped of section titles that head nothing, and handed
 * to a SettingsAdapter. The key can arrive before or after the view exists: onCreateView loads
 * with the key it has, and setPageKey reloads once the fragment is attached. refreshSelection
 * re-reads switch states through deep links and redraws only when one changed.
 */
package net.caltano.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.caltano.conf.deeplink.DeepLinkHandler;
import net.caltano.news.R;
import net.caltano.settings.PageInfo;
import net.caltano.settings.PageItem;
import net.caltano.settings.SettingsManager;
import net.caltano.ui.BaseFragment;

public class SettingsListFragment extends BaseFragment implements PageItem.ItemClickListener {

    private SettingsAdapter adapter;
    private String pageKey;
    protected PageInfo pageInfo;

    /**
     * The page as SettingsManager gives it; pageInfo is the filtered copy the list shows.
     */
    private PageInfo rootPageInfo;

    public SettingsListFragment() {
        setLayoutId(R.layout.fragment_news_list);
    }

    protected void loadItems() {
        if (rootPageInfo != null) {
            FragmentActivity activity = getActivity();
            // Rebuilt from the root page on each load, so an item hidden earlier can reappear once
            // it reports visible.
            pageInfo = new PageInfo(this);
            for(int i=0; i < rootPageInfo.getItemCount(); i++) {
                PageItem item = rootPageInfo.getItem(i);
                if (item.isVisible(activity)) {
                    pageInfo.addItem(item);
                }
            }
            // 最后一个部件是 title，或者相邻两个部件都是 title，就去除。
            for(int i=0; i < pageInfo.getItemCount(); i++) {
                PageItem item = pageInfo.getItem(i);
                // The item count is read on every pass because removeItem shortens the list during
                // the loop; the item that moves into place i is looked at next.
                if (item.isTitle() && (i == pageInfo.getItemCount() -1 || pageInfo.getItem(i + 1).isTitle())) {
                    // Example: [T1, T2, A, T3] removes T1 because T2 follows, keeps T2 before A,
                    // then removes T3 as the last item, leaving [T2, A].
                    pageInfo.removeItem(item);
                    i--;
                }
            }
            adapter.setPageInfo(pageInfo);
        }
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  super.onCreateView(inflater, container, savedInstanceState);
        Context context = view.getContext();
        // If this finds no page, loadItems does nothing and the list stays empty until setPageKey
        // loads one.
        rootPageInfo = SettingsManager.getInstance(context).getPage(getPageKey());

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter must exist before loadItems, which hands it the filtered page.
        adapter = new SettingsAdapter();
        loadItems();
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public boolean onItemClick(PageItem item) {
        return true;
    }

    public String getPageKey() {
        return pageKey;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
        // Before attachment only the key is stored; onCreateView uses it later.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            rootPageInfo = SettingsManager.getInstance(activity).getPage(getPageKey());
            loadItems();
            // support-v4 r7 resumes a fragment of a layout before its page is set: read the values now.
            refreshSelection();
        }
    }

    @Override
    public void refreshSelection() {
        super.refreshSelection();
        if (pageInfo != null) {
            FragmentActivity activity = getActivity();
            // Set when any switch changed, so the whole list is redrawn at most once.
            boolean needRefresh = false;
            for (int i = 0; i < pageInfo.getItemCount(); i++) {
                PageItem item = pageInfo.getItem(i);
                String intentUrl = item.getStatus();
                // Only switch items with a status link are checked; the link's result decides
                // whether the switch shows selected.
                if (!TextUtils.isEmpty(intentUrl) && item.isSwitch()) {
                    boolean selected = DeepLinkHandler.handleDeepLink(activity, intentUrl) == DeepLinkHandler.RESULT_OK; // -1 表示选中
                    if (selected != item.isSelected()) {
                        item.setSelected(selected);
                        needRefresh = true;
                    }
                }
            }
            if (needRefresh) {
                refreshList();
            }
        }
    }
}
