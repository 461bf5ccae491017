/*
 * Carries one image's URL and size from JSON. ArticleInfo reads only the URL and treats a null URL
 * as no image.
 */
package net.caltano.news.toutiao;

import net.caltano.json.JsonProperty;

public class ImageInfo {
    private String mUrl;
    private int mHeight, mWidth;

    public String getUrl(){
        return mUrl;
    }

    @JsonProperty("height")
    public void setHeight(int height) {
        mHeight = height;
    }

    @JsonProperty("url")
    public void setUrl(String url) {
        mUrl = url;
    }

    @JsonProperty("width")
    public void setWidth(int width) {
        mWidth = width;
    }
}
