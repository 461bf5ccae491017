package net.caltano.task.box;

import net.caltano.json.JsonProperty;
import net.caltano.task.TaskInfo;

/**
 * The treasure box: opened now and then for points; ready tells whether it can be opened now.
 */
public class BoxTaskInfo extends TaskInfo {
    private String title;
    private String desc;
    private String label;
    /**
     * False until the json sets it, and the card's button stays disabled while it is false.
     */
    private boolean ready;

    public BoxTaskInfo() {
        // Each subclass passes its own value to TaskInfo; TaskItemInfo passes 2.
        super(4);
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLabel() {
        return label;
    }

    public boolean isReady() {
        return ready;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("desc")
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @JsonProperty("label")
    public void setLabel(String label) {
        this.label = label;
    }

    @JsonProperty("ready")
    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
