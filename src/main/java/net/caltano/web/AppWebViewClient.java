package net.caltano.web;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.caltano.conf.deeplink.DeepLinkHandler;

/**
 * Keeps http(s) pages in the web view. Other links (gynews:// and app schemes) are opened through
 * DeepLinkHandler when schemes are enabled, and ignored otherwise.
 */
public class AppWebViewClient extends WebViewClient {
    private boolean schemaEnabled = true;
    private boolean clearHistory;

    public void setSchemaEnabled(boolean enabled) {
        schemaEnabled = enabled;
    }

    /**
     * The next page loaded starts a new history, so back leaves the page instead of returning to
     * the one before.
     */
    public void clearHistoryOnNextUpdate() {
        clearHistory = true;
    }

    /**
     * Called before a new address is loaded into the same view.
     */
    public void reset() {
        clearHistoryOnNextUpdate();
    }

    public void goBackPages(WebView view) {
        if (view.canGoBack()) {
            view.goBack();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String scheme = Uri.parse(url).getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            // false lets the web view load http and https pages itself.
            return false;
        }
        // Any other scheme is consumed even when schemes are disabled, so the web view never tries
        // to load it.
        if (schemaEnabled) {
            DeepLinkHandler.handleDeepLink(view.getContext(), url);
        }
        return true;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // This runs after the new page is recorded, so clearHistory drops only the entries before
        // it. The flag is cleared first, so it acts once.
        super.doUpdateVisitedHistory(view, url, isReload);
        if (clearHistory) {
            clearHistory = false;
            view.clearHistory();
        }
    }
}
