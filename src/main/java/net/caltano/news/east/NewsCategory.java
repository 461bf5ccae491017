/*
 * Loads and holds the article list for one type code. refresh starts load, and its callback parses
 * the response through the annotated addArticle into the staging list mLoadArticles. Those
 * articles then move into mArticles: prepended and cached to a file on refresh, appended
 * otherwise. With no response and no articles yet, the cached file is read instead. mIsRefreshing
 * blocks a second load until the callback runs.
 */
package net.caltano.news.east;

import android.content.Context;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import net.caltano.file.FileUtils;
import net.caltano.json.JsonMapper;
import net.caltano.json.JsonProperty;
import net.caltano.news.ArticleListModel;
import net.caltano.stat.DeviceInfo;

import org.json.JSONObject;

/**
 * News Category
 */
public class NewsCategory extends ArticleListModel {

    private static final String TAG = "NewsCategory";
    private final String ARTICLE_LIST_URL =
            "http://newswifiapi.dftoutiao.com/jsonnew/refresh?qid=YOUR_QID&type=";
    private final String ARTICLE_LIST_URL_NEXT =
            "http://newswifiapi.dftoutiao.com/jsonnew/next?qid=YOUR_QID&type=";

    private String mCategory;
    /**
     * Index key of the last accepted article, sent as startkey when the next page is requested.
     */
    private String mLastKey;
    private JsonMapper mJsonFactory = new JsonMapper();
    private boolean mIsRefresh = false;
    private boolean mIsRefreshing = false;
    private long mLastUpdate = 0;

    public NewsCategory(String category, Context context) {
        super(context);
        mCategory = category;
    }

    private void load() {
        String url;
        // An empty list requests the first page; otherwise the next page after mLastKey is
        // requested.
        if (mArticles.isEmpty()) {
            url = ARTICLE_LIST_URL + mCategory;
        } else {
            url = ARTICLE_LIST_URL_NEXT + mCategory + "&startkey=" + mLastKey;
        }
        AjaxCallback callback = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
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
                    // no response: fall back to the cached list
                    object = FileUtils.readJson("article", mCategory + ".js");
                    if (object != null) {
                        mJsonFactory.fromJson(object, NewsCategory.this);
                        mArticles.addAll(mLoadArticles);
                    }
                }
                notifyNewsUpdated();
                // Cleared after every response, so the next one starts from an empty staging list.
                mLoadArticles.clear();
                mIsRefreshing = false;
            }
        };

        // Sets the device user agent on AjaxCallback before the request is sent.
        AjaxCallback.setAgent(DeviceInfo.getUserAgent(mContext));

        new AQuery(mContext).ajax(url, JSONObject.class, callback);
        Log.d(TAG, "load:" + mCategory);
    }

    @JsonProperty("data")
    public void addArticle(ArticleInfo newsArticle) {
        // Only articles already in mArticles count as repeats; mLastKey follows the last accepted
        // article.
        if (!mArticles.contains(newsArticle)) {
            mLoadArticles.add(newsArticle);
            mLastKey = newsArticle.getIndexKey();
            Log.d(TAG, "addArticle" + newsArticle.getTitle());
        } else {
            Log.w(TAG, "addRepeatedArticle");
        }
    }

    @Override
    public void checkUpdate() {
        Log.d(TAG, "checkUpdate" + mCategory + mLastUpdate);
        // Refreshes when the list is empty or when 300000 ms, five minutes, have passed since the
        // last refresh.
        if (mArticles.isEmpty() || mLastUpdate + 300000L < System.currentTimeMillis()) {
            mLastUpdate = System.currentTimeMillis();
            refresh();
        }
    }

    @Override
    public void loadMore() {

    }

    @Override
    public boolean refresh() {
        // Returns false and starts nothing while a load is in flight; the callback clears the
        // flag.
        boolean success = !mIsRefreshing;
        if (success) {
            mIsRefreshing = true;
            load();
            mIsRefresh = true;
        }
        return success;
    }
}
