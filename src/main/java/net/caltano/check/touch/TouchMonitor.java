package net.caltano.check.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Watches the touches the app gets, to tell a person from a script: a script taps the same spot
 * with no pressure and no movement.
 */
public class TouchMonitor {
    private static TouchMonitor instance;
    private int taps;
    private int scriptedTaps;
    private float downX;
    private float downY;
    private boolean moved;

    /**
     * The context is not used; one monitor serves the whole app.
     */
    public static synchronized TouchMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new TouchMonitor();
        }
        return instance;
    }

    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once any move leaves the down point, moved stays true until the next down.
                moved |= event.getX() != downX || event.getY() != downY;
                break;
            case MotionEvent.ACTION_UP:
                taps++;
                // Scripted only with no movement and zero pressure together; either alone counts
                // as a person.
                if (!moved && event.getPressure() == 0f) {
                    scriptedTaps++;
                }
                break;
            default:
                break;
        }
        // False, so the touch still reaches the view's own handling.
        return false;
    }

    /**
     * The share of taps that looked scripted, 0 to 1.
     */
    public float getScriptedRate() {
        return taps == 0 ? 0f : (float) scriptedTaps / taps;
    }
}
