package net.caltano.feature;

/**
 * Behaviours chosen when the app is built.
 */
public class FeatureSwitch {

    /**
     * Whether coming back to the app shows the first tab again.
     */
    public static boolean shouldResetHomeOnResume() {
        return false;
    }

    /**
     * Whether back on the main screen sends the app to the background instead of closing it.
     */
    public static boolean shouldMoveTaskToBack() {
        return true;
    }
}
