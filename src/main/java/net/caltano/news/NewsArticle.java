package net.caltano.news;

import com.selledex.ads.IAdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * An article of a news source. The sources fill the fields from their replies; the layout type
 * picks the row: 0 no picture, 100 picture on the right, 101 three pictures, 102 large picture,
 * 103 small picture on the right. Two articles are the same when their id (else their url) is.
 */
public abstract class NewsArticle extends IAdInfo {
    protected int mType;
    protected String mImgUrl;
    protected List<String> mImages = new ArrayList<>();
    protected boolean mClicked, mHasShow, mHasVideo, mCookieEnabled;
    protected long mShowTime, mPublishTime;
    protected String mItemId, mSource, mTitle, mUrl, mShareUrl, mCategory, mLabel, mDesc;
    protected int mCommentCount, mAdLogo;

    public abstract ArrayList<Object> getFilterWords();

    public int getLayoutType() {
        return mType;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getDesc() {
        return mDesc;
    }

    @Override
    public String getSource() {
        return mSource;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public String getShareUrl() {
        return mShareUrl != null ? mShareUrl : mUrl;
    }

    /**
     * The large picture, else the first one.
     */
    @Override
    public String getImgUrl() {
        return mImgUrl != null ? mImgUrl : getImgUrl(0);
    }

    /**
     * The n-th picture, or null.
     */
    public String getImgUrl(int index) {
        return index < mImages.size() ? mImages.get(index) : null;
    }

    @Override
    public int getAdLogo() {
        return mAdLogo;
    }

    public boolean hasVideo() {
        return mHasVideo;
    }

    @Override
    public boolean isVideo() {
        return mHasVideo;
    }

    @Override
    public boolean isClicked() {
        return mClicked;
    }

    @Override
    public boolean hasShow() {
        return mHasShow;
    }

    @Override
    public boolean isCookieEnabled() {
        return mCookieEnabled;
    }

    private String key() {
        return mItemId != null ? mItemId : mUrl;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof NewsArticle && key() != null && key().equals(((NewsArticle) o).key());
    }

    @Override
    public int hashCode() {
        return key() != null ? key().hashCode() : 0;
    }
}
