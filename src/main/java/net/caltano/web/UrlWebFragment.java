/*
 * A web screen for one fixed URL. newInstance stores the URL both in the arguments and in the
 * field. onCreateView loads it once the WebView exists, and setUrl loads a new URL at once when a
 * view is already present.
 */
package net.caltano.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.caltano.news.R2;
import net.caltano.stat.ErrorReporter;

public class UrlWebFragment extends BaseWebFragment {
    private String url;

    public UrlWebFragment() {
        super();
        setLayoutId(R2.Layout.fragment_news_webview);
    }

    public static UrlWebFragment newInstance(String url) {
        UrlWebFragment fragment = new UrlWebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        fragment.setUrl(url);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A fragment the system recreates has its URL in the arguments only.
        if (url == null && getArguments() != null) {
            url = getArguments().getString("url");
        }
        // A null or empty URL leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return view;
    }

    public void setUrl(String url) {
        this.url = url;
        // Before the view exists, only the field is set and onCreateView loads it later. After
        // that, the load starts here and clearHistoryOnNextUpdate is called, with any error
        // reported instead of thrown.
        if (webView != null && url != null) {
            try {
                webView.loadUrl(url);
                webClient.clearHistoryOnNextUpdate();
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

}
