/*
 * Keeps the article list for one category and pages it from the remote stream endpoint by behot
 * time. refresh asks for items newer than mMaxTime and prepends them; loadMore asks for items
 * older than mMinTime and appends them. Each response is mapped onto this object, whose addArticle
 * collects items into mLoadArticles and widens the time window. The callback then merges them and
 * clears the buffer. mIsRefreshing lets only one request run at a time, and refresh waits until
 * init supplies a token.
 */
package net.caltano.news.toutiao;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;

import net.caltano.json.JsonMapper;
import net.caltano.json.JsonProperty;
import net.caltano.news.ArticleListModel;
import net.caltano.file.FileUtils;
import net.caltano.stat.DeviceInfo;
import net.caltano.helper.GeoInfo;

import org.json.JSONObject;

public class NewsCategory extends ArticleListModel {
    private static final String TAG = "NewsCategory";
    private final String ARTICLE_LIST_URL = "http://open.snssdk.com/data/stream/v3/";
    private String mCategory;
    /**
     * Behot-time window, in seconds, of the items loaded so far.
     */
    private long mMinTime, mMaxTime;
    private JsonMapper mJsonFactory = new JsonMapper();
    private boolean mIsRefresh = false;
    private boolean mIsRefreshing = false;
    private String mAccessToken;
    private long mLastUpdate = 0;

    public NewsCategory(String category, Context context) {
        super(context);
        mCategory = category;
        // 控制更新时间
        mMinTime = System.currentTimeMillis() / 1000;
        // Starts the window inverted: min is now and max is ten seconds earlier. The first refresh
        // therefore asks for items newer than ten seconds ago, and the first items loaded move
        // each bound.
        mMaxTime = mMinTime - 10;
    }

    private void load(long minTime, long maxTime) {
        HashMap<String, String> params = ToutiaoNewsModel.getParams();
        params.put("access_token", mAccessToken);
        params.put("category", mCategory);
        params.put("union_rit", "YOUR_UNION_RIT");
        // A bound of -1 leaves that parameter out, so a request is open-ended on that side.
        if (minTime != -1) {
            params.put("min_behot_time", Long.toString(minTime));
        }
        if (maxTime != -1) {
            params.put("max_behot_time", Long.toString(maxTime));
        }
        params.put("Imei", DeviceInfo.imei);
        params.put("dt", Build.MODEL);
        params.put("ac", DeviceInfo.getNetworkType(mContext));
        params.put("uuid", DeviceInfo.getDeviceId(mContext));
        params.put("language", DeviceInfo.getLanguage());
        params.put("type", "1");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("os", "Android");
        params.put("device_brand", Build.BRAND);
        params.put("https", "0");
        params.put("resolution", DeviceInfo.getResolution(mContext));
        String location = GeoInfo.getGeo(mContext);
        if (!TextUtils.isEmpty(location)) {
            // The location is read as "latitude,longitude". Index 1 needs the comma to be present.
            String[] strings = location.split(",");
            params.put("latitude", strings[0]);
            params.put("longitude", strings[1]);
        }
        AQuery aQuery = new AQuery(mContext);
        aQuery.ajax(ARTICLE_LIST_URL, params, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                // On success, mapping the JSON calls addArticle for each data entry. A refresh
                // prepends the new items and caches the raw response per category; loadMore
                // appends them.
                if (object != null) {
                    mJsonFactory.fromJson(object, NewsCategory.this);
                    insertAdPosition();
                    if (mIsRefresh) {
                        mArticles.addAll(0, mLoadArticles);
                        FileUtils.saveJson("article", mCategory + ".js", object);
                    } else {
                        mArticles.addAll(mLoadArticles);
                    }
                } else if (mArticles.isEmpty()) {
                    object = FileUtils.readJson("article", mCategory + ".js");
                    if (object != null) {
                        mJsonFactory.fromJson(object, NewsCategory.this);
                        mArticles.addAll(mLoadArticles);
                    }
                }
                // A refresh always notifies, even with no new items. loadMore notifies only when
                // it added something.
                if (mIsRefresh || !mLoadArticles.isEmpty()) {
                    notifyNewsUpdated();
                }
                // Clearing the buffer and the flag lets the next request start empty and proceed.
                mLoadArticles.clear();
                mIsRefreshing = false;
            }

        });
        Log.d(TAG, "load:" + mCategory);
    }

    @JsonProperty("data")
    public void addArticle(ArticleInfo article) {
        // Skips items already in the list (by equals) and items with layout type 0. Only mArticles
        // is checked, not the current batch.
        if (mArticles.contains(article) || article.getLayoutType() == 0) {
            Log.e(TAG, "addRepeatedArticle");
            return;
        }
        // Token and category are stamped here so that the item's own reports carry them.
        article.setAccessToken(mAccessToken);
        article.setCategory(mCategory);
        mLoadArticles.add(article);
        // Example: with window 980..1000, an item at 1010 raises max to 1010, an item at 970
        // lowers min to 970, and an item at 990 changes neither.
        if (article.getBehotTime() > mMaxTime) {
            mMaxTime = article.getBehotTime();
        } else if (article.getBehotTime() < mMinTime) {
            mMinTime = article.getBehotTime();
        }
    }

    @Override
    public void checkUpdate() {
        Log.d(TAG, "checkUpdate" + mCategory + mLastUpdate);
        // 无文章或者存在时间超过5分钟，进行刷新
        if (mArticles.isEmpty() || mLastUpdate + 300 * 1000 < System.currentTimeMillis()) {
            if (refresh()) {
                mLastUpdate = System.currentTimeMillis();
            }
        }
    }

    public void init(String accessToken) {
        // An empty token, or the token already held, does nothing. A new token triggers a refresh.
        if (TextUtils.isEmpty(accessToken) || accessToken.equals(mAccessToken)) {
            return;
        }
        mAccessToken = accessToken;
        refresh();
    }

    @Override
    public void loadMore() {
        if (!mIsRefreshing) {
            mIsRefreshing = true;
            mIsRefresh = false;
            // Asks only for items older than the oldest one seen.
            load(-1, mMinTime);
        }
    }

    @Override
    public boolean refresh() {
        // Nothing is asked without a token: init(accessToken) refreshes once it comes.
        boolean canRefresh = !mIsRefreshing && mAccessToken != null;
        if (canRefresh) {
            mIsRefreshing = true;
            load(mMaxTime, -1);
            // The callback reads this flag to choose between prepending and appending.
            mIsRefresh = true;
        }
        return canRefresh;
    }
}
