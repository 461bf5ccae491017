/*
 * Holds one feed item, either an article or an ad, filled from JSON through the annotated setters,
 * and builds the parameter maps used to report shows and clicks. The image setters choose the
 * layout type and the image list. A non-empty log extra marks the item as an ad. onShowAD records
 * the show time that getAdClickParams later subtracts, so a click report measures time since the
 * last show. onClick and onShowAD pass the item to NewsStat, which picks an endpoint by isAd and
 * calls back into these parameter builders.
 */
package net.caltano.news.toutiao;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import net.caltano.account.AccountContext;
import net.caltano.json.JsonProperty;
import net.caltano.news.NewsArticle;
import net.caltano.res.R;
import net.caltano.stat.DeviceInfo;

public class ArticleInfo extends NewsArticle {
    private static final String TAG = "ArticleInfo";
    private static final int MINUTE = 60 * 1000;
    private static final int HOUR = 60 * MINUTE;
    private static final int DAY = 24 * HOUR;
    private static final SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private ArrayList<Object> mFilterWords = new ArrayList<>();
    private long mBehotTime;
    private long mAdId; //广告id
    private String mLogExtra; //广告LogExtra
    private String mGroupId;
    private String mAccessToken;
    /**
     * Stays -1 until onShowAD stores the current time in milliseconds; getAdClickParams subtracts
     * it from the click time.
     */
    private long mShowTime = -1L;

    /**
     * Maps the device network type to a numeric code: "2g" gives 1, "3g" 2, "4g" 3, "wifi" 4, and
     * any other value gives 0.
     */
    private int getNetWorkTypeCode(Context context) {
        switch (DeviceInfo.getNetworkType(context)) {
            case "2g":
                return 1;
            case "3g":
                return 2;
            case "4g":
                return 3;
            case "wifi":
                return 4;
        }
        return 0;
    }

    /**
     * Starts from the signed map of ToutiaoNewsModel.getParams and reuses its second-based
     * timestamp as client_at, so the signed time and the client time are equal. mAccessToken and
     * mGroupId are whatever NewsCategory and the JSON mapping set before the call.
     */
    private HashMap<String, String> getParams() {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = ToutiaoNewsModel.getParams(time);
        params.put("access_token", mAccessToken);
        params.put("client_at", time);
        params.put("group_id", mGroupId);
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("type", isAd() ? "ad" : "news");
        return params;
    }

    @JsonProperty("filter_words")
    public void addFilterWord(FilterWord word) {
        mFilterWords.add(word);
    }

    /**
     * Called once per image_list entry. A large (102) or middle (100) image set earlier is
     * dropped, so the list then holds only these entries. Any non-null URL switches the type to
     * 101. Example: middle_image, then two image_list entries, gives type 101 with two images,
     * because the first entry clears the list and the second finds type 101 and only appends.
     */
    @JsonProperty("image_list")
    public void addImage(ImageInfo info) {
        // 102: large image, 100: middle image
        if (mType == 102 || mType == 100) {
            mImages.clear();
        }
        if (info.getUrl() != null) {
            mType = 101;
            mImages.add(info.getUrl());
        }
    }

    /**
     * Builds on the show parameters, then relabels them as a click and adds show_time as
     * milliseconds since the show. Example: shown at 10000 and clicked at 13500 gives "3500". With
     * no show, mShowTime is still -1, so the value is the current time plus one.
     */
    public HashMap<String, String> getAdClickParams(Context context) {
        HashMap<String, String> params = getAdShowParams(context);
        params.put("label", "click");
        params.put("show_time", Long.toString(System.currentTimeMillis() - mShowTime));
        return params;
    }

    /**
     * Adds to the base map the network code, client IP, user agent, device id, log extra and ad
     * id. It forces type to "ad" whatever isAd returns.
     */
    public HashMap<String, String> getAdShowParams(Context context) {
        HashMap<String, String> params = getParams();
        params.put("nt", Integer.toString(getNetWorkTypeCode(context)));
        params.put("client_ip", AccountContext.getInstance(context).getIp());
        params.put("ua", DeviceInfo.getUserAgent(context));
        params.put("label", "show");
        params.put("type", "ad");
        params.put("pdid", DeviceInfo.getDeviceId(context));
        params.put("device_type", "andriod");
        params.put("log_extra", mLogExtra);
        params.put("ad_id", Long.toString(mAdId));
        return params;
    }

    public long getBehotTime() {
        return mBehotTime;
    }

    @Override
    public ArrayList<Object> getFilterWords() {
        return mFilterWords;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public String getItemId() {
        return mItemId;
    }

    public HashMap<String, String> getNewsClickParams() {
        HashMap<String, String> params = getParams();
        params.put("category", getCategory());
        return params;
    }

    public long getPublishTime() {
        return mPublishTime;
    }

    @Override
    public String getSdkBrand() {
        return "toutiao";
    }

    /**
     * Falls back to the category when the superclass has no spot id.
     */
    @Override
    public String getSpotId() {
        String spotId = super.getSpotId();
        if (spotId == null) {
            spotId = getCategory();
        }
        return spotId;
    }

    @Override
    public boolean isAd() {
        // An item counts as an ad only when log_extra was set to a non-empty string.
        return !TextUtils.isEmpty(mLogExtra);
    }

    @Override
    public void onClick(View view) {
        // Only ads get the superclass click handling, but every item is marked clicked and
        // reported.
        if (isAd()) {
            super.onClick(view);
        }
        mClicked = true;
        NewsStat.onClick(view.getContext(), this);
    }

    @Override
    public void onShowAD(View view) {
        // Only ads get the superclass show handling. Every item records its show time, which a
        // later click report uses.
        if (isAd()) {
            super.onShowAD(view);
        }
        mHasShow = true;
        mShowTime = System.currentTimeMillis();
        NewsStat.onShow(view.getContext(), this);
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    @JsonProperty("ad_id")
    public void setAdId(long adId) {
        mAdId = adId;
    }

    @JsonProperty("behot_time")
    public void setBehotTime(long behotTime) {
        mBehotTime = behotTime;
    }

    @JsonProperty("comment_count")
    public void setCommentCount(int commentCount) {
        mCommentCount = commentCount;
    }

    @JsonProperty("group_id")
    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    @JsonProperty("has_video")
    public void setHasVideo(boolean hasVideo) {
        mHasVideo = hasVideo;
    }

    @JsonProperty("item_id")
    public void setItemId(String itemId) {
        mItemId = itemId;
    }

    @JsonProperty("label")
    public void setLabel(String label) {
        mLabel = label;
    }

    @JsonProperty("large_image_list")
    public void setLargeImage(ImageInfo info) {
        if (info.getUrl() != null) {
            mType = 102;
            mImages.clear();
            mImages.add(info.getUrl());
        }
    }

    @JsonProperty("log_extra")
    public void setLogExtra(String logExtra) {
        mLogExtra = logExtra;
        // Assigning log_extra, even an empty one, also sets the default ad logo.
        mAdLogo = R.drawable.ic_logo_ad_def;
    }

    @JsonProperty("middle_image")
    public void setMiddleImage(ImageInfo info) {
        // A middle image is taken only while the list is empty, so it is ignored after a large
        // image or image_list entries.
        if (info.getUrl() != null && mImages.isEmpty()) {
            mType = 100;
            mImages.add(info.getUrl());
        }
    }

    @JsonProperty("publish_time")
    public void setPublishTime(long publishTime) {
        // publish_time arrives in seconds and is stored in milliseconds, e.g. 90 becomes 90000.
        mPublishTime = 1000 * publishTime;
    }

    @JsonProperty("share_url")
    public void setShareUrl(String shareUrl) {
        mShareUrl = shareUrl;
    }

    @JsonProperty("source")
    public void setSource(String source) {
        mSource = source;
    }

    @JsonProperty("abstract")
    public void setDesc(String desc) {
        mDesc = desc;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        mTitle = title;
    }

    @JsonProperty("article_url")
    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public boolean timeout() {
        // An item that was never shown never times out. Once it has been shown, the superclass
        // decides.
        return mHasShow ? super.timeout() : false;
    }
}
