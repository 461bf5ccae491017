package net.caltano.share;

import net.caltano.account.AccountContext;
import net.caltano.account.points.EarningsStats;
import net.caltano.json.JsonProperty;

/**
 * Something the user can share: its id, the article or ad it belongs to, the channel (type), the
 * link, title and picture. While its share is reported it listens for the points that follow, once.
 */
public class ShareInfo implements AccountContext.PointsListener {
    /**
     * With a null or empty id the share is not reported.
     */
    private String id;
    private String type;
    private String aid;
    private String url;
    private String title;
    /**
     * Filled from json "icon" and read through getImageUrl.
     */
    private String icon;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getAid() {
        return aid;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return icon;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("aid")
    public void setAid(String aid) {
        this.aid = aid;
    }

    @JsonProperty("url")
    public void setUrl(String url) {
        this.url = url;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("icon")
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Removes itself on the first points change, so one reported share hears of its points once.
     */
    @Override
    public void onPointsChanged(EarningsStats earningsStats) {
        AccountContext.getInstance(null).removePointsListener(this);
    }
}
