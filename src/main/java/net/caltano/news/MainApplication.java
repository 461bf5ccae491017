package net.caltano.news;

import android.app.Application;

import java.io.File;

import net.caltano.stat.DeviceInfo;

/**
 * The application: reads the device facts at start and gives the folders the app keeps files in.
 */
public class MainApplication extends Application {
    private static MainApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DeviceInfo.init(this);
    }

    /**
     * A file in the app's folder dir (see getExternalDir), which is created if needed.
     */
    public static File getFile(String dir, String name) {
        File folder = getExternalDir(dir);
        folder.mkdirs();
        return new File(folder, name);
    }

    /**
     * The app's folder dir on external storage, where other apps (the installer) can read it.
     */
    public static File getExternalDir(String dir) {
        File folder = instance.getExternalFilesDir(dir);
        return folder != null ? folder : new File(instance.getFilesDir(), dir);
    }
}
