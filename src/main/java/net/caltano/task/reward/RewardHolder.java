/*
 * Shows one reward task row and drives the ad that earns it. loadAd obtains a native ad SDK for
 * the task's brand, makes this holder its listener and starts a load. Each loaded or failed result
 * comes back to showAd, which either shows the first ad or retries. Ads of the API type are placed
 * in RewardActivity's static slot and that screen is opened. A click on the ad marks the task
 * finished and reports it once, together with the attempt count.
 */
package net.caltano.task.reward;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.selledex.ads.IAdInfo;
import com.selledex.ads.IAdListener;
import com.selledex.ads.IAdSdk;
import com.selledex.ads.api.ApiAdInfo;
import com.selledex.ads.compat.SdkAdCompat;

import java.util.List;

import net.caltano.account.AccountContext;
import net.caltano.news.R2;
import net.caltano.util.IntentUtils;
import net.caltano.util.ViewUtils;

public class RewardHolder extends RecyclerView.ViewHolder implements View.OnClickListener, IAdInfo.OnADClickListener, IAdListener {
    private ImageView icon;
    private TextView title;
    private TextView points;
    private TextView action;
    private RewardTask task;
    private IAdSdk adSdk;
    /**
     * Attempts in the current loadAd run; reset to 0 there and sent along with the finish report.
     */
    private int loadCount = 0;

    public RewardHolder(ViewGroup parent) {
        super(ViewUtils.inflateView(parent, R2.Layout.item_reward));
        icon = (ImageView) itemView.findViewById(R2.Id.icon);
        title = (TextView) itemView.findViewById(R2.Id.title);
        points = (TextView) itemView.findViewById(R2.Id.points);
        action = (TextView) itemView.findViewById(R2.Id.action);
    }

    /**
     * Starting from loadAd with loadCount 0, three loads are made (count 1, 2, 3); a third failure
     * finds 3 < 3 false and posts the final text instead, through the view's UI-thread queue.
     */
    private void showAd(IAdInfo adInfo) {
        if (adInfo != null) {
            adInfo.setOnADClickListener(this);
            adInfo.onShowAD(itemView);
            if (adInfo instanceof ApiAdInfo) {
                RewardActivity.setAdInfo(adInfo);
                IntentUtils.startActivityByClass(itemView.getContext(), RewardActivity.class);
            }
            Log.d("RewardHolder", "show");
        } else if (loadCount++ < 3) {
            adSdk.loadAD(1);
        } else {
            action.post(new Runnable() {
                @Override
                public void run() {
                    action.setText("");
                }
            });
        }
    }

    public void loadAd(Context context) {
        // The SDK is kept per holder and reused across loads; bind clears it when the brand
        // changes.
        if (adSdk == null) {
            SdkAdCompat compat = SdkAdCompat.getInstance(context, "reward", task.getBrand());
            adSdk = compat.getNativeAdSdk();
        }
        // A null SDK means no ad source for this brand, so only the text is set and nothing loads.
        if (adSdk != null) {
            action.setText("");
            adSdk.setNativeADListener(this);
            // The reset gives each new run its own three attempts.
            loadCount = 0;
            showAd(null);
        } else {
            action.setText("");
        }
    }

    public void bind(RewardTask task) {
        // A reused holder that moves to a task with a different brand drops its SDK, so the next
        // loadAd fetches one for the new brand.
        if (this.task != null && !TextUtils.equals(this.task.getBrand(), task.getBrand())) {
            adSdk = null;
        }
        this.task = task;
        new AQuery(icon).image(task.getIcon(), false, true, ViewUtils.getViewWidth(icon), 0);
        title.setText(task.getTitle());
        points.setText(task.getPoints());
        // A finished task shows fixed text; an auto-open task starts loading its ad as soon as it
        // is bound; otherwise the task's own label is shown.
        if (this.task.isFinished()) {
            action.setText("");
        } else if (this.task.isAutoOpen()) {
            loadAd(itemView.getContext());
            action.setText("");
        } else {
            action.setText(task.getLabel());
        }
        itemView.setOnClickListener(this);
    }

    @Override
    public void onADClick(IAdInfo adInfo) {
        action.setText("");
        // The finished flag guards the report, so repeat ad clicks on the same task report only
        // once.
        if (!task.isFinished()) {
            task.setFinished(true);
            AccountContext.getInstance(itemView.getContext()).reportRewardFinish(task.getId(), loadCount);
        }
        Log.d("RewardHolder", "");
    }

    @Override
    public void onADError(String error) {
        // A failed load is treated like an empty result and uses up one retry.
        showAd(null);
        Log.d("RewardHolder", "" + error);
    }

    @Override
    public void onADLoaded(List<? extends IAdInfo> adInfoList) {
        // Only the first ad is used; a null or empty list counts as a failed attempt.
        IAdInfo adInfo = adInfoList == null || adInfoList.isEmpty() ? null : adInfoList.get(0);
        showAd(adInfo);
    }

    @Override
    public void onADStatusChanged(IAdInfo iAdInfo) {

    }

    @Override
    public void onClick(View v) {
        // Clicks on a finished row do nothing; otherwise a new load run starts.
        if (!task.isFinished()) {
            loadAd(v.getContext());
        }
    }
}
