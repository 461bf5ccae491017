/*
 * Reports whether features this app relies on are currently granted. Two of the checks look for
 * this app's own package among the enabled notification listeners or accessibility services.
 * getFeatureStatus maps a feature name to one of these checks or to helpers in other classes, and
 * returns null where it has no answer.
 */
package net.caltano.util;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import java.util.List;

import net.caltano.permission.PermissionChecker;

public class PermissionUtils {
    /**
     * Returns a Boolean so that null can mean unknown: FLOAT_WIN and any unrecognised name give
     * null. disable_keyguard counts as enabled when the device is not secure. A null feature makes
     * the switch throw NullPointerException.
     */
    public static Boolean getFeatureStatus(Context context, String feature) {
        switch (feature) {
            case "ACCESSIBILITY":
                return isAccessibilityEnabled(context);
            case "SHOW_NOTIFICATIONS":
                return isNotificationListenerEnabled(context);
            case "USAGE_ACCESS":
                return TopActivityUtils.hasUsageStatsPermission(context);
            case "FLOAT_WIN":
                return null;
            case "AUTO_RUN":
                return PermissionChecker.checkAutoRun(context);
            case "disable_keyguard":
                return !SystemUiUtils.isDeviceSecure(context);
            default:
                return null;
        }
    }

    /**
     * 判断是否开启了通知访问
     */
    public static boolean isNotificationListenerEnabled(Context context) {
        boolean result = false;
        if (context != null) {
            String pkgName = context.getPackageName();
            // The setting holds flattened component names separated by colons. Entries that fail
            // to parse are skipped, and a match on package alone is enough, so any listener
            // service in this app counts. A null context gives false.
            final String flat = Settings.Secure.getString(
                    context.getContentResolver(),
                    "enabled_notification_listeners");

            if (!TextUtils.isEmpty(flat)) {
                final String[] names = flat.split(":");
                for (int i = 0; i < names.length; i++) {
                    final ComponentName cn = ComponentName
                            .unflattenFromString(names[i]);
                    if (cn != null
                            && cn.getPackageName().equals(pkgName)) {
                        return true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 判断辅助功能是否开启
     */
    public static final boolean isAccessibilityEnabled(Context context) {
        final String services = context.getPackageName();
        AccessibilityManager manager = (AccessibilityManager) context
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager.isEnabled()) {
            // Only services reporting generic feedback are listed, and a match on package name is
            // enough. When accessibility is off entirely, the answer is false.
            List<AccessibilityServiceInfo> infos = manager
                    .getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);
            for (int i = 0; i < infos.size(); i++) {
                final AccessibilityServiceInfo info = infos.get(i);
                if (services.equals(info.getResolveInfo().serviceInfo.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
