package net.caltano.conf.alert;

import android.widget.Toast;

import net.caltano.json.JsonProperty;

/**
 * A toast sent by the server under "toast": its text, an optional "i_" drawable name shown behind
 * it, and Toast's LENGTH_SHORT or LENGTH_LONG.
 */
public class ToastInfo {
    private String text;
    private String icon;
    private int duration = Toast.LENGTH_SHORT;

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }

    public int getDuration() {
        return duration;
    }

    @JsonProperty("text")
    public void setText(String text) {
        this.text = text;
    }

    @JsonProperty("icon")
    public void setIcon(String icon) {
        this.icon = icon;
    }

    @JsonProperty("duration")
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
