/*
 * Shows one search task in a WebView. The task comes either from newInstance, which takes a full
 * task from the hot list, or from setUrl, which builds a bare task from a typed search. It loads
 * the URL, adding an X-Requested-With header when the task has an agent, and posts a delayed tip.
 * Once the page can go back, hintShown flips and another tip is posted. On leaving, a user who
 * navigated and stayed past the timeout gets the task reported and one count consumed.
 */
package net.caltano.task.search;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;

import java.util.HashMap;
import java.util.Map;

import net.caltano.account.AccountContext;
import net.caltano.news.R2;
import net.caltano.stat.ErrorReporter;
import net.caltano.web.BaseWebFragment;

public class SearchTaskFragment extends BaseWebFragment implements Handler.Callback {

    private SearchTask task;

    private Handler handler;
    /**
     * Set at construction, not at page load, so elapsed time in popBackStack counts from when the
     * fragment was created.
     */
    private long startTime;

    /**
     * Stays null unless the task has a non-empty agent, which chooses between the two loadUrl
     * calls below.
     */
    private Map<String, String> headers;

    /**
     * Becomes true once the WebView has history, meaning the user followed a link; only then can
     * popBackStack complete the task.
     */
    private boolean hintShown = false;
    /**
     * Static, so it is shared by every instance for the life of the process; after any one
     * completion, later task pages show no tips.
     */
    private static boolean taskCompleted = false;


    public SearchTaskFragment() {
        setLayoutId(R2.Layout.fragment_read_webview);
        // Built without a Looper, so it binds to the constructing thread's looper and that thread
        // needs one.
        handler = new Handler(this);
        startTime = System.currentTimeMillis();
    }

    public static SearchTaskFragment newInstance(SearchTask task) {
        SearchTaskFragment fragment = new SearchTaskFragment();
        fragment.setTask(task);
        return fragment;
    }

    private void loadUrl() {
        // Before the view exists this does nothing; onViewCreated calls it again once webView is
        // set.
        if (webView != null && task != null) {
            try {
                if (headers != null) {
                    webView.loadUrl(task.getUrl(), headers);
                } else {
                    webView.loadUrl(task.getUrl());
                }
                // 3秒后提示如何获得奖励
                handler.sendEmptyMessageDelayed(0, 3000);
            } catch (Exception e) {
                ErrorReporter.logError(e);
            }
        }
    }

    private void setTask(SearchTask task) {
        this.task = task;
        // Needs a non-null task; an empty agent leaves headers null.
        if (!TextUtils.isEmpty(this.task.getAgent())) {
            headers = new HashMap<>();
            headers.put("X-Requested-With", this.task.getAgent());
        }
        if (webClient != null) {
            webClient.reset();
        }
        loadUrl();
    }

    public void updateTitle() {
        // Falls back to the URL when the page has no title.
        String title = webView.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = webView.getUrl();
        }
        setTitle(title);
    }

    @Override
    public boolean popBackStack() {
        // 任务未完成时，停留超过任务设定的时长才结束任务
        if (hintShown && !task.isFinished()) {
            // Example: with the default 12000 ms, leaving after 15000 ms completes the task, while
            // leaving after 9000 ms does not.
            int elapsed = (int) (System.currentTimeMillis() - startTime);
            if (elapsed > task.getTimeout()) {
                task.setFinished(true);
                AccountContext.getInstance(getActivity()).reportSearch(task.getKeyword(), elapsed);
                // Decrements the shared count and notifies listeners, so the search screen updates
                // its label and reloads.
                TaskStatusManager.getInstance(getActivity()).consumeTask();
                taskCompleted = true;
                Log.d("SearchTaskFragment", "setFinished");
            }
        }
        // Drops any pending tip so it cannot fire after the page is closed.
        handler.removeMessages(0);
        Log.d("SearchTaskFragment", "onClose");
        return super.popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R2.Id.go_back).setOnClickListener(this);
        // A missing task counts as cookies allowed; on Lollipop and later, third-party cookies
        // must be enabled per WebView.
        if (task == null || task.isCookieEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                CookieManager.getInstance().setAcceptCookie(true);
            } else {
                CookieManager.getInstance().setAcceptCookie(true);
            }
        } else {
            CookieManager.getInstance().setAcceptCookie(false);
        }
        view.findViewById(R2.Id.ads_layout).setVisibility(View.GONE);
        loadUrl();
    }


    /**
     * Builds a bare task with no keyword or agent, so getKeyword() returns null for it. It does
     * not load anything itself; onViewCreated loads the page later.
     */
    protected void setUrl(String url) {
        SearchTask task = new SearchTask();
        task.setUrl(url);
        this.task = task;
    }

    @Override
    public void onProgress(int newProgress) {
        super.onProgress(newProgress);

        // Fires once, the first time the user has navigated away from the initial page.
        if (!hintShown && webView.canGoBack()) {
            hintShown = true;
            handler.sendEmptyMessageDelayed(0, 3000);
            Log.d("SearchTaskFragment", "check");
        }
        if (newProgress == 100) {
            updateTitle();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // loadUrl and onProgress can both queue message 0; removing the rest here means one tip
        // shows instead of two back-to-back.
        handler.removeMessages(0);
        // No tips before the config loads, when the count is -1, when no tasks remain, or after
        // any completion.
        if (!taskCompleted && TaskStatusManager.getInstance(getActivity()).getTaskCount() > 0) {
            if (!hintShown) {
                setTips("点击感兴趣的内容并认真阅读，就有机会获得奖励");
            } else {
                setTips("滑动并阅读一段时间，才有机会获得奖励哦");
            }
        }
        // Returning false lets the Handler's own handleMessage run, which does nothing for a plain
        // Handler.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R2.Id.go_back) {
            onBackPressed();
        } else
            super.onClick(v);
    }
}
