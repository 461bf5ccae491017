/*
 * Stand-in for the ad network SDK's activity and touch hooks. The network is not rebuilt: the
 * hooks are told of the app's activities, touches, scrolls and user, and do nothing with them.
 */
package com.selledex.ads;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class AdsUtils {

    public static void setActivity(Activity activity) {
    }

    public static void removeActivity(Activity activity) {
    }

    public static void setActivityShowOnLock(Activity activity) {
    }

    public static void setUid(String uid) {
    }

    public static void onTouch(MotionEvent event) {
    }

    public static void onScrollStateChanged(View view, int state) {
    }

    public static void sendAdsActivityPauseBroadcast(Context context) {
    }
}
