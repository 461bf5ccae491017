package net.caltano.monitor;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import net.caltano.stat.ErrorReporter;

/**
 * Notices screenshots taken while the app is in front: a new image whose path names a
 * screenshot, which is reported with the screen it shows.
 */
public class ScreenShotUtils extends ContentObserver {
    private final Activity activity;

    private ScreenShotUtils(Activity activity) {
        super(new Handler());
        this.activity = activity;
    }

    public static void startWatching(Activity activity) {
        activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                true, new ScreenShotUtils(activity));
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if (uri == null || activity.isFinishing()) {
            return;
        }
        try (Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && path.toLowerCase().contains("screenshot")) {
                    ErrorReporter.report("screenshot", activity.getClass().getSimpleName(), path);
                }
            }
        } catch (RuntimeException e) {
            ErrorReporter.report(e);
        }
    }
}
