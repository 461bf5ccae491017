package com.selledex.ads.stat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.selledex.ads.api.ApiAdInfo;

import java.util.HashMap;

import net.caltano.account.AccountContext;
import net.caltano.util.IntentUtils;

/**
 * Keeps one pending ad per package name until that package is installed.
 */
public class CpaAdStat {
    private static final String TAG = "ApiCpaAdStat";

	/**
	 * Keyed by package name. One pending ad per package, kept until that package's install is
	 * seen.
	 */
	private HashMap<String, ApiAdInfo> mAdMap = new HashMap<String, ApiAdInfo>();

    /**
     * Static and starting at 0, so the first check with pending ads runs at once.
     */
    private static long sNextCheckInstall = 0;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter only admits the "package" scheme, so the data holds the installed package
			// name.
			String pkgName = intent.getData().getSchemeSpecificPart();
			onInstalled(context, pkgName);
            Log.d(TAG, pkgName);
		}
    };
	
	private static CpaAdStat mInstance = null;

	/**
	 * Does nothing until getInstance has created the instance.
	 */
	public static void checkInstallTask(Context context) {
		if (mInstance != null) {
            mInstance.requestInstallTask(context);
        }
    }
	
	/**
	 * Only the first call registers the receiver, with the context it is given; later contexts are
	 * ignored.
	 */
	public static CpaAdStat getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CpaAdStat(context);
		}
		return mInstance;
	}
	
	private CpaAdStat(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		IntentUtils.registerReceiver(context, mReceiver, filter);
        Log.d(TAG, "registerReceiver");
	}

	public void addInstallAdInfo(ApiAdInfo adInfo) {
		String pkgName = adInfo.getPackageName();
		// A later ad for the same package replaces the earlier one.
		mAdMap.put(pkgName, adInfo);
	}

	public void install(Context context, String pkg) {
		// A package with no pending ad opens nothing.
		ApiAdInfo adInfo = mAdMap.get(pkg);
		if (adInfo != null) {
			adInfo.openAds(context);
		}
	}

	public void onInstalled(Context context, String pkg) {
        ApiAdInfo adInfo = mAdMap.get(pkg);
        if(adInfo != null) {
            adInfo.onInstalled(context);
            // Removed after reporting, so a reinstall of the same package reports nothing.
            mAdMap.remove(pkg);

            // Reported after removal, with the brand of the ad that was pending.
            AccountContext.getInstance(context).reportAppInstalled(pkg, adInfo.getSdkBrand());
            
        }
	}

	private void requestInstallTask(Context context) {
        long now = System.currentTimeMillis();
        // An empty map returns without moving the window, so the next call with pending ads checks
        // at once.
        if (mAdMap.isEmpty()
                || now <= sNextCheckInstall) {
            return;
        }
        // check pending installs at most once every 30 minutes
        sNextCheckInstall = now + 30 * 60 * 1000;
        // Only the names of packages still pending are sent; an ad leaves the map only through
        // onInstalled.
        AccountContext.getInstance(context).reportInstalledPkgs(this.mAdMap.keySet());
    }
}
