package net.caltano.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

import net.caltano.stat.DeviceInfo;

/**
 * The settings every page of the app runs with.
 */
public class WebViewUtils {

    public static void setup(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        // With a wide viewport, pages lay out at their declared width and open zoomed out to fit
        // the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // The app's token is appended to the web view's own agent rather than replacing it.
        settings.setUserAgentString(settings.getUserAgentString() + " " + DeviceInfo.getUserAgent());
    }
}
