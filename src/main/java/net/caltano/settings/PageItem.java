/*
 * Describes one settings entry, filled mostly by JSON setters: its type, texts, optional condition
 * and url, switch state and selection values. isVisible evaluates the condition through
 * DeepLinkHandler and, for urls not starting with gynews or http, asks whether anything can handle
 * them. Clicks go through invokeClickListener, and toggle flips the selected state only for switch
 * or radio items whose listener accepts the click.
 */
package net.caltano.settings;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.caltano.conf.deeplink.DeepLinkHandler;
import net.caltano.json.JsonProperty;
import net.caltano.util.IntentUtils;

public class PageItem {
    public final static int SPACE = 0x0;
    public final static int TITLE = 0x1;
    public final static int PAGE = 0x2;
    public final static int SWITCH = 0x3;
    public final static int RADIO = 0x4;
    /**
     * Names indexed by type code and matched by setType; entry 5, selection, has no matching
     * constant here.
     */
    public static final String[] TYPES = {"space", "title", "page", "switch", "radio", "selection"};
    private String id, title, value, icon, description;
    private String caseCondition, url, status;
    private int type = SPACE;
    private List<String> values;
    private boolean selected;
    private ItemClickListener listener;

    public PageItem() {

    }

    public PageItem(String id, int type, String title, String value, String description, ItemClickListener listener) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.value = value;
        this.description = description;
        this.listener = listener;
    }

    private String prefixScheme(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("://")) {
            url = "gynews" + url;
        }
        return url;
    }

    public String getId() {
        return id;
    }

    public String intentWithInt(int value) {
        // Appends the type and value as extra query parameters; for example, url a?x=1 with 3
        // gives a?x=1&type=int&value=3. The & separator fits a url that already has a query part.
        return url == null ? null : (url + "&type=int&value=" + value);
    }

    public String intentWithBool(boolean value) {
        return url == null ? null : (url + "&type=bool&value=" + value);
    }

    public void setClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public boolean isVisible(Context context) {
        boolean visible = true;
        if (!TextUtils.isEmpty(caseCondition)) {
            // An item with a condition is shown only when the deep-link handler returns RESULT_OK
            // for it.
            visible = DeepLinkHandler.handleDeepLink(context, caseCondition) == DeepLinkHandler.RESULT_OK;
        }
        if (visible && !TextUtils.isEmpty(url) && !url.startsWith("gynews") && !url.startsWith("http")) {
            // 该意图是否可处理
            visible = IntentUtils.canHandleUri(context, url);
        }
        return visible;
    }

    public int getType() {
        return type;
    }

    public boolean isSwitch() {
        return type == SWITCH || type == RADIO;
    }

    public boolean isSpace() {
        return type == SPACE;
    }

    public boolean isTitle() {
        return type == TITLE;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getValue() {
        return value;
    }

    public List<String> getValues() {
        return values;
    }

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSelected() {
        return selected;
    }

    public void toggle() {
        // The listener runs on every toggle. For switch and radio items, a false return keeps the
        // old state.
        if (invokeClickListener() && isSwitch()) {
            selected = !selected;
        }
    }

    public boolean invokeClickListener() {
        // Without a listener, a click counts as not handled, so toggle changes nothing.
        return listener != null && listener.onItemClick(this);
    }

    @JsonProperty("case")
    public void setCase(String caseCondition) {
        this.caseCondition = prefixScheme(caseCondition);
    }

    @JsonProperty("desc")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("icon")
    public void setIcon(String icon) {
        this.icon = icon;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("url")
    public void setIntent(String url) {
        this.url = prefixScheme(url);
    }

    @JsonProperty("Selected")
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @JsonProperty("status")
    public void setStatus(String status) {
        this.status = prefixScheme(status);
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("type")
    public void setType(String typeName) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(typeName)) {
                // Names are distinct, so at most one matches. An unknown name leaves the previous
                // type, which is SPACE by default.
                type = i;
            }
        }
    }

    @JsonProperty("value")
    public void setValue(String value) {
        this.value = value;
    }

    @JsonProperty("values")
    public void setValues(String selection) {
        // Each call appends one value rather than replacing the list; values stays null until the
        // first call.
        if (values == null) {
            values = new ArrayList<String>();
        }
        values.add(selection);
    }

    public interface ItemClickListener {
        boolean onItemClick(PageItem item);
    }
}
