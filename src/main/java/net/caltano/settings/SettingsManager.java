/*
 * Lazily built singleton that loads every settings page from the settings.json asset once, on
 * first access, and keeps the pages by id in load order.
 */
package net.caltano.settings;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import net.caltano.json.JsonMapper;
import net.caltano.json.JsonProperty;

public class SettingsManager {
    private static SettingsManager instance;
    private Map<String, PageInfo> pages = new LinkedHashMap<>();

    private SettingsManager(Context context) {
        JsonMapper mapper = new JsonMapper(context);
        mapper.loadFromAssets("settings.json", this);
    }

    public static SettingsManager getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsManager(context);
        }
        return instance;
    }

    public PageInfo getPage(String id) {
        return pages.get(id);
    }

    @JsonProperty("page")
    public void addPageInfo(PageInfo pageInfo) {
        // A later page with the same id replaces the earlier one but keeps that id's original map
        // position.
        pages.put(pageInfo.getId(), pageInfo);
    }
}
