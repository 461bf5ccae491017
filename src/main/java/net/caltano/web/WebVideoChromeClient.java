package net.caltano.web;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Reports page progress, and shows a page's full-screen video over the page's content view until
 * the page leaves full screen.
 */
public class WebVideoChromeClient extends WebChromeClient {
    private final Activity activity;
    private final ViewGroup contentView;
    private final ProgressListener listener;
    private View videoView;
    private CustomViewCallback videoCallback;

    public WebVideoChromeClient(Activity activity, ViewGroup contentView, ProgressListener listener) {
        this.activity = activity;
        this.contentView = contentView;
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        listener.onProgress(newProgress);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one full-screen view at a time. A second request is refused at once by telling its
        // callback the view is hidden.
        if (videoView != null) {
            callback.onCustomViewHidden();
            return;
        }
        videoView = view;
        videoCallback = callback;
        // The view is added last, so it is drawn over the page, and it fills contentView.
        contentView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        // A repeated hide does nothing. The fields are cleared before the callback runs, so a hide
        // that comes back through it finds nothing to hide.
        if (videoView != null) {
            contentView.removeView(videoView);
            videoView = null;
            videoCallback.onCustomViewHidden();
            videoCallback = null;
        }
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }
}
