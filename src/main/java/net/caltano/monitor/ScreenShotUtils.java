package net.caltano.monitor;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import java.lang.ref.WeakReference;

import net.caltano.stat.ErrorReporter;

/**
 * Notices screenshots taken while the app is in front: a new image whose path names a
 * screenshot, which is reported with the screen it shows. It stops watching once that screen is
 * gone.
 */
public class ScreenShotUtils extends ContentObserver {
    private final Context appContext;
    private final WeakReference<Activity> activity;

    private ScreenShotUtils(Activity activity) {
        super(new Handler());
        this.appContext = activity.getApplicationContext();
        this.activity = new WeakReference<>(activity);
    }

    public static void startWatching(Activity activity) {
        ScreenShotUtils watcher = new ScreenShotUtils(activity);
        watcher.appContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                true, watcher);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        Activity current = activity.get();
        if (current == null || current.isFinishing()) {
            appContext.getContentResolver().unregisterContentObserver(this);
            return;
        }
        if (uri == null) {
            return;
        }
        try (Cursor cursor = appContext.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && path.toLowerCase().contains("screenshot")) {
                    ErrorReporter.report("screenshot", current.getClass().getSimpleName(), path);
                }
            }
        } catch (RuntimeException e) {
            ErrorReporter.report(e);
        }
    }
}
