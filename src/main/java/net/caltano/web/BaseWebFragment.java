/*
 * Base for screens that show a page in a WebView under a title bar. onCreateView takes the layout
 * from TitleBarFragment, finds the progress bar, the title text and the web view, and turns on
 * JavaScript. It then installs an AppWebViewClient and a WebVideoChromeClient, which reports load
 * progress and the title back through onProgress and setTitle. Back presses go through web history
 * first, and onDestroy detaches and destroys the WebView.
 */
package net.caltano.web;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.caltano.news.R2;
import net.caltano.ui.TitleBarFragment;

public abstract class BaseWebFragment extends TitleBarFragment implements View.OnClickListener, View.OnTouchListener, WebVideoChromeClient.ProgressListener {
    protected WebView webView;
    protected AppWebViewClient webClient;
    /**
     * Becomes true on the first touch of the web view and is never reset here.
     */
    protected boolean touched = false;
    private ProgressBar progressBar;
    private TextView titleView;

    @Override
    public boolean onBackPressed() {
        // Back steps through web history while there is any, and reports the press as consumed.
        // Only at the first page does the title bar fragment decide.
        boolean back = webView.canGoBack();
        if (back) {
            webClient.goBackPages(webView);
        } else {
            back = super.onBackPressed();
        }
        return back;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        progressBar = (ProgressBar) contentView.findViewById(R2.Id.progress_bar);
        titleView = (TextView) contentView.findViewById(R2.Id.title_bar).findViewById(R2.Id.text);
        webView = (WebView) contentView.findViewById(R2.Id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webClient = new AppWebViewClient();
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(new WebVideoChromeClient(getActivity(), contentView, this));
        WebViewUtils.setup(webView);
        webView.setOnTouchListener(this);
        return contentView;
    }

    @Override
    public void onProgress(int progress) {
        // At 100 the bar is hidden with INVISIBLE, which keeps its space. Any other value shows it
        // again and sets the progress.
        if (progress == 100) {
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!touched) {
            touched = true;
        }

        // Returning false lets the WebView still receive and handle the touch.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            webView.setVisibility(View.GONE);
            webView.stopLoading();
            // The view is removed from its parent before destroy. Any failure during teardown is
            // only logged.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            Log.e("GyWebFragment", e.getMessage(), e);
        }

    }
}
