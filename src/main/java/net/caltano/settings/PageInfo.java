/*
 * Holds one settings page: its items in display order in a list, plus a map from item id to item
 * for lookup, kept in step by addItem and removeItem. Every added item gets this page as its click
 * listener. Clicks are logged and forwarded to the listener given at construction, or treated as
 * handled when there is none.
 */
package net.caltano.settings;

import android.support.annotation.Keep;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.caltano.json.JsonProperty;

public class PageInfo implements PageItem.ItemClickListener {
    private String id;
    private List<PageItem> items = new ArrayList<>();
    private Map<String, PageItem> itemMap = new LinkedHashMap<>();
    private PageItem.ItemClickListener listener;

    public PageInfo(PageItem.ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * No-argument constructor for JSON mapping; pages built this way have no outer listener, so
     * every click counts as handled.
     */
    @Keep
    public PageInfo() {

    }

    public String getId() {
        return id;
    }

    public PageInfo addPage(String id, String title, String value) {
        addItem(new PageItem(id, PageItem.PAGE, title, value, null, this));
        return this;
    }

    public PageInfo addSpace() {
        addItem(new PageItem());
        return this;
    }

    public PageItem getItem(int position) {
        return items.get(position);
    }

    public PageItem getItemById(String id) {
        return itemMap.get(id);
    }

    @Override
    public boolean onItemClick(PageItem item) {
        Log.d("PageInfo", "onItemClick=" + item.getId());
        return listener != null ? listener.onItemClick(item) : true;
    }

    @JsonProperty("items")
    public void addItem(PageItem item) {
        item.setClickListener(this);
        items.add(item);
        // Items that share an id, including the null id of spacers from addSpace, replace each
        // other in the map but all stay in the list.
        itemMap.put(item.getId(), item);
    }

    public void removeItem(PageItem pageItem) {
        items.remove(pageItem);
        itemMap.remove(pageItem.getId());
    }

    public boolean containsItem(String id) {
        return itemMap.containsKey(id);
    }

    public int getItemCount() {
        return items.size();
    }

    public void removeItemById(String id) {
        PageItem item = getItemById(id);
        if (item != null) {
            int position = items.indexOf(item);
            // When the item sits between two spacers, the spacer before it is removed too, so only
            // one gap remains; for example [space, A, space] becomes [space]. An item at the first
            // or last position skips this.
            if (position > 0 && (position + 1 < items.size()) && items.get(position - 1).isSpace()
                    && items.get(position + 1).isSpace()) {
                items.remove(position - 1);
            }
            removeItem(item);
        }
    }

    public void clear() {
        items.clear();
        itemMap.clear();
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }
}
