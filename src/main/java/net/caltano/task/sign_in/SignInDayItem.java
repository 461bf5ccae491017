/*
 * Holds one day of the sign-in track as read from JSON. Each @JsonProperty setter takes the key of
 * the same name, except that bg goes to background. When the JSON omits them, selected and enabled
 * stay false and points stays 0.
 */
package net.caltano.task.sign_in;

import net.caltano.json.JsonProperty;

public class SignInDayItem {

    private String title;

    /**
     * A float, so fractional coin amounts are kept. EarningsStats formats the value for display.
     */
    private float points;

    private boolean selected = false;

    private String background;

    private boolean enabled = false;

    public String getTitle() {
        return title;
    }

    public float getPoints() {
        return points;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @JsonProperty("bg")
    public void setBackground(String background) {
        this.background = background;
    }

    @JsonProperty("enabled")
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @JsonProperty("points")
    public void setPoints(float points) {
        this.points = points;
    }

    @JsonProperty("selected")
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }
}
