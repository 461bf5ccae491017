/*
 * Extends ShareInfo with the display texts for one share task row. The annotated setters take the
 * button, label, points, status_points, status_reader, status_share and label_type keys from the
 * server's JSON, and HistoryItemHolder reads them through the getters. The type, aid, image URL
 * and share URL come from ShareInfo. HistoryAdapter filters on the type, and HistoryItemHolder
 * uses the aid for the share request.
 */
package net.caltano.task.sharehistory;

import net.caltano.share.ShareInfo;
import net.caltano.json.JsonProperty;

public class TaskShareItem extends ShareInfo {

    /**
     * Kept as text and shown as the row's description line.
     */
    private String points;
    private String label;
    private String readerStatus;
    private String pointsStatus;
    private String shareStatus;
    private String buttonLabel;
    private String typeLabel;


    public String getPoints() {
        return points;
    }

    public String getLabel() {
        return label;
    }

    public String getReaderStatus() {
        return readerStatus;
    }

    public String getPointsStatus() {
        return pointsStatus;
    }

    public String getShareStatus() {
        return shareStatus;
    }

    public String getButtonLabel() {
        return buttonLabel;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    /**
     * The JSON key "button" supplies the share button's caption.
     */
    @JsonProperty("button")
    public void setButtonLabel(String buttonLabel) {
        this.buttonLabel = buttonLabel;
    }

    @JsonProperty("label")
    public void setLabel(String label) {
        this.label = label;
    }

    @JsonProperty("points")
    public void setPoints(String points) {
        this.points = points;
    }

    @JsonProperty("status_points")
    public void setPointsStatus(String pointsStatus) {
        this.pointsStatus = pointsStatus;
    }

    @JsonProperty("status_reader")
    public void setReaderStatus(String readerStatus) {
        this.readerStatus = readerStatus;
    }

    @JsonProperty("status_share")
    public void setShareStatus(String shareStatus) {
        this.shareStatus = shareStatus;
    }

    /**
     * Comes from "label_type" and is shown in the row's type view.
     */
    @JsonProperty("label_type")
    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }
}
