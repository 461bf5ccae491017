/*
 * Holds one search task, filled from JSON through the @JsonProperty setters. The selected flag is
 * not mapped; the list UI sets it to mark a task as tapped. The timeout is in milliseconds,
 * default 12000, and cookies default to enabled when JSON omits them.
 */
package net.caltano.task.search;

import net.caltano.json.JsonProperty;

public class SearchTask {
    private String url;
    private String keyword;
    private String clickUrl;
    private String agent;
    /**
     * Set by JSON or by SearchTaskFragment once the user has stayed on the page longer than the
     * timeout.
     */
    private boolean finished;
    private float points;

    /**
     * Compared in SearchTaskFragment.popBackStack against elapsed milliseconds; the JSON key
     * "time" overrides it.
     */
    private int timeout = 12000;
    private boolean cookieEnabled = true;
    /**
     * Not mapped from JSON; it survives row recycling because it lives on the task, not the view.
     */
    private boolean selected;

    public String getUrl() {
        return url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getTimeout() {
        return timeout;
    }


    public String getClickUrl() {
        return clickUrl;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isCookieEnabled() {
        return cookieEnabled;
    }

    public String getAgent() {
        return agent;
    }

    @JsonProperty("agent")
    public void setAgent(String agent) {
        this.agent = agent;
    }

    /**
     * The JSON key "click" is stored as clickUrl, read through getClickUrl.
     */
    @JsonProperty("click")
    public void setClick(String click) {
        this.clickUrl = click;
    }

    @JsonProperty("cookie")
    public void setCookieEnabled(boolean cookieEnabled) {
        this.cookieEnabled = cookieEnabled;
    }

    @JsonProperty("finished")
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    @JsonProperty("keyword")
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @JsonProperty("points")
    public void setPoints(float points) {
        this.points = points;
    }

    /**
     * The JSON "time" value must be in milliseconds, since it is compared directly with elapsed
     * milliseconds.
     */
    @JsonProperty("time")
    public void setTime(int timeout) {
        this.timeout = timeout;
    }

    @JsonProperty("url")
    public void setUrl(String url) {
        this.url = url;
    }
}
