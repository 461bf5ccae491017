/*
 * Renders the sign-in task card: a grid of day cells, a progress bar over the days, the sign-in
 * button, a tip naming the points for the next sign-in, and a points total that counts up. bind
 * stores the task and builds the day adapter on the first call, then only swaps its list on later
 * calls. It sets the bar and the button, then posts message 0 to this view's own Handler.
 * handleMessage steps displayedPoints toward the task's points every 50 ms until they meet. A
 * click on the button asks AccountContext to sign in and marks the task as requested.
 */
package net.caltano.task.sign_in;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import net.caltano.account.AccountContext;
import net.caltano.account.points.EarningsStats;
import net.caltano.news.R2;
import net.caltano.task.TaskHolder;

public class SignInTaskView extends TaskHolder<SignInTaskInfo> implements Handler.Callback, View.OnClickListener {

    private ProgressBar progressBar;

    private SignInDayAdapter dayAdapter;

    private TextView signInButton;

    private TextView pointsView;

    private TextView tipsView;

    private Handler handler;

    private SignInTaskInfo taskInfo;

    /**
     * Survives rebinds, so a new bind counts up from the value already shown rather than from
     * zero. If the new total is lower, the next tick jumps straight down to it.
     */
    private float displayedPoints = 0;

    public SignInTaskView(ViewGroup parent) {
        super(R2.Layout.item_task_sign_in, parent);
        this.handler = new Handler(this);
        this.progressBar = (ProgressBar) itemView.findViewById(R2.Id.progress_bar);
        this.signInButton = (TextView) itemView.findViewById(R2.Id.sign_in);
        this.pointsView = (TextView) itemView.findViewById(R2.Id.points);
        this.tipsView = (TextView) itemView.findViewById(R2.Id.tips);
        signInButton.setOnClickListener(this);
    }

    @Override
    public void bind(SignInTaskInfo taskInfo) {
        this.taskInfo = taskInfo;

        if (null == dayAdapter) {
            dayAdapter = new SignInDayAdapter(taskInfo.getDays());
            RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R2.Id.list_sign_in);
            // One column per day puts every day in a single row; seven days give seven columns. An
            // empty day list gives a span count of 0, which GridLayoutManager rejects.
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), dayAdapter.getItemCount()));
            recyclerView.setAdapter(dayAdapter);
        } else {
            dayAdapter.setDays(taskInfo.getDays());
        }
        // The maximum is size minus one, so current runs from 0 to size-1. With 7 days, current 6
        // fills the bar.
        progressBar.setMax(taskInfo.getDays().size() - 1);
        progressBar.setProgress(taskInfo.getCurrent());
        signInButton.setEnabled(!taskInfo.isObtained());
        signInButton.setText(taskInfo.getLabel());

        ArrayList<SignInDayItem> items = taskInfo.getDays();
        String tips = null;
        if (taskInfo.isObtained()) {
            int current = taskInfo.getCurrent();
            // Once the reward is obtained, current already points at tomorrow. When it equals the
            // day count the cycle is over, so the tip wraps to day 0. With 7 days, current 7 gives
            // items.get(0).
            if (current == items.size()) {
                current = 0;
            }
            tips = "明天签到可以获得" + EarningsStats.toCoinString(items.get(current).getPoints());
        } else {
            // Not obtained yet, so current indexes today's day. A current at or past the day count
            // throws here.
            tips = "今日签到可以获得" + EarningsStats.toCoinString(items.get(taskInfo.getCurrent()).getPoints());
        }

        // Starts a chain of messages. Each tick reposts itself until the target is reached, and
        // each bind starts another chain.
        handler.sendEmptyMessage(0);

        tipsView.setText(tips);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Reached or overshot, for example by the last 0.001 step: the value is pinned to
                // the exact target and no message is reposted.
                if (displayedPoints >= taskInfo.getPoints()) {
                    displayedPoints = taskInfo.getPoints();
                } else {
                    float gap = taskInfo.getPoints() - displayedPoints;
                    float before = displayedPoints;
                    // Steps by the largest of 1000, 100, 10, 1, 0.1, 0.01 or 0.001 that fits the
                    // gap, so the count is fast on big gaps and slows near the end. From 0 toward
                    // 1234.5 it goes 1000, 1100, 1200, 1210, 1220, 1230, 1231 through 1234, then
                    // 0.1 steps to 1234.5.
                    if (gap >= 1000) {
                        displayedPoints += 1000;
                    } else if (gap >= 100) {
                        displayedPoints += 100;
                    } else if (gap >= 10) {
                        displayedPoints += 10;
                    } else if (gap >= 1) {
                        displayedPoints += 1;
                    } else if (gap >= 0.1f) {
                        displayedPoints += 0.1f;
                    } else if (gap > 0.01f) {
                        displayedPoints += 0.01f;
                    } else {
                        displayedPoints += 0.001f;
                    }
                    // A step too small to change a large float snaps to the target instead.
                    if (displayedPoints == before) {
                        displayedPoints = taskInfo.getPoints();
                    }
                    // Reposts even after a snap. The next tick sees the target reached and stops.
                    handler.sendEmptyMessageDelayed(0, 50);
                }
                // Runs on every tick, including the final pinned one, so the view always ends on
                // the exact total.
                pointsView.setText(EarningsStats.toCoinNumber(displayedPoints));
        }
        // Returning false makes Handler also call its own handleMessage, which does nothing by
        // default.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only a successful checkCondition marks the request and disables the button, which stops repeat
        // clicks until the next bind.
        if (taskInfo.checkCondition(v.getContext())) {
            AccountContext.getInstance(v.getContext()).signIn();
            signInButton.setEnabled(false);
            taskInfo.setSignInRequested(true);
        }
    }
}
