/*
 * Sends show and click reports for ArticleInfo items. Ads use the ad endpoint with the ad
 * parameters for both shows and clicks. Plain news is reported only on click, to the other
 * endpoint, so a news show sends nothing. Each send is a fire-and-forget request whose reply is
 * only logged.
 */
package net.caltano.news.toutiao;

import android.content.Context;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;

public class NewsStat {
    private static final String TAG = "NewsStat";
    public static final String REPORT_EVENTS = "http://open.snssdk.com/log/app_log_for_partner/v3/";
    public static final String REPORT_EVENTS_AD = "http://open.snssdk.com/log/app_log_for_partner/v4/";

    public static void onClick(Context context, ArticleInfo article) {
        if (article.isAd()) {
            HashMap<String, String> params = article.getAdClickParams(context);
            send(context, REPORT_EVENTS_AD, params);
        } else {
            HashMap<String, String> params = article.getNewsClickParams();
            send(context, REPORT_EVENTS, params);
        }
    }

    public static void onShow(Context context, ArticleInfo article) {
        if (article.isAd()) {
            HashMap<String, String> params = article.getAdShowParams(context);
            send(context, REPORT_EVENTS_AD, params);
        }
    }

    /**
     * Makes a new AQuery per call. The reply body is logged, and a missing body is logged as
     * "null".
     */
    private static void send(Context context, String url, HashMap<String, String> params) {
        AQuery aQuery = new AQuery(context);
        aQuery.ajax(url, params, String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                Log.d(TAG, String.valueOf(object));
            }
        });
    }

}
