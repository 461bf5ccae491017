/*
 * Plain data for one reward task, filled by setters annotated with the list reply's JSON keys.
 * Identity rests on the id alone: equals and hashCode both use it, so two tasks with equal ids, or
 * both with null ids, are equal. RewardAdapter.addTask relies on this to skip tasks it already
 * holds.
 */
package net.caltano.task.reward;

import android.text.TextUtils;

import net.caltano.json.JsonProperty;

public class RewardTask {
    private String id;
    private String brand;
    private String icon;
    private String title;
    private String points;
    private String label;
    /**
     * Comes from the reply, and RewardHolder also sets it after an ad click so the row stops
     * offering the task.
     */
    private boolean finished;
    /**
     * When true, RewardHolder starts loading the ad as soon as the row is bound.
     */
    private boolean autoOpen;

    public String getId() {
        return id;
    }

    public String getBrand() {
        return brand;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getPoints() {
        return points;
    }

    public String getLabel() {
        return label;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isAutoOpen() {
        return autoOpen;
    }

    /**
     * The same id is the same task, so a reloaded list matches the rows already added.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof RewardTask && TextUtils.equals(id, ((RewardTask) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and a null id hashes to 0, the same for
        // every task without an id.
        return id == null ? 0 : id.hashCode();
    }

    @JsonProperty("open")
    public void setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
    }

    @JsonProperty("brand")
    public void setBrand(String brand) {
        this.brand = brand;
    }

    @JsonProperty("finished")
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    @JsonProperty("icon")
    public void setIcon(String icon) {
        this.icon = icon;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("label")
    public void setLabel(String label) {
        this.label = label;
    }

    @JsonProperty("points")
    public void setPoints(String points) {
        this.points = points;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }
}
