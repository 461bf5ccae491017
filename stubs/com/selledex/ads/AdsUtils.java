package com.selledex.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the ad network SDK's activity and touch hooks. The network is not rebuilt: it only
 * keeps the hosting activity and the user id the app gives it, and otherwise does nothing.
 */
public class AdsUtils {
    private static Activity activity;
    private static String uid;

    public static void setActivity(Activity a) {
        activity = a;
    }

    public static void removeActivity(Activity a) {
        if (activity == a) {
            activity = null;
        }
    }

    public static void setActivityShowOnLock(Activity a) {
        Log.d("AdsUtils", "showOnLock " + a);
    }

    public static void setUid(String id) {
        uid = id;
    }

    public static void onTouch(MotionEvent event) {
    }

    public static void onScrollStateChanged(View view, int state) {
    }

    public static void sendAdsActivityPauseBroadcast(Context context) {
        context.sendBroadcast(new Intent("com.selledex.ads.ACTIVITY_PAUSE").setPackage(context.getPackageName()));
    }
}
