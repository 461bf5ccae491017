/*
 * Static reporting helpers for article events; send issues a request to the given URL through
 * AQuery with the map as parameters and logs the response text when it returns.
 */
package net.caltano.news.east;

import android.content.Context;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;

/**
 * News Stat
 */
public class NewsStat {

    private static final String TAG = "NewsStat";

    public static void onClick(Context context, ArticleInfo articleInfo) {

    }

    public static void onShow(Context context, ArticleInfo articleInfo) {

    }

    private static void send(Context context, String url, HashMap<String, String> args) {
        new AQuery(context).ajax(url, args, String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String json, AjaxStatus status) {
                Log.d(TAG, json);
            }
        });
    }
}
