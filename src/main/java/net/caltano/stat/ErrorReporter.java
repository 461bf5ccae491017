package net.caltano.stat;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

/**
 * Records errors and events of the app in the log: exceptions, named events with their arguments,
 * and the resume and pause of each screen.
 */
public class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    public static void report(Throwable e) {
        Log.e(TAG, "error", e);
    }

    /**
     * Args are joined by commas, e.g. ("resume", "Main") logs "resume:Main"; no args leave
     * "resume:".
     */
    public static void report(String event, String... args) {
        Log.i(TAG, event + ":" + TextUtils.join(",", args));
    }

    public static void logError(Throwable e) {
        report(e);
    }

    public static void logEvent(String event) {
        // Goes through the varargs report with no args, so the line ends in ":".
        report(event);
    }

    public static void log(String message) {
        Log.w(TAG, message);
    }

    public static void onResume(Activity activity) {
        report("resume", activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        report("pause", activity.getClass().getSimpleName());
    }
}
