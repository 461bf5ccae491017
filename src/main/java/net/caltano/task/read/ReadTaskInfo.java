package net.caltano.task.read;

import android.text.TextUtils;

import net.caltano.json.JsonMapper;
import net.caltano.json.JsonProperty;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A read task: read count pages from url, for time ms in all, to earn points.
 */
public class ReadTaskInfo {
    private String id;
    private String title;
    private String desc;
    private String url;
    private String points;
    /**
     * Without "count" in the json, one page is needed.
     */
    private int count = 1;
    /**
     * Without "time" in the json, 30 s in all; the value is in ms.
     */
    private int time = 30 * 1000;
    private boolean finished;

    /**
     * The task a link's json gives, or null when there is none or it names no page.
     */
    public static ReadTaskInfo parse(String json) {
        // Null or empty json gives no task.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            ReadTaskInfo task = new ReadTaskInfo();
            new JsonMapper().fromJson(new JSONObject(json), task);
            // A task that names no page is dropped, since the reading page would have nothing to
            // load.
            return TextUtils.isEmpty(task.url) ? null : task;
        } catch (JSONException e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getPoints() {
        return points;
    }

    public int getCount() {
        return count;
    }

    public int getTime() {
        return time;
    }

    public boolean isFinished() {
        return finished;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("desc")
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @JsonProperty("url")
    public void setUrl(String url) {
        this.url = url;
    }

    @JsonProperty("points")
    public void setPoints(String points) {
        this.points = points;
    }

    @JsonProperty("count")
    public void setCount(int count) {
        this.count = count;
    }

    @JsonProperty("time")
    public void setTime(int time) {
        this.time = time;
    }

    @JsonProperty("finished")
    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
