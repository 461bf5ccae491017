/*
 * Handles app update and install flows plus a few package queries. updateApp either opens the
 * app's store page through a preferred store app that can handle it, or falls back to
 * downloadAndInstall. downloadAndInstall keeps the APK in a file named by a hash of its URL,
 * downloads it with AQuery when absent, and passes it to installDownloadedApk.
 * installDownloadedApk checks that the file is an APK whose package is not excluded, then calls
 * installApk, which launches the system installer through IntentUtils.startActivity.
 * parseVersionCode packs numeric capture groups into one long.
 */
package net.caltano.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.selledex.apk.ApkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.caltano.stat.ErrorReporter;
import net.caltano.common.HashUtils;
import net.caltano.news.MainApplication;

public class PackageUtils {
    /**
     * Packages that installDownloadedApk refuses to install. It is read without a null check, so
     * it must be assigned before any downloaded APK is examined.
     */
    public static Set<String> excludedPackages;
    private static final Pattern versionPattern = Pattern.compile("");
    private static final String[] appStorePackages = {
            "",
            "",
            "",
            "",
            "",
            ""
    };
    private static WeakHashMap<String, Drawable> drawableCache = new WeakHashMap<String, Drawable>();

    /**
     * Returns -1 when versionPattern finds no match. Otherwise groups 1, 3, 5 and 7 fill 16-bit
     * slots from the top: with groups 1, 3 and 5 reading 2, 10 and 4, the result is (2 << 48) |
     * (10 << 32) | (4 << 16). Even-numbered groups are skipped, a group that did not take part
     * leaves its slot 0, and a value over 65535 spills into the next slot up.
     */
    public static final long parseVersionCode(String version) {
        long result = -1;
        Matcher m = versionPattern.matcher(version);
        if (m.find()) {
            result = 0;
            for (int i = 0; i * 2 < m.groupCount(); i++) {
                String group = m.group(i * 2 + 1);
                if (group != null) {
                    result |= Long.parseLong(group) << (16 * (3 - i));
                }
            }
        }
        return result;
    }

    /**
     * Returns the package of every launcher activity joined with commas, e.g. a,b,c. A package
     * with several launcher activities appears once for each of them, and no matches give an empty
     * string.
     */
    public static String getLauncherPackageNames(Context context) {
        String name = "";
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> launchApps = pm.queryIntentActivities(main, 0);
        for (int i = 0; i < launchApps.size(); i++) {
            //获取每一个应用程序
            ResolveInfo info = launchApps.get(i);
            if (i != 0) {
                name += ",";
            }
            name += info.activityInfo.packageName;
        }
        return name;
    }

    /**
     * 安装apk
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);

            // setFlags replaces any existing flags, so the read grant is set here, before
            // IntentUtils.startActivity adds its own flags. Without the grant the installer could
            // not open the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            Log.d("PackageUtils", "content" + uri.toString());
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        IntentUtils.startActivity(context, intent);
    }

    /**
     * 从play store中更新，或者下载安装更新
     */
    public static boolean updateApp(Context context, String url) {
        boolean result = false;
        // Only URLs containing app_store try a store app first.
        if (url.contains("app_store")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);
            List<String> otherAppStore = new ArrayList<String>();
            for (int i = 0; i < resInfo.size(); i++) {
                otherAppStore.add(resInfo.get(i).activityInfo.packageName);
            }
            // The array order sets the preference: the first listed package that also handles the
            // market details intent is chosen.
            for (int i = 0; i < appStorePackages.length; i++) {
                String marketPackageName = appStorePackages[i];
                if (otherAppStore.contains(marketPackageName)) {
                    intent.setPackage(marketPackageName);
                    result = IntentUtils.startActivity(context, intent);
                    Log.d("PackageUtils", "Update from app store");
                    break;
                }
            }
        }
        // Falls back to downloading when no store app was started; url itself is then fetched as
        // the APK.
        return result || downloadAndInstall(context, url);
    }

    public static boolean isAnyInstalled(Context context, String... packageNames) {
        boolean result = false;
        try {
            PackageManager manager = context.getPackageManager();
            for (int i = 0; i < packageNames.length; i++) {
                // Same check as IntentUtils.isAppInstalled, except that an exception ends the
                // whole loop and returns false.
                result = manager.getLaunchIntentForPackage(packageNames[i]) != null ? true : false;
                if (result) {
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("PackageUtils", e.getMessage(), e);
        }
        return result;
    }

    public static File getUpdateFile(String apkUrl) {
        // The same URL always maps to the same file, so a finished download is reused on later
        // calls.
        return MainApplication.getFile("update", HashUtils.hash(apkUrl) + ".apk");
    }

    /**
     * Returns the package name read from an APK file, after installing it unless the package is
     * excluded, or null for a file that is not an APK. A non-APK file is deleted when needDelete
     * is set, so the next download check finds no file and fetches it again.
     */
    private static String installDownloadedApk(Context context, File file,
                                               boolean needDelete) {
        String pkg = null;
        if (ApkUtils.isApk(file)) {
            pkg = ApkUtils.getPackageName(context, file.getAbsolutePath());
            if (pkg != null && !excludedPackages.contains(pkg)) {
                installApk(context, file);
                ErrorReporter.report("download", "install", file.getName(), pkg);
            }
        } else if (needDelete && file != null && file.exists()) {
            file.delete();
        }
        return pkg;
    }

    private static boolean downloadAndInstall(final Context context,
                                              String apkUrl) {
        // Drops an intent-URI fragment so that the hash and the download both use the bare URL.
        if (apkUrl.contains("#Intent;")) {
            apkUrl = apkUrl.substring(0, apkUrl.indexOf("#Intent;"));
        }

        final File file = getUpdateFile(apkUrl);
        // Runs before the existence check: a stored valid APK is installed at once, while a stored
        // non-APK file is deleted so that the download below runs.
        installDownloadedApk(context, file, true);

        if (!file.exists()) {
            file.getParentFile().mkdirs();
            AQuery aq = new AQuery(context);
            aq.download(apkUrl, file, new AjaxCallback<File>() {
                @Override
                public void callback(String url, File result,
                                     AjaxStatus status) {
                    // A null result means the download failed. A downloaded file is installed and
                    // then reported with its package, which is null for a non-APK.
                    if (result != null) {
                        String pkg = installDownloadedApk(context, result,
                                true);
                        ErrorReporter.report("download", "finish",
                                result.getName(), pkg);
                    } else
                        ErrorReporter.report("download", "error", file.getName());
                }
            });
            ErrorReporter.report("download", "start", file.getName(), apkUrl);
            Log.d("PackageUtils", "installFromUrl: " + apkUrl);
            // Both paths return true, so updateApp reports success whether a download started or a
            // stored file was used.
            return true;
        }
        return true;
    }
}
