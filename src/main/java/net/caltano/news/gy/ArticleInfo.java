/*
 * Represents one feed item, built from a JSON object by a mapper that calls the @JsonProperty
 * setters once per key, or once per array element for "show", "click" and "img". Those setters
 * fill fields inherited from NewsArticle and collect tracking URLs. When the item is shown
 * (onShowAD) or clicked (onClick), a GET request goes to every collected URL for that event.
 * getLayoutType picks a layout code from the image count and the big-image flag.
 */
package net.caltano.news.gy;

import android.content.Context;
import android.view.View;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.caltano.stat.DeviceInfo;
import net.caltano.json.JsonProperty;
import net.caltano.news.NewsArticle;

public class ArticleInfo extends NewsArticle {
    private static final String TAG = "ArticleInfo";

    /**
     * Uses the device's default locale and time zone, so setDate turns the same string into
     * different epoch times on devices in different zones.
     */
    private static final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Gets one entry per "show" value through addShow; every entry is requested each time onShowAD
     * runs.
     */
    private List<String> mOnShowUrls = new ArrayList<>();

    /**
     * Gets one entry per "click" value through addClick; every entry is requested each time
     * onClick runs.
     */
    private List<String> mOnClickUrls = new ArrayList<>();

    protected String mUrlWithOutAd;

    /**
     * Only getLayoutType reads this, and only when there are fewer than three images.
     */
    private boolean mIsBigImage;

    private String mAgent;

    private boolean mIsAd;


    @Override
    public ArrayList<Object> getFilterWords() {
        return null;
    }


    public String getAgent() {
        return mAgent;
    }

    @Override
    public boolean isAd() {
        return mIsAd;
    }

    @JsonProperty("type")
    @Override
    public void setCategory(String category) {
        mCategory = category;
    }

    public String getPureUrl() {
        return mUrlWithOutAd;
    }

    @JsonProperty("url_pure")
    public void setPureUrl(String pureUrl) {
        mUrlWithOutAd = pureUrl;
    }

    @JsonProperty("id")
    public void setItemId(String newsId) {
        mItemId = newsId;
    }

    @JsonProperty("share_url")
    public void setShareUrl(String shareUrl) {
        mShareUrl = shareUrl;
    }

    /**
     * Also overwrites mShareUrl, so the value that wins between "share_url" and "url" depends on
     * which setter the mapper calls last.
     */
    @JsonProperty("url")
    public void setUrl(String url) {
        mShareUrl = url;
        this.mUrl = url;
    }

    /**
     * Creates one AQuery and one request per URL and ignores the responses, because cb does not
     * override callback; an empty list sends nothing. setAgent is called on the class rather than
     * on cb, so it is a shared setting.
     */
    private void sendStatData(Context context, List<String> urls) {
        if (!urls.isEmpty()) {
            for (int i =0; i < urls.size();i++) {
                AQuery aq = new AQuery(context);
                String url = urls.get(i);
                AjaxCallback<String> cb = new AjaxCallback<String>();
                AjaxCallback.setAgent(DeviceInfo.getUserAgent(context));
                aq.ajax(url, String.class, cb);
            }
        }
    }

    /**
     * Any exception, such as a null string or text that does not match the pattern, makes the
     * publish time the current time instead.
     */
    @JsonProperty("create_time")
    public void setDate(String strTime) {
        try {
            mPublishTime = mDateFormat.parse(strTime).getTime();
        } catch (Exception e) {
            mPublishTime = System.currentTimeMillis();
        }
    }

    @JsonProperty("isvideo")
    public void setIsVideo(boolean isVideo) {
        mHasVideo = isVideo;
    }

    @JsonProperty("isad")
    public void setIsAd(boolean isAd) {
        mIsAd = isAd;
    }

    @JsonProperty("show")
    public void addShow(String url) {
        mOnShowUrls.add(url);
    }

    @JsonProperty("click")
    public void addClick(String url) {
        mOnClickUrls.add(url);
    }

    @JsonProperty("cookie")
    public void setCookieEnabled(boolean enabled) {
        mCookieEnabled = enabled;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        mTitle = title;
    }

    @JsonProperty("agent")
    public void setAgent(String agent) {
        mAgent = agent;
    }

    @JsonProperty("img")
    public void addImg(String url) {
        mImages.add(url);
    }

    /**
     * Only ads go through the parent's click handling, but every item is marked clicked and sends
     * its click URLs, again on each click.
     */
    @Override
    public void onClick(View view) {
        if (isAd()) {
            super.onClick(view);
        }
        mClicked = true;
        sendStatData(view.getContext(), mOnClickUrls);
    }

    @JsonProperty("source")
    public void setSource(String source) {
        mSource = source;
    }

    @JsonProperty("isbig")
    public void setIsBigImage(boolean isBig) {
        mIsBigImage =isBig;
    }

    @JsonProperty("comment_count")
    public void setCommentCount(int count) {
        mCommentCount = count;
    }

    /**
     * Computes the type once and stores it in mType. For example, 3 images give 101, 1 image with
     * "isbig" true gives 102, and 1 image without it gives 100. With no images, or a type already
     * set, mType is left as it is and the parent decides, so images added later do not change a
     * stored type.
     */
    @Override
    public int getLayoutType() {
        if (mType == 0 && !mImages.isEmpty()) {
            if (mImages.size() >= 3) {
                mType = 101;
            } else if(mIsBigImage){
                mType = 102;
            } else {
                mType = 100;
            }
        }
        return super.getLayoutType();
    }

    /**
     * As in onClick, only ads reach the parent. Every item records that it was shown and when, and
     * sends its show URLs.
     */
    @Override
    public void onShowAD(View adView) {
        if (isAd()) {
            super.onShowAD(adView);
        }
        mHasShow = true;
        mShowTime = System.currentTimeMillis();
        sendStatData(adView.getContext(), mOnShowUrls);
    }

    @Override
    public String getSdkBrand() {
        return "gy";
    }
}
