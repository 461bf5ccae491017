/*
 * Carries the sign-in task state read from JSON: the button label, the total points, whether
 * today's reward is obtained, the current day index and the day list. Each "task" value is passed
 * to addDay, so days grows in the order the values are read. signInRequested does not come from
 * JSON. SignInTaskView sets it after it starts a sign-in.
 */
package net.caltano.task.sign_in;

import android.support.annotation.Keep;

import java.util.ArrayList;

import net.caltano.json.JsonProperty;
import net.caltano.task.TaskInfo;

public class SignInTaskInfo extends TaskInfo {

    @Keep
    public SignInTaskInfo() {
        super(0);
    }

    private boolean signInRequested = false;

    public void setSignInRequested(boolean signInRequested) {
        this.signInRequested = signInRequested;
    }

    private String label;

    private float points;

    private boolean obtained;

    /**
     * Index into days. SignInTaskView uses it as the progress bar value and to pick which day's
     * points the tip names.
     */
    private int current;

    private ArrayList<SignInDayItem> days = new ArrayList<>();

    public String getLabel() {
        return label;
    }

    public int getCurrent() {
        return current;
    }

    public float getPoints() {
        return points;
    }

    public boolean isObtained() {
        return obtained;
    }

    public ArrayList<SignInDayItem> getDays() {
        return days;
    }

    public boolean isSignInRequested() {
        return signInRequested;
    }

    @JsonProperty("current")
    public void setCurrent(int current) {
        this.current = current;
    }

    @JsonProperty("label")
    public void setLabel(String label) {
        this.label = label;
    }

    @JsonProperty("obtained")
    public void setObtained(boolean obtained) {
        this.obtained = obtained;
    }

    @JsonProperty("points")
    public void setPoints(float points) {
        this.points = points;
    }

    @JsonProperty("task")
    public void addDay(SignInDayItem item) {
        this.days.add(item);
    }
}
