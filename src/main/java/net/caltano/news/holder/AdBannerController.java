/*
 * Drives a banner ad strip inside a page. The constructor finds the views and calls
 * notifyDataSetChanged, which loads a first ad. loadAd takes an ad from a shared AdSpot and either
 * places the SDK's own layout in the extended container or fills the simple banner's icon, title,
 * text and logo. It then schedules handler message 0, whose handleMessage calls loadAd again for
 * the next refresh. stop, a close click or an ad click ends the refresh.
 */
package net.caltano.news.holder;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.selledex.ads.IAdInfo;
import com.selledex.ads.api.ApiAdInfo;
import com.selledex.ads.compat.AdSpot;

import java.lang.ref.WeakReference;

import net.caltano.account.AccountContext;
import net.caltano.news.R;
import net.caltano.util.ViewUtils;

public class AdBannerController implements Handler.Callback, View.OnClickListener, IAdInfo.OnADClickListener, AdSpot.OnDataChangeListener {
    private View rootView;
    private TextView titleView;
    private TextView descView;
    private ImageView logoView;
    private ViewGroup adContainer;
    private Handler handler;
    private View bannerView;
    private View bannerExView;
    private ImageView iconView;
    private IAdInfo adInfo;
    /**
     * Refresh period in ms given by the caller. At 1000 or less, loadAd schedules no refresh at
     * all.
     */
    private int intervalMs = 5000;
    /**
     * Number of ads this controller has shown. It caps refreshes at the account's banner refresh
     * count.
     */
    private int showCount = 0;
    /**
     * Static, so every controller reuses one AdSpot while it is still reachable. A new one is
     * created once it has been collected.
     */
    private static WeakReference<AdSpot> spotRef;

    public AdBannerController(View rootView, int intervalMs) {
        this.rootView = rootView;
        bannerView = rootView.findViewById(R.id.ad_banner);
        bannerExView = rootView.findViewById(R.id.ad_banner_ex);
        this.intervalMs = intervalMs;
        adContainer = (ViewGroup) bannerExView.findViewById(R.id.ad_container);

        handler = new Handler(this);
        iconView = (ImageView) bannerView.findViewById(R.id.ad_icon);
        titleView = (TextView) bannerView.findViewById(R.id.ad_title);
        descView = (TextView) bannerView.findViewById(R.id.ad_desc);
        logoView = (ImageView) bannerView.findViewById(R.id.ad_logo);


        View closeButton = rootView.findViewById(R.id.ad_close);
        closeButton.setOnClickListener(this);
        bannerView.setOnClickListener(this);
        // Loads the first ad as soon as the controller is built.
        notifyDataSetChanged();
    }

    public void loadAd() {
        IAdInfo ad = fetchAd();
        if (ad != null) {

            // The previous ad is told it was removed before the new one takes its place.
            if (adInfo != null) {
                adInfo.onRemove();
            }
            rootView.setVisibility(View.VISIBLE);
            adInfo = ad;
            showCount++;
            // An SDK ad with its own layout goes into the extended container and hides the simple
            // banner. Otherwise the simple banner is filled and the extended container is hidden.
            if (adInfo.getADLayout() != null) {
                renderAd(adInfo);
                bannerView.setVisibility(View.GONE);
            } else {
                adInfo.onShowAD(bannerView);

                AQuery aQuery = new AQuery(iconView);
                int w = ViewUtils.getViewWidth(iconView);
                aQuery.image(adInfo.getIconUrl(), false, true, w, 0);
                titleView.setText(adInfo.getTitle());
                descView.setText(adInfo.getDesc());
                logoView.setImageResource(adInfo.getAdLogo());
                bannerView.setVisibility(View.VISIBLE);
                bannerExView.setVisibility(View.GONE);
                // ApiAdInfo is a touch listener, so it receives the banner's touches. stop
                // detaches it.
                if (ad instanceof ApiAdInfo) {
                    bannerView.setOnTouchListener((ApiAdInfo) ad);
                }
            }
        }

        // Clearing first keeps at most one refresh pending.
        handler.removeMessages(0);
        // For example, with no ad yet it retries in 2000 ms. With interval 30000, an ApiAdInfo
        // refreshes after 15000 ms and any other ad after 30000 ms, until showCount reaches the
        // account's refresh count. A failed fetch with an older ad still shown follows the normal
        // schedule.
        if (intervalMs > 1000) {
            if (adInfo == null) {
                handler.sendEmptyMessageDelayed(0, 2000);
            } else if (showCount < AccountContext.getInstance(bannerView.getContext()).getBannerAdRefreshCount()) {
                if (adInfo instanceof ApiAdInfo) {
                    handler.sendEmptyMessageDelayed(0, intervalMs / 2);
                } else {
                    handler.sendEmptyMessageDelayed(0, intervalMs);
                }
            }
        }
    }

    public void renderAd(IAdInfo ad) {
        if (ad != null && ad.getADLayout() != null) {
            ViewGroup adView = ad.getADLayout();
            // The container is cleared only when it holds a different view. The same layout bound
            // again is left in place and not reported twice.
            if (adContainer.getChildCount() > 0 && adContainer.getChildAt(0) != adView) {
                adContainer.removeAllViews();
            }
            if (adContainer.getChildCount() == 0) {
                // A view can have only one parent, so the layout is detached from its old
                // container before addView.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adContainer.addView(adView);
                ad.setOnADClickListener(this);
                ad.onShowAD(adContainer);
                Log.d("BannerAdHolder", "render");
            }
            bannerExView.setVisibility(View.VISIBLE);
        } else {
            bannerExView.setVisibility(View.GONE);
        }
        Log.d("BannerAdHolder", "setInfo" + ad);
    }

    /**
     * Reuses the shared AdSpot or creates one under the "details" placement with this controller
     * as its change listener. It asks for an ad up to twice and may still return null.
     */
    public IAdInfo fetchAd() {
        AdSpot spot = null;
        if (spotRef != null) {
            spot = spotRef.get();
        }
        if (spot == null) {
            spot = new AdSpot(bannerView.getContext(), this, "details");
            spotRef = new WeakReference<>(spot);
        }
        IAdInfo ad = spot.getNewAdInfo();
        if (ad == null) {
            ad = spot.getNewAdInfo();
        }
        if (ad == null) {
            Log.d("BannerAdHolder", "getAd empty");
        } else {
            Log.d("BannerAdHolder", "getAd " + ad.getSdkBrand());
        }
        return ad;
    }

    public void stop() {
        if (handler != null) {
            handler.removeMessages(0);
        }
        if (bannerView != null) {
            bannerView.setOnTouchListener(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                loadAd();
                break;
        }
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        // Loads only while nothing has been shown, so spot updates never replace an ad on screen.
        if (adInfo == null) {
            loadAd();
        }
    }

    @Override
    public void onADClick(IAdInfo ad) {
        // After an ad click, the SDK container is hidden and refreshing stops.
        adContainer.setVisibility(View.GONE);
        stop();
    }

    @Override
    public void onClick(View v) {
        // The close button removes the ad; any other click, such as on the banner, goes to the ad.
        // Either way the whole strip is hidden and refreshing stops.
        if (v.getId() == R.id.ad_close && adInfo != null) {
            adInfo.onRemove();
        } else if (adInfo != null) {
            adInfo.onClick(v);
        }

        rootView.setVisibility(View.GONE);
        stop();
    }
}
