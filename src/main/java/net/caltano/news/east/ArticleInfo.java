/*
 * Article model for one news source, filled from its JSON by the annotated setters. Image URLs are
 * rewritten from https to http, and a bad date falls back to the current time. getLayoutType
 * derives a layout code from the images once. isAd always returns false, so the click and show
 * hooks skip the superclass and only record state.
 */
package net.caltano.news.east;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import net.caltano.json.JsonProperty;
import net.caltano.news.NewsArticle;

/**
 * News Article Info
 */
public class ArticleInfo extends NewsArticle {

    private static final String TAG = "ArticleInfo";

    private static final SimpleDateFormat mDateFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private String mIndexKey;

    @Override
    public ArrayList<Object> getFilterWords() {
        return null;
    }

    public String getIndexKey() {
        return mIndexKey;
    }

    @Override
    public int getLayoutType() {
        // Decided once, since mType stays nonzero afterwards. Three or more mini images give 101.
        // Otherwise a large image gives 100 and takes slot 0, so with two mini images and a large
        // one the list keeps two entries and the first is replaced. One or two mini images alone
        // also give 100.
        if (mType == 0 && (mImgUrl != null || !mImages.isEmpty())) {
            if (mImages.size() >= 3) {
                mType = 101;
            } else if (mImgUrl != null) {
                mType = 100;
                if (mImages.isEmpty()) {
                    mImages.add(mImgUrl);
                } else {
                    mImages.set(0,mImgUrl);
                }
            } else {
                mType = 100;
            }
        }
        return super.getLayoutType();
    }

    @Override
    public String getSdkBrand() {
        return "east";
    }

    @Override
    public boolean isAd() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (isAd()) {
            super.onClick(v);
        }
        mClicked = true;
    }

    @Override
    public void onShowAD(View adView) {
        if (isAd()) {
            super.onShowAD(adView);
        }
        mHasShow = true;
        mShowTime = System.currentTimeMillis();
    }

    @JsonProperty("date")
    public void setDate(String date) {
        try {
            // Expects the pattern yyyy-MM-dd HH:mm; any exception while parsing leaves the publish
            // time as the current time.
            mPublishTime = mDateFormat.parse(date).getTime();
        } catch (Exception e) {
            mPublishTime = System.currentTimeMillis();
        }
    }

    @JsonProperty("rowkey")
    public void setIndexKey(String key) {
        mIndexKey = key;
    }

    @JsonProperty("pk")
    public void setItemId(String itemId) {
        mItemId = itemId;
    }

    @JsonProperty("lbimg")
    public void setLargeImg(ImageInfo img) {
        mImgUrl = img.getUrl();
        // Swaps the five-character https prefix for http and keeps the rest, the same rule
        // setMinImg applies before adding to mImages.
        if (mImgUrl.startsWith("https")){
            mImgUrl = "http" + mImgUrl.substring(5);
        }
    }

    @JsonProperty("miniimg")
    public void setMinImg(ImageInfo img) {
        String url = img.getUrl();
        if (url.startsWith("https")) {
            url = "http" + url.substring(5);
        }
        mImages.add(url);
    }

    @JsonProperty("source")
    public void setSource(String source) {
        mSource = source;
    }

    @JsonProperty("topic")
    public void setTitle(String title) {
        mTitle = title;
    }

    @JsonProperty("url")
    public void setUrl(String url) {
        mShareUrl = mUrl = url;
    }
}
