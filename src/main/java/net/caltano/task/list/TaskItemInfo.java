package net.caltano.task.list;

import net.caltano.json.JsonProperty;
import net.caltano.task.TaskInfo;

/**
 * A task of the task list: what to do, what it earns, and the link that opens its screen.
 */
public class TaskItemInfo extends TaskInfo {
    private String title;
    private String desc;
    /**
     * A string, shown as it comes.
     */
    private String points;
    private String button;
    /**
     * Handed to DeepLinkHandler when the button is tapped.
     */
    private String link;
    /**
     * A finished task keeps its row but its button is disabled.
     */
    private boolean finished;

    public TaskItemInfo() {
        // Each subclass passes its own value to TaskInfo; BoxTaskInfo passes 4.
        super(2);
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPoints() {
        return points;
    }

    public String getButton() {
        return button;
    }

    public String getLink() {
        return link;
    }

    public boolean isFinished() {
        return finished;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("desc")
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @JsonProperty("points")
    public void setPoints(String points) {
        this.points = points;
    }

    @JsonProperty("button")
    public void setButton(String button) {
        this.button = button;
    }

    @JsonProperty("link")
    public void setLink(String link) {
        this.link = link;
    }

    @JsonProperty("finished")
    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
