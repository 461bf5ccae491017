/*
 * Holds the paged article list for one feed type. Each request built by load sends the user id,
 * the lowest and highest keys seen so far, and loadflag, which is 0 for refresh and 1 for loading
 * more. The mapper applies the reply to this object, calling setMinKey, setMaxKey and addArticle,
 * which gathers new items in mLoadArticles. The callback then puts them at the front on refresh or
 * the end on load-more, and saves refresh replies to a file that is read back when a request fails
 * and the list is empty. mIsRefreshing lets only one request be pending, and both refresh and
 * loadMore check it.
 */
package net.caltano.news.gy;

import android.content.Context;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import net.caltano.account.AccountContext;
import net.caltano.file.FileUtils;
import net.caltano.stat.DeviceInfo;
import net.caltano.json.JsonMapper;
import net.caltano.json.JsonProperty;
import net.caltano.news.ArticleListModel;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsCategory extends ArticleListModel {
    private static final String TAG = "NewsCategory";

    private JsonMapper mJsonFactory = new JsonMapper();

    private AccountContext mAccountContext;
    private String mCategory;

    /**
     * Set by refresh or loadMore just before load. It chooses loadflag and whether results go to
     * the front or the end, and the callback reads it when the reply arrives.
     */
    private boolean mIsRefresh = false;

    private boolean mIsRefreshing = false;

    /**
     * 0 means no key received yet. mMinKey tracks the lowest key and mMaxKey the highest, and both
     * are sent with every request.
     */
    private int mMinKey = 0;
    private int mMaxKey = 0;

    private long mLastUpdate = 0;

    public NewsCategory(String category, Context context) {
        super(context);
        mAccountContext = AccountContext.getInstance(context);
        mCategory = category;
    }

    private void load() {
        mIsRefreshing = true;
        String url = "https://api.newsfeed.example/news?" +
                "type=" + mCategory +
                "&uid=" + mAccountContext.getUid() +
                "&minkey=" + mMinKey +
                "&maxkey=" + mMaxKey +
                "&loadflag=" + (mIsRefresh ? 0 : 1);

        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (json != null) {
                    try {
                        // If "response" is missing, the exception is swallowed and json stays the
                        // whole reply, which is then mapped as is.
                        json = json.getJSONObject("response");
                    } catch (JSONException e) {
                    }
                }
                if (json != null) {
                    mJsonFactory.fromJson(json, NewsCategory.this);
                    insertAdPosition();
                    if (mIsRefresh) {
                        mArticles.addAll(0, mLoadArticles);
                        // Only refresh replies are cached, each overwriting the previous file for
                        // this type.
                        FileUtils.saveJson("article", mCategory + ".gy.js", json);
                    } else {
                        mArticles.addAll(mLoadArticles);
                    }
                } else if (mArticles.isEmpty()) {
                    // Fall back to the cached copy of the last refresh
                    json = FileUtils.readJson("article", mCategory + ".gy.js");
                    if (json != null) {
                        // Mapping the cached copy also runs setMinKey and setMaxKey, so later
                        // requests continue from the cached key range.
                        mJsonFactory.fromJson(json, NewsCategory.this);
                        mArticles.addAll(mLoadArticles);
                    }
                }
                // A page that brings nothing after the end of the list is not announced: the
                // rebound last row would ask for the next page at once, again and again.
                if (mIsRefresh || !mLoadArticles.isEmpty()) {
                    notifyNewsUpdated();
                }
                mLoadArticles.clear();
                // Reset only inside the callback, so refresh and loadMore stay refused until the
                // reply for the pending request is handled.
                mIsRefreshing = false;
            }
        };
        AjaxCallback.setAgent(DeviceInfo.getDefaultUserAgent());
        AQuery aq = new AQuery(mContext);
        aq.ajax(url, JSONObject.class, cb);
        Log.d(TAG, "load:" + url);
    }

    /**
     * Items already in mArticles, as judged by contains and the article's equals, are skipped;
     * repeats within mLoadArticles itself are not checked.
     */
    @JsonProperty("news")
    public void addArticle(ArticleInfo model) {
        if (!mArticles.contains(model)) {
            mLoadArticles.add(model);
            Log.d(TAG, "addArticle" + model.getTitle());
        } else {
            Log.w(TAG, "addRepeatedArticle");
        }
    }

    @Override
    public void checkUpdate() {
        Log.d(TAG, "checkUpdate" + mCategory + mLastUpdate);
        // Refreshes when the list is empty or the last refresh started over 300 * 1000 ms (5
        // minutes) ago; one skipped for a pending request is not counted.
        if ((mArticles.isEmpty()) || mLastUpdate + 300 * 1000 < System.currentTimeMillis()) {
            // The time is stamped only when a request actually started.
            if (refresh()) {
                mLastUpdate = System.currentTimeMillis();
            }
        }
    }


    @Override
    public void loadMore() {
        // A call made while a request is pending is dropped, not queued.
        if (!mIsRefreshing) {
            mIsRefresh = false;
            load();
        }
    }

    @Override
    public boolean refresh() {
        boolean shouldRefresh = !mIsRefreshing;
        if (shouldRefresh) {
            mIsRefresh = true;
            load();
        }
        return shouldRefresh;
    }

    @JsonProperty("minkey")
    public void setMinKey(int minKey) {
        // Keeps the lowest key. For example, with mMinKey 0, a reply of 500 sets 500, then 450
        // sets 450, and 600 is ignored.
        if (mMinKey == 0 || minKey < mMinKey) {
            mMinKey = minKey;
        }
    }

    @JsonProperty("maxkey")
    public void setMaxKey(int maxKey) {
        // Only grows: after 500, a reply of 480 leaves mMaxKey at 500.
        if (maxKey > mMaxKey) {
            mMaxKey = maxKey;
        }
    }
}
