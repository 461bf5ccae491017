/*
 * Shows a banner row: a ViewPager of ads from an AdSpot with a row of indicator dots. One Handler
 * drives two timers by message code: 1 advances the page every 4000 ms, and 3 reloads ads every
 * interval ms. Code 2 loads only when nothing is shown. The row is collapsed to zero height while
 * there are no ads and gets back its measured height once ads arrive. Touching the row pauses the
 * page timer until the finger lifts.
 */
package net.caltano.task.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selledex.ads.IAdInfo;
import com.selledex.ads.compat.AdSpot;

import java.util.List;

import net.caltano.account.AccountContext;
import net.caltano.news.R2;
import net.caltano.task.TaskHolder;
import net.caltano.util.ViewUtils;

public class TabBannerHolder extends TaskHolder<TabBannerInfo> implements
        Handler.Callback, ViewPager.OnPageChangeListener, View.OnTouchListener, AdSpot.OnDataChangeListener {

    private TabBannerAdapter adapter;
    private AdSpot adSpot;
    private Handler handler = new Handler(this);
    private TabIndicatorAdapter indicator;
    private int interval;
    private ViewPager pager;
    private int savedHeight;

    public TabBannerHolder(ViewGroup container) {
        super(R2.Layout.view_task_banner, container);
        Context context = itemView.getContext();
        // This is the refresh interval used as the delay for message 3, so it is taken in
        // milliseconds.
        interval = AccountContext.getInstance(context).getBannerRefresh();
        pager = (ViewPager) itemView.findViewById(R2.Id.tab_banner);
        RecyclerView indicatorView = (RecyclerView) itemView.findViewById(R2.Id.indicator);
        adapter = new TabBannerAdapter();
        adSpot = new AdSpot(context, this, "banner");

        indicatorView.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
        indicator = adapter.getIndicatorAdapter();
        indicatorView.setAdapter(indicator);
        pager.setOnPageChangeListener(this);
        pager.setAdapter(adapter);
        itemView.setOnTouchListener(this);

        // The height is read before the collapse below so that notifyDataSetChanged can restore
        // it.
        savedHeight = ViewUtils.getViewHeight(itemView);

        // The adapter is new and empty here, so the row always starts collapsed.
        if (adapter.getCount() == 0) {
            ViewUtils.setViewHeight(itemView, 0);
        }
    }

    private void loadAds() {
        // Nothing changes on a null or empty result, so the current ads stay until a load returns
        // some.
        List<IAdInfo> ads = adSpot.getAdInfo(5);
        if (ads != null && !ads.isEmpty()) {
            adapter.setAds(ads);
            // notifyDataSetChanged sees a nonzero count after setAds, so it restores the height
            // instead of calling loadAds again, which ends the loop.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onPageSelected(int position) {
        indicator.selectIndex(position);
        // Any exception from notifyShown is swallowed, so the page change still completes.
        try {
            adapter.notifyShown(position);
        } catch (Exception ex) {
        }
        Log.d("TabBannerHolder", "onPageSelected" + position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void bind(TabBannerInfo model) {
        // The model is not read; binding refreshes the pages and restarts both timers.
        notifyDataSetChanged();
        startAutoScroll();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // Handle auto scrolling and ad refresh
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Scroll to the next page
            case 1:
                // The page index wraps: with 3 ads on page 2, the next index is 3, which becomes
                // 0.
                int index = pager.getCurrentItem() + 1;
                if (index >= adapter.getCount()) {
                    index = 0;
                }
                pager.setCurrentItem(index);
                // Each step schedules the next, so the loop runs until message 1 is removed.
                handler.sendEmptyMessageDelayed(1, 4000);
                break;
            // Load ads if none are shown, then schedule a refresh
            case 2:
                if (adapter.getCount() == 0) {
                    loadAds();
                }
                handler.sendEmptyMessageDelayed(3, interval);
                break;
            // renew loadAd task
            case 3:
                loadAds();
                handler.sendEmptyMessageDelayed(3, interval);
                break;
        }
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();

        // Restore the original height
        if (adapter.getCount() > 0) {
            ViewUtils.setViewHeight(itemView, savedHeight);
        } else {
            loadAds();
        }
        Log.d("TabBannerHolder", "notifyDataSetChanged");
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            // Pause scrolling task
            case MotionEvent.ACTION_DOWN:
                handler.removeMessages(1);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // resume scrolling
                handler.removeMessages(1);
                // With pending steps removed just above, only this one stays queued, so the next
                // page comes 4000 ms after release.
                handler.sendEmptyMessageDelayed(1, 4000);
                break;

            default:
                break;
        }
        return false;
    }

    public void startAutoScroll() {
        // start the handler to automatically scroll the loop view and to
        // refresh advertisement
        handler.removeMessages(1);
        handler.removeMessages(3);
        // Clearing both codes first keeps repeated binds from stacking timers. The first ad load
        // comes after 500 ms and the first page step after 4000 ms.
        handler.sendEmptyMessageDelayed(3, 500);
        handler.sendEmptyMessageDelayed(1, 4000);
    }
}
