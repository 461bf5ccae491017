package net.caltano.web;

import android.content.Context;
import android.webkit.DownloadListener;

import net.caltano.util.PackageUtils;

/**
 * Downloads a file that a page offers, and installs it when it is an app.
 */
public class ApkDownloadListener implements DownloadListener {
    private final Context context;

    public ApkDownloadListener(Context context) {
        // The web view keeps this listener, so it holds the application context rather than an
        // activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        // Only the url is used. Type, length and the other headers are ignored.
        PackageUtils.updateApp(context, url);
    }
}
