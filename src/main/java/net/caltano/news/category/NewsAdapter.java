/*
 * Adapts a paged ItemSource of NewsArticle to a RecyclerView, choosing a holder class from each
 * position's layout type. Positions with no article get type 104 and are filled with an ad from an
 * AdSpot; when ads are enabled, the account's CPC points task is attached to that ad if its brand
 * matches. Binding the last position asks the source to load more, and recycled holders are
 * released through releaseHolder.
 */
package net.caltano.news.category;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import com.selledex.ads.IAdInfo;
import com.selledex.ads.compat.AdSpot;
import com.selledex.list.holder.BaseHolder;
import com.selledex.list.holder.DefaultHolder;
import com.selledex.list.source.ItemSource;

import net.caltano.account.AccountContext;
import net.caltano.account.points.PointsTask;
import net.caltano.news.NewsArticle;
import net.caltano.news.holder.ImageListHolder;
import net.caltano.news.holder.LargeImageHolder;
import net.caltano.news.holder.NewsAdHolder;
import net.caltano.news.holder.RightImageHolder;
import net.caltano.news.holder.RightMinHolder;
import net.caltano.stat.ErrorReporter;

public class NewsAdapter extends RecyclerView.Adapter implements AdSpot.OnDataChangeListener {
    private final ItemSource<NewsArticle> newsList;
    private AccountContext accountManager;
    private final AdSpot adSpot;
    /**
     * Off by default; only a caller's setShowAds(true) lets points tasks be attached to ads.
     */
    private boolean showAds = false;

    public NewsAdapter(Context context, ItemSource<NewsArticle> newsList) {
        this.newsList = newsList;
        adSpot = new AdSpot(context, this, "news");
        accountManager = AccountContext.getInstance(context);
    }

    /**
     * Returns true only when both arguments are non-null and the task accepts the ad's SDK brand;
     * every other case gives false.
     */
    private boolean isTaskMatched(PointsTask pt, IAdInfo adInfo) {
        boolean taskMatched = false;
        if (pt != null && adInfo != null) {
            Log.d("NewsAdapter", "isTaskMatched.checkBrand=" + pt.getBrandsText() + ":" + adInfo.getSdkBrand());
            taskMatched = pt.matchesBrand(adInfo.getSdkBrand());
        }
        Log.d("NewsAdapter", "isTaskMatched=" + taskMatched);
        return taskMatched;
    }

    @Override
    public int getItemCount() {
        return newsList.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        NewsArticle article = newsList.getItem(position);
        // articles without an item are shown as ads
        return article != null ? article.getLayoutType() : 104;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseHolder) holder, position);
    }

    public void releaseHolder(BaseHolder holder) {
        // Calls the superclass method directly, since this class's own onViewRecycled calls
        // releaseHolder and would otherwise call back into itself.
        super.onViewRecycled(holder);
        holder.release();
    }

    public void bindViewHolder(BaseHolder holder, final int position) {
        PointsTask task = null;
        IAdInfo data = null;
        Log.d("NewsAdapter", "onBindViewHolder");
        if (getItemViewType(position) == 104) {
            // A new ad is fetched only for a holder not yet bound; for an already bound holder
            // data stays null and null is passed to bind.
            if (!holder.isBound()) {
                data = loadAd();
            }
            // A task is attached only when an ad was loaded and ads are enabled; in all other
            // cases task stays null, so setTask(null) clears any task left on a reused holder.
            if (data != null && showAds) {
                PointsTask pt = accountManager.getCpcPoints(null);
                task = isTaskMatched(pt, data) ? pt : null;
            }
        } else {
            data = newsList.getItem(position);
        }
        holder.bind(data);
        holder.setTask(task);
        // Paging trigger: with 20 items, binding position 19 calls loadMore.
        if (position + 1 == getItemCount()) {
            newsList.loadMore();
        }
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        BaseHolder viewHolder;
        // Type codes 100 to 104 each map to one holder class; any other layout type falls back to
        // DefaultHolder.
        switch (viewType) {
            case 100:
                viewHolder = new RightImageHolder(parent);
                break;
            case 101:
                viewHolder = new ImageListHolder(parent);
                break;
            case 102:
                viewHolder = new LargeImageHolder(parent);
                break;
            case 103:
                viewHolder = new RightMinHolder(parent);
                break;
            case 104:
                viewHolder = new NewsAdHolder(parent);
                break;
            default:
                viewHolder = new DefaultHolder(parent);
                break;
        }
        return viewHolder;
    }


    public IAdInfo loadAd() {
        IAdInfo ad = null;
        try {
            // The ad spot is asked once more if the first attempt returns null; an exception is
            // reported and null is returned, and callers handle a null ad.
            ad = adSpot.getNewAdInfo();
            if (ad == null) {
                ad = adSpot.getNewAdInfo();
            }
        } catch (Exception e) {
            ErrorReporter.logError(e);
        }
        Log.d("NewsAdapter", "getAd");
        return ad;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseHolder((BaseHolder) holder);
    }
}
