/*
 * Pages a list of ads for a ViewPager and keeps a TabIndicatorAdapter with one dot per ad. holders
 * records the last holder bound at each position, so notifyShown can tell that page's ad it is on
 * screen. Calling setAds and then notifyDataSetChanged replaces the ads and resets the dots, and
 * POSITION_NONE makes the pager rebuild every page.
 */
package net.caltano.task.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.selledex.ads.IAdInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.caltano.news.R2;
import net.caltano.stat.ErrorReporter;
import net.caltano.util.ViewUtils;

public class TabBannerAdapter extends PagerAdapter {

    private List<IAdInfo> ads = new ArrayList<>();
    private TabIndicatorAdapter indicatorAdapter;

    private HashMap<Integer, BannerViewHolder> holders = new HashMap<>();

    public TabBannerAdapter() {
        // The ad list is still empty here, so the dots start at count 0.
        indicatorAdapter = new TabIndicatorAdapter(getCount());
    }

    /**
     * Each page is a new holder, bound at once; it is the page's key object.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerViewHolder holder = createHolder(container, 0);
        bindHolder(holder, position);
        // The page's view joins the container here, and the holder is returned as the key that
        // isViewFromObject and destroyItem get back.
        container.addView(holder.itemView);
        return holder;
    }

    public int bindHolder(BannerViewHolder holder, int position) {
        holder.bind(getAd(position));
        // A later bind at the same position replaces the stored holder.
        holders.put(position, holder);
        Log.d("TabBannerAdapter", "onBindViewHolder" + position);
        return -1;
    }

    public IAdInfo getAd(int index) {
        // An index past the end is logged through ErrorReporter and replaced by 0, so with three
        // ads index 5 returns the first ad.
        if (index < ads.size()) {
        } else {
            ErrorReporter.logEvent("TabBannerAdapter");
            index = 0;
        }
        return ads.get(index);
    }

    public void setAds(List<IAdInfo> ads) {
        // A null list is ignored and the old ads stay; otherwise the given list itself is kept,
        // not a copy.
        if(ads != null)
        this.ads = ads;
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object holder) {
        container.removeView(((BannerViewHolder) holder).itemView);
    }

    @Override
    public boolean isViewFromObject(View view, Object holder) {
        return ((BannerViewHolder) holder).itemView == view;
    }

    /**
     * Pages are made again after a change, since the ads behind them are new.
     */
    @Override
    public int getItemPosition(Object holder) {
        return POSITION_NONE;
    }

    public void notifyShown(int position) {
        // This needs a holder bound at this position; TabBannerHolder calls it inside a try block.
        holders.get(position).onShow();
    }

    @Override
    public void notifyDataSetChanged() {
        // Resets the dots to the new ad count with the first selected, before the pages change.
        if (indicatorAdapter != null) {
            indicatorAdapter.setCount(getCount(), 0);
        }
        super.notifyDataSetChanged();
    }

    public TabIndicatorAdapter getIndicatorAdapter() {
        return indicatorAdapter;
    }

    public BannerViewHolder createHolder(ViewGroup parent, int type) {
        Context context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because instantiateItem adds the view itself.
        View root = inflater.inflate(R2.Layout.item_tab_banner, parent, false);

        return new BannerViewHolder(root);
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView logo;
        private ImageView background;
        private TextView title;
        private IAdInfo ad;

        public BannerViewHolder(View root) {
            super(root);
            // The click listener is set before any ad is bound, which is why onClick checks for
            // null.
            root.setOnClickListener(this);

            logo = (ImageView) root.findViewById(R2.Id.ad_logo);
            background = (ImageView) root.findViewById(R2.Id.bg);
            title = (TextView) root.findViewById(R2.Id.title);
        }

        public void onShow() {
            // Passes the row view to the ad's show callback; bind must have run first so that the
            // ad is set.
            ad.onShowAD(itemView);
            Log.d("TabBannerAdapter", "onShow");
        }

        public void bind(IAdInfo ad) {
            this.ad = ad;
            title.setText(ad.getTitle());
            new AQuery(background)
                    .image(ad.getImgUrl(), false, true, ViewUtils.getViewWidth(background), 0);
            logo.setImageResource(ad.getAdLogo());
            Log.d("TabBannerAdapter", ad.getImgUrl());
        }

        @Override
        public void onClick(View v) {
            if (ad != null) {
                ad.onClick(v);
            }
        }
    }
}
