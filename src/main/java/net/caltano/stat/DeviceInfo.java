package net.caltano.stat;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.caltano.util.PackageUtils;

/**
 * Static holder of what the app knows about the device: ids, version, channel, screen, network,
 * and the values cached for the url parameters of web pages.
 */
public class DeviceInfo {

    public static String imei;
    public static String imsi;
    public static String phone;
    /**
     * Stays "default" until init finds a "channel" meta-data value.
     */
    public static String channel = "default";
    public static String uid;
    public static String screenSize;
    /**
     * 0 until init reads the package info.
     */
    public static int appVersionCode;

    private static Context appContext;
    private static String userAgent;
    /**
     * A TreeMap, so cached keys reach the query in sorted order, whatever order they were cached
     * in.
     */
    private static final Map<String, String> cached = new TreeMap<>();

    /**
     * Reads the version, the channel (application meta-data "channel") and, when the phone
     * permission is granted, the phone ids.
     */
    public static void init(Context context) {
        // The application context is kept, so this static field holds no activity alive.
        appContext = context.getApplicationContext();
        try {
            PackageManager pm = appContext.getPackageManager();
            PackageInfo info = pm.getPackageInfo(appContext.getPackageName(), 0);
            appVersionCode = info.versionCode;
            ApplicationInfo app = pm.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = app.metaData;
            // Manifest meta-data can hold a number, so the value is read as an object and turned
            // into text.
            if (meta != null && meta.get("channel") != null) {
                channel = String.valueOf(meta.get("channel"));
            }
            // Left null if the package lookup fails; getUserAgent then falls back to the default
            // agent.
            userAgent = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
                    + ") news/" + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ErrorReporter.report(e);
        }
        // Without READ_PHONE_STATE the ids stay null, and getDeviceId falls back to the Android
        // id.
        if (appContext.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
                imsi = tm.getSubscriberId();
                phone = tm.getLine1Number();
            } catch (RuntimeException e) {
                ErrorReporter.report(e);
            }
        }
    }

    public static void cache(String key, String value) {
        cached.put(key, value);
    }

    /**
     * The user, version, channel and cached values as url query parameters.
     */
    public static String getUrlParams() {
        Uri.Builder builder = new Uri.Builder();
        // A null uid still sends the parameter, empty, e.g. "uid=&app_ver=12&channel=default".
        builder.appendQueryParameter("uid", uid == null ? "" : uid);
        builder.appendQueryParameter("app_ver", Integer.toString(appVersionCode));
        builder.appendQueryParameter("channel", channel);
        for (Map.Entry<String, String> entry : cached.entrySet()) {
            // A null cached value is sent as an empty parameter.
            builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        // The percent-encoded query, without a leading "?".
        return builder.build().getEncodedQuery();
    }

    public static String getUserAgent() {
        return userAgent != null ? userAgent : getDefaultUserAgent();
    }

    public static String getUserAgent(Context context) {
        return getUserAgent();
    }

    public static String getUa(Context context) {
        return getUserAgent();
    }

    public static String getDefaultUserAgent() {
        String agent = System.getProperty("http.agent");
        return TextUtils.isEmpty(agent) ? "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + ")" : agent;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId(Context context) {
        return !TextUtils.isEmpty(imei) ? imei : getAndroidId(context);
    }

    public static String getDid() {
        return cached.get("uuid");
    }

    public static String getMac() {
        try {
            // No wlan0, no address or any failure ends in the constant below.
            NetworkInterface nif = NetworkInterface.getByName("wlan0");
            byte[] mac = nif == null ? null : nif.getHardwareAddress();
            if (mac != null) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte as two lower-case hex digits, joined by colons, e.g. 0x0a, 0xff
                    // gives "0a:ff".
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return "02:00:00:00:00:00";
    }

    private static String getSimOperator() {
        // Before init there is no context, so "".
        if (appContext == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        return op == null ? "" : op;
    }

    public static String getSim() {
        return getSimOperator();
    }

    /**
     * The mobile country and network code, e.g. "460,00", or "" without a SIM.
     */
    public static String getMcCode() {
        String op = getSimOperator();
        // The first three digits are the country code, e.g. "46000" gives "460,00"; three chars or
        // fewer give "".
        return op.length() > 3 ? op.substring(0, 3) + "," + op.substring(3) : "";
    }

    public static int getPpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Same numbers as getScreen, joined by "*" instead of "x", e.g. "1080*1920".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * "wifi", "2g", "3g", "4g", or "none" without a connection.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any subtype not listed, unknown ones included, counts as "3g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                return "3g";
        }
    }

    public static String getNetType(Context context) {
        return getNetworkType(context);
    }

    public static boolean isWechatInstalled(Context context) {
        return PackageUtils.isAnyInstalled(context, "com.tencent.mm");
    }

    public static boolean hasWeChat(Context context) {
        return isWechatInstalled(context);
    }

    public static boolean isQqInstalled(Context context) {
        return PackageUtils.isAnyInstalled(context, "com.tencent.mobileqq");
    }
}
