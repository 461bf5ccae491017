/*
 * Holds one entry of the app list response, filled through the @JsonProperty setters; each setter
 * is named by the JSON key it takes, which does not always match the field it sets.
 */
package net.caltano.task.active;

import net.caltano.share.ShareInfo;
import net.caltano.json.JsonProperty;

public class AppInfo {
    private String id;
    private String title;
    private String url;
    private String reportUrl;
    private String icon;
    private String desc;
    private String pkg;
    private String deeplink;
    private String activeButton;
    private String installButton;
    /**
     * This is the required active time in milliseconds. When the response has no time key this
     * 30000 stays, and AppActiveFragment reports only once the elapsed time reaches it.
     */
    private int time = 30 * 1000;
    private ShareInfo shareInfo;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }

    public String getActiveButton() {
        return activeButton;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public int getTime() {
        return time;
    }

    /**
     * The key "active" carries the action label; AppViewHolder shows it only when it is not empty.
     */
    @JsonProperty("active")
    public void setActiveButton(String activeButton) {
        this.activeButton = activeButton;
    }

    @JsonProperty("deeplink")
    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    @JsonProperty("desc")
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * The key "logo" fills the icon address that AppViewHolder loads into its image.
     */
    @JsonProperty("logo")
    public void setIcon(String icon) {
        this.icon = icon;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("install")
    public void setInstallButton(String installButton) {
        this.installButton = installButton;
    }

    @JsonProperty("pkg")
    public void setPkgName(String pkgName) {
        pkg = pkgName;
    }

    @JsonProperty("report")
    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    @JsonProperty("share")
    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * The value is compared with elapsed milliseconds in AppActiveFragment, so it is taken in
     * milliseconds.
     */
    @JsonProperty("time")
    public void setTime(int time) {
        this.time = time;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("url")
    public void setUrl(String url) {
        this.url = url;
    }
}
