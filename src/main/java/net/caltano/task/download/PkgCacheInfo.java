/*
 * Reads the package name, label and icon of an archive file through PackageManager. The path
 * identifies the entry for equals and hashCode, and isValid tells whether the package name could
 * be read.
 */
package net.caltano.task.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class PkgCacheInfo {

    private String path;
    private String label;
    private String packageName;
    private Drawable icon;

    public PkgCacheInfo(Context context, File file) {
        // A missing file leaves every field null, so the entry is invalid and hashes to 0.
        if (file.exists()) {
            path = file.getAbsolutePath();
            parseArchive(context, path);
        }
    }

    private void parseArchive(Context context, String filePath) {
        try {
            PackageManager pm = context.getPackageManager();
            // Any failure here, including a null result for a file that is not a package archive,
            // is caught and logged. If the failure comes before packageName is set, isValid is
            // false.
            PackageInfo pkgInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            packageName = pkgInfo.packageName;
            // An archive not installed is read from its own file.
            pkgInfo.applicationInfo.sourceDir = filePath;
            pkgInfo.applicationInfo.publicSourceDir = filePath;
            label = pkgInfo.applicationInfo.loadLabel(pm).toString();
            icon = pkgInfo.applicationInfo.loadIcon(pm);

        } catch (Exception ex) {
            Log.e("PkgCacheInfo", ex.getMessage(), ex);
        }
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon(){
        return icon;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(packageName);
    }

    /**
     * The same file is the same archive, so a new scan matches the rows of the last one.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof PkgCacheInfo && TextUtils.equals(path, ((PkgCacheInfo) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
