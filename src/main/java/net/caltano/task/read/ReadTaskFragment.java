package net.caltano.task.read;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.HashSet;

import net.caltano.account.AccountContext;
import net.caltano.news.R2;
import net.caltano.web.BaseWebFragment;

/**
 * The page of one read task. Leaving it after reading the task's pages for its time reports the
 * read; the tips strip tells how far the reading is.
 */
public class ReadTaskFragment extends BaseWebFragment {
    private ReadTaskInfo task;
    /**
     * Set when the fragment is built, so elapsed time counts from newInstance.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * The pages loaded to the end, by address.
     */
    private final HashSet<String> pages = new HashSet<>();

    public ReadTaskFragment() {
        setLayoutId(R2.Layout.fragment_read_webview);
    }

    public static ReadTaskFragment newInstance(ReadTaskInfo task) {
        ReadTaskFragment fragment = new ReadTaskFragment();
        fragment.task = task;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R2.Id.go_back).setOnClickListener(this);
        view.findViewById(R2.Id.ads_layout).setVisibility(View.GONE);
        // task is set only through newInstance; a fragment built without it fails here.
        webView.loadUrl(task.getUrl());
        showProgress();
    }

    private void showProgress() {
        if (task.isFinished()) {
            setTips("阅读任务已完成");
        } else {
            // time is in ms, so 30000 reads as "30 秒".
            setTips("认真阅读 " + pages.size() + "/" + task.getCount() + " 篇，共 " + task.getTime() / 1000
                    + " 秒，离开时即可获得奖励");
        }
    }

    @Override
    public void onProgress(int newProgress) {
        super.onProgress(newProgress);
        // Only a finished load with an address counts; a page reloaded by the same address counts
        // once.
        if (newProgress == 100 && !TextUtils.isEmpty(webView.getUrl())) {
            pages.add(webView.getUrl());
            setTitle(TextUtils.isEmpty(webView.getTitle()) ? webView.getUrl() : webView.getTitle());
            showProgress();
        }
    }

    @Override
    public boolean popBackStack() {
        // Elapsed ms, compared with the task's time, which is also in ms.
        int elapsed = (int) (System.currentTimeMillis() - startTime);
        // finished is set before the report, so leaving again never reports twice. The list row
        // holds the same object, so it shows done too.
        if (!task.isFinished() && pages.size() >= task.getCount() && elapsed >= task.getTime()) {
            task.setFinished(true);
            AccountContext.getInstance(getActivity()).reportReadFinish(task.getId(), pages.size(), elapsed);
        }
        // Always leaves, whether or not the read was reported.
        return super.popBackStack();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R2.Id.go_back) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }
}
