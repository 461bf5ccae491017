/*
 * Holds one image entry from the article JSON, with its source URL, width and height set through
 * the annotated setters; only the URL is read back, by ArticleInfo.
 */
package net.caltano.news.east;

import android.support.annotation.Keep;

import net.caltano.json.JsonProperty;

/**
 * Image Info
 */
@Keep
public class ImageInfo {

    private int mHeight;
    private String mUrl;
    private int mWidth;

    public String getUrl() {
        return mUrl;
    }

    @JsonProperty("imgheight")
    public void setHeight(int height) {
        mHeight = height;
    }

    @JsonProperty("src")
    public void setUrl(String url) {
        mUrl = url;
    }

    @JsonProperty("imgwidth")
    public void setWidth(int width) {
        mWidth = width;
    }
}
