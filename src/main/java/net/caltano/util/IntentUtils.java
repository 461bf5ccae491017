/*
 * Wraps common Intent work: parsing intent URIs, starting activities and services, sending and
 * registering broadcasts, opening URIs, and checking for installed apps or exported handlers. Most
 * methods catch and log exceptions and return false or null instead of throwing. Many launch paths
 * end in startActivity, which starts from the application context and therefore adds
 * FLAG_ACTIVITY_NEW_TASK; goHome, openUri, startApp and the fallback of startActivityByClass all
 * go through it. Receivers are registered and unregistered on the application context, so a
 * receiver registered here must also be unregistered here. Several methods add flags to the intent
 * they are given, which changes the caller's object.
 */
package net.caltano.util;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class IntentUtils {
    /**
     * Parses an intent: URI string with flags 0. Returns null for an empty string or when parsing
     * throws; the exception is only logged.
     */
    public static Intent parseIntentUri(String uri) {
        Intent intent = null;
        try {
            if (!TextUtils.isEmpty(uri)) {
                intent = Intent.parseUri(uri, 0);
                if (uri.contains("")) {
                    Bundle bundle = intent.getExtras();
                    for (String key : bundle.keySet()) {
                        String arg = bundle.getString(key);

                        if (arg.startsWith("")) {
                            Bundle b = new Bundle();
                            String ki = arg.substring("".length() + 2, arg.indexOf("="));
                            String vi = arg.substring(arg.indexOf("=") + 1);
                            b.putString(ki, vi);

                            intent.removeExtra(key);
                            intent.putExtra(key, b);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.d("IntentUtils", e.getMessage(), e);
        }
        return intent;
    }

    /**
     * Shows the home screen by launching the ACTION_MAIN with CATEGORY_HOME activity; any failure
     * is swallowed by startActivity.
     */
    public static void goHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        startActivity(context, intent);
    }

    /**
     * 注销系统广播
     *
     * @param context  context
     * @param receiver receiver
     * @return result
     */
    public static boolean unregisterReceiver(Context context, BroadcastReceiver receiver) {
        try {
            if (receiver != null) {
                // Uses the application context to match registerReceiver below. Unregistering a
                // receiver that is not registered throws IllegalArgumentException, which is logged
                // and turned into false; a null receiver also gives false.
                context.getApplicationContext().unregisterReceiver(receiver);
                Log.d("IntentUtils", receiver.getClass().getSimpleName());
                return true;
            }
        } catch (Exception e) {
            Log.e("IntentUtils", e.getMessage(), e);
        }
        return false;
    }

    /**
     * 注册系统广播
     *
     * @param context      context
     * @param receiver     receiver
     * @param intentFilter intentFilter
     * @return result
     */
    public static boolean registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter intentFilter) {
        try {
            // Registration is tied to the application context, so it outlives any activity passed
            // in and ends only through unregisterReceiver.
            context.getApplicationContext().registerReceiver(receiver, intentFilter);
            Log.d("IntentUtils", intentFilter.toString());
            return true;
        } catch (Exception e) {
            Log.e("IntentUtils", e.getMessage(), e);
        }
        return false;
    }

    /**
     * 广播系统broadcastIntent
     *
     * @param context context
     * @param intent  intent
     * @return result
     */
    public static boolean sendBroadcast(Context context, Intent intent) {
        try {
            // FLAG_INCLUDE_STOPPED_PACKAGES lets apps in the stopped state receive the broadcast.
            // All three flags are added to the caller's intent object.
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.sendBroadcast(intent);
            Log.d("IntentUtils", "sendBroadcast:" + intent.toString());
            return true;
        } catch (Exception e) {
            Log.e("IntentUtils", e.getMessage(), e);
        }
        return false;
    }

    public static boolean openUri(Context context, Uri uri) {
        return openUri(context, uri, null);
    }

    /**
     * Opens uri with a browsable ACTION_VIEW intent, optionally limited to packageName. A null uri
     * throws at getScheme and yields false.
     */
    public static boolean openUri(Context context, Uri uri, String packageName) {
        boolean result = false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(uri);

            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            // startActivity adds FLAG_ACTIVITY_NEW_TASK and FLAG_INCLUDE_STOPPED_PACKAGES in both
            // branches, so the two differ only in the bring-to-front and reset flags given to the
            // gynews scheme.
            if ("gynews".equals(uri.getScheme())) {
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            result = startActivity(context, intent);
        } catch (Exception e) {
            Log.d("IntentUtils", e.getMessage(), e);
        }
        return result;
    }

    /**
     * startServiceByClass
     *
     * @param context context
     * @param clazz   class
     * @return result
     */
    public static boolean startServiceByClass(Context context, Class<? extends Service> clazz) {
        return startService(context, new Intent(context, clazz));
    }

    /**
     * openUri
     *
     * @param context activity
     * @param uri     uri
     * @return result
     */
    public static boolean openUriString(Context context, String uri) {
        return openUri(context, uri, null);
    }


    /**
     * Parses the string with Uri.parse and then opens it like the Uri overload.
     */
    public static boolean openUri(Context context, String uri, String packageName) {
        return openUri(context, Uri.parse(uri), packageName);
    }

    /**
     * Returns true at the first package that has a launch intent, so a package without a launcher
     * activity counts as not installed. An empty list gives false, and an exception for one name
     * is logged while the loop moves on.
     */
    public static boolean isAppInstalled(Context context, String... packageNames) {
        PackageManager manager = context.getPackageManager();
        boolean result = false;
        for (int i = 0; i < packageNames.length; i++) {
            try {
                result = manager.getLaunchIntentForPackage(packageNames[i]) != null ? true : false;
                if (result) {
                    return result;
                }
            } catch (Exception e) {
                Log.d("IntentUtils", e.getMessage());
            }
        }
        return result;
    }

    /**
     * startActivityForResult
     *
     * @param fragment    fragment
     * @param intent      intent
     * @param requestCode requestCode
     * @return result
     */
    public static boolean startActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        boolean result = false;
        try {
            // The result comes back to the fragment's onActivityResult with this requestCode. A
            // true return only means the start call did not throw.
            fragment.startActivityForResult(intent, requestCode);
            result = true;
            Log.d("IntentUtils", intent.toString());
        } catch (Exception e) {
            Log.e("IntentUtils", e.getMessage(), e);
        }
        return result;
    }

    /**
     * startService
     *
     * @param context context
     * @param intent  intent
     * @return result
     */
    public static boolean startService(Context context, Intent intent) {
        try {
            // Adds FLAG_INCLUDE_STOPPED_PACKAGES to the caller's intent. Any exception from
            // startService is logged and turned into false.
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.startService(intent);
            Log.d("IntentUtils", "startService:" + intent.toString());
            return true;
        } catch (Exception e) {
            Log.e("IntentUtils", e.getMessage(), e);
        }
        return false;
    }

    /**
     * startActivityByClass
     *
     * @param context activity
     * @param clazz   class
     * @return result
     */
    public static boolean startActivityByClass(Context context, Class<? extends Activity> clazz) {
        boolean result = false;
        Intent intent = new Intent(context, clazz);
        // These flags stay on the intent for both the direct start and the fallback.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        // An Activity context starts the intent directly. Any other context, or a direct start
        // that throws, falls back to startActivity on the application context.
        if (context instanceof Activity) {
            try {
                context.startActivity(intent);
                result = true;
            } catch (Exception e) {
                Log.e("IntentUtils", e.getMessage(), e);
            }
        }
        if (!result) {
            result = startActivity(context, intent);
        }
        return result;
    }

    /**
     * Parses uri as an intent URI and asks whether its first matching activity is exported. An
     * empty or unparsable string gives a null intent and so false.
     */
    public static boolean canHandleUri(Context context, String uri) {
        return isIntentExported(context, parseIntentUri(uri));
    }

    public static boolean startActivity(Context context, Intent intent) {
        boolean result = false;
        try {
            if (intent != null) {
                // Starting from the application context, which is not an Activity, requires
                // FLAG_ACTIVITY_NEW_TASK. A null intent returns false without logging.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                context.getApplicationContext().startActivity(intent);
                result = true;
                Log.d("IntentUtils", "startActivity:" + intent.toString());
            }
        } catch (Exception e) {
            Log.e("IntentUtils", e.getMessage(), e);
        }
        return result;
    }

    /**
     * Launches an app through its launcher intent. An empty name, or a package with no launcher
     * activity, gives a null intent and so false.
     */
    public static boolean startApp(Context context, String app) {
        Intent appIntent = null;
        if (!TextUtils.isEmpty(app)) {
            PackageManager packageManager = context.getPackageManager();
            appIntent = packageManager.getLaunchIntentForPackage(app);
        }
        return startActivity(context, appIntent);
    }

    public static boolean isIntentExported(Context context, Intent intent) {
        boolean result = false;
        if (intent != null) {
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> list = null;
            if (packageManager != null) {
                list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL);
            }
            if (list != null && !list.isEmpty()) {
                // Only the first resolved activity decides: it must be exported and must not
                // require one fixed vendor permission. A null intent or an empty result list gives
                // false.
                ResolveInfo resolveInfo = list.get(0);
                result = resolveInfo.activityInfo.exported;
                String permission = resolveInfo.activityInfo.permission;
                if (result && !TextUtils.isEmpty(permission)) {
                    result = !"oppo.permission.OPPO_COMPONENT_SAFE".equals(permission);
                }
            }
        }
        return result;
    }
}
