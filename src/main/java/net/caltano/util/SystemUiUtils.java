package net.caltano.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard and memory facts of the system.
 */
public class SystemUiUtils {

    /**
     * Hides the soft keyboard shown for the view; a null view (nothing focused) is ignored.
     */
    public static void hideSoftInput(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags 0 hides the keyboard however it was shown. The token picks the window the view
            // is in.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Total memory in bytes.
     */
    public static long getMemorySize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // The total as the system reports it, not the free amount.
        return info.totalMem;
    }

    /**
     * Total size of the data partition in bytes.
     */
    public static long getTotalStorageSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // The whole partition, not its free space. getTotalBytes needs API level 18 or later.
        return stat.getTotalBytes();
    }
}
