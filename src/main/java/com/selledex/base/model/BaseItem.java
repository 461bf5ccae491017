package com.selledex.base.model;

import com.selledex.core.request.UrlRequest;

/**
 * An item of a list that opens a page: an article or an ad. The page's address, the address to
 * share, its picture, whether it is an ad, and whether the page may keep cookies.
 */
public abstract class BaseItem implements UrlRequest {

    public abstract String getUrl();

    public String getShareUrl() {
        // The page's own address is shared unless a subclass gives another.
        return getUrl();
    }

    public abstract String getImgUrl();

    public boolean isAd() {
        return false;
    }

    public boolean isCookieEnabled() {
        // Off unless a subclass allows it.
        return false;
    }
}
