/*
 * Tracks installs of apps promoted through API CPA ads. addApiAdInfo keys each ad by package name
 * in a static map, and init registers one package broadcast receiver. When a package is newly
 * added, the receiver calls onInstalled, which looks the package up in the map and notifies the
 * matching ad, then reports an install event. Removals only report an event. Ads must be added
 * before their package's install broadcast arrives, or the install is not matched.
 */
package com.selledex.ads.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.HashMap;

import net.caltano.stats.StatAgent;
import net.caltano.utils.ReceiverUtils;

public class ApiCpaAdStat {
    private static final String TAG = "ApiCpaAdStat";
    private static BroadcastReceiver mReceiver;

    private static HashMap<String, ApiAdInfo> mApiCpaAds = new HashMap<>();

    public static void addApiAdInfo(ApiAdInfo info) {
        String packageName = info.getPackageName();
        // A second ad with the same package name replaces the earlier one, so only the latest one
        // gets onInstalled.
        mApiCpaAds.put(packageName,info);
    }

    /**
     * 注册广播
     */
    public static void init(Context context) {
        // The null check means repeated init calls register the receiver only once.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // An update sends a removal then an addition, both marked as replacing.
                    if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                        return;
                    }
                    switch (intent.getAction()) {
                        case Intent.ACTION_PACKAGE_ADDED:
                            String packageName = intent.getData().getSchemeSpecificPart();
                            ApiCpaAdStat.onInstalled(context,packageName);

                            // 统计安装
                            StatAgent.onEvent("app", "add", packageName);
                            break;
                        case Intent.ACTION_PACKAGE_REMOVED:
                            String pkg = intent.getData().getSchemeSpecificPart();
                            StatAgent.onEvent("app", "remove", pkg);
                            break;
                        default:
                    }
                    // Runs after the switch for every added or removed broadcast that is not part
                    // of a replacement.
                    String str = intent.getData().getSchemeSpecificPart();
                    Log.d(TAG,str);
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            ReceiverUtils.registerReceiver(context, mReceiver, filter);
            Log.d(TAG, "registerReceiver");
        }
    }

    public static void onInstalled(Context context,String packageName){
        // Packages with no registered ad are ignored.
        ApiAdInfo info = mApiCpaAds.get(packageName);
        if(info!=null){
            info.onInstalled(context);
        }
    }

}
