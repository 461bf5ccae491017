package com.selledex.core.request;

/**
 * Something that opens a page at a url: an article or an ad.
 */
public interface UrlRequest {
    /**
     * The address of the page this request opens.
     */
    String getUrl();
}
