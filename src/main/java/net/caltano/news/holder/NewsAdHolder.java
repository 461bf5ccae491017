/*
 * Holder for one ad item in the news list. bind swaps in a new ad, and bindAd shows either the
 * SDK's own layout or a loaded image with title, label, source, video logo and impression report.
 * A PointsTask from setPointsTask shows a points badge. A click or an SDK ad click hands that task
 * to IAdInfo's static slot through startPointsTask, and one second later handleMessage pops it and
 * runs it. Non-ad items open a NewsWebFragment through NewsCache.forward.
 */
package net.caltano.news.holder;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.selledex.ads.IAdInfo;
import com.selledex.ads.IAdPoints;
import com.selledex.ads.api.ApiAdInfo;
import com.selledex.ads.view.VisibleCallbackImageView;
import com.selledex.base.adapter.BaseViewHolder;

import net.caltano.account.points.PointsTask;
import net.caltano.news.NewsWebFragment;
import net.caltano.news.R;
import net.caltano.util.ViewUtils;

public class NewsAdHolder extends BaseViewHolder<IAdInfo> implements Handler.Callback, View.OnClickListener, IAdInfo.OnADClickListener, VisibleCallbackImageView.OnVisibleListener {
    protected IAdInfo ad;
    protected TextView titleView;
    private ImageView imageView;
    private TextView labelView;
    private TextView sourceView;
    private TextView pointsView;
    private PointsTask pointsTask;
    private Handler handler;
    private View logoView;
    private ViewGroup adContainer;

    public NewsAdHolder(ViewGroup parent) {
        super(R.layout.news_item_ads, parent);
        titleView = (TextView) itemView.findViewById(R.id.title);
        imageView = (ImageView) itemView.findViewById(R.id.image);
        labelView = (TextView) itemView.findViewById(R.id.label);
        sourceView = (TextView) itemView.findViewById(R.id.source);
        pointsView = (TextView) itemView.findViewById(R.id.points);
        logoView = itemView.findViewById(R.id.logo);
        adContainer = (ViewGroup)itemView.findViewById(R.id.ad_container);

        View dislike = itemView.findViewById(R.id.dislike);
        dislike.setOnClickListener(this);
    }

    /**
     * Registers the task globally and schedules message 0. clearPoints then drops this holder's
     * reference and hides the badge. With no task it only clears.
     */
    private void startPointsTask() {
        if (pointsTask != null) {
            IAdInfo.setAdPoints(pointsTask);
            if (handler == null) {
                handler = new Handler(this);
            }
            // After one second handleMessage pops whatever task is registered at that moment.
            handler.sendEmptyMessageDelayed(0, 1000);
        }
        clearPoints();
    }

    private void clearPoints() {
        if (pointsTask != null) {
            // Marks the task as no longer displayed before the holder lets go of it.
            pointsTask.setIsShowing(false);
            pointsTask = null;
        }
        pointsView.setVisibility(View.GONE);
    }
    private void bindAd(IAdInfo info) {
        if (!TextUtils.isEmpty(info.getTitle())) {
            titleView.setText(info.getTitle());
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // Holders are reused, so the container is emptied on every bind before the new ad's
        // content goes in.
        adContainer.removeAllViews();
        ad.setOnADClickListener(this);
        // An SDK layout handles its own clicks, so the item listener is removed. A plain image ad
        // makes the whole item clickable instead.
        if (info.getADLayout() != null) {
            itemView.setOnClickListener(null);
            imageView.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);
            adContainer.addView(info.getADLayout());
        } else {
            itemView.setOnClickListener(this);
            imageView.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.GONE);
            AQuery aq = new AQuery(imageView);
            aq.image(info.getImgUrl(), false, true, ViewUtils.getViewWidth(imageView), 0);
        }

        // A real ad shows its source with a fixed suffix as the label and its description on the
        // source line. Any other item has no label and shows its source.
        if (info.isAd()) {
            sourceView.setText(info.getDesc());
            labelView.setText(info.getSource() + "广告");
            labelView.setVisibility(View.VISIBLE);
        } else {
            labelView.setVisibility(View.GONE);
            sourceView.setText(info.getSource());
        }

        if (ad.isVideo()) {
            logoView.setVisibility(View.VISIBLE);
        } else {
            logoView.setVisibility(View.GONE);
        }
        titleView.setSelected(ad.isClicked());
        setItemVisibility(View.VISIBLE);
        // With a VisibleCallbackImageView, a plain image ad waits for onVisible before reporting
        // its impression, while an SDK layout reports at once. Without one, the impression is
        // always reported during bind.
        if (imageView instanceof VisibleCallbackImageView) {
            ((VisibleCallbackImageView) imageView).setOnVisibleListener(this);
            if (ad.getADLayout() != null) {
                ad.onShowAD(itemView);
            }
        } else {
            ad.onShowAD(itemView);
        }
    }

    @Override
    public void onDetached() {
        clearPoints();
        if (itemView != null) {
            itemView.setOnTouchListener(null);
        }
        if (handler != null) {
            handler.removeMessages(0);
        }
        Log.d("NewsAdHolder", "onDetached");
    }

    /**
     * True while the current ad has not yet reported a show.
     */
    @Override
    public boolean needsShow() {
        return ad != null && !ad.hasShow();
    }

    @Override
    public void bind(IAdInfo item) {
        // The old ad gets onRemove only when a different non-null item replaces it. Binding null
        // keeps the current ad; with none ever bound, the item is hidden.
        if (ad != null && ad != item) {
            if (item != null) {
                ad.onRemove();
            }
        }
        if (item != null) {
            ad = item;
            clearPoints();
            setItemVisibility(View.VISIBLE);
            bindAd(item);
            if (item instanceof ApiAdInfo) {
                // ApiAdInfo receives the item's touches until onDetached clears the listener.
                itemView.setOnTouchListener((ApiAdInfo) item);
            }
        } else if (ad == null) {
            setItemVisibility(View.GONE);
        }
    }

    /**
     * A null task hides the badge but keeps any task already held.
     */
    @Override
    public void setPointsTask(PointsTask task) {
        if (task != null) {
            pointsTask = task;
            pointsTask.setIsShowing(true);
            pointsView.setVisibility(View.VISIBLE);
            Log.d("NewsAdHolder", "setPointsTask");
        } else {
            pointsView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                IAdPoints point = IAdInfo.popAdPoints();
                if (point != null) {
                    // Passes a null context when the holder has no item view.
                    point.onClick(itemView != null ? itemView.getContext() : null, ad.getSdkBrand());
                }
                break;
        }
        return false;
    }

    @Override
    public void onADClick(IAdInfo item) {
        startPointsTask();
        Log.d("NewsAdHolder", "onADClick");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dislike) {
            setItemVisibility(View.GONE);
            clearPoints();
        } else {
            // Captured before startPointsTask clears pointsTask, because it picks the route below.
            boolean showPoints = pointsTask != null;
            startPointsTask();
            try {
                ad.onClick(v);
                // Real ads navigate inside their own onClick. Other items open a page: with
                // points, tag "ads" through bindArticle; video or "task_click" items, tag "news"
                // through bindArticle; all else through setArticle. Exceptions here are swallowed
                // so the title still updates.
                if (ad.isAd()) {
                    // do nothing
                } else {
                    if (showPoints) {
                        net.caltano.news.nav.NewsCache.forward(new NewsWebFragment().bindArticle(ad, "ads"));
                    } else if (ad.isVideo()) {
                        net.caltano.news.nav.NewsCache.forward(new NewsWebFragment().bindArticle(ad, "news"));
                    } else {
                        switch (ad.getType()){
                            case "task_click":
                                net.caltano.news.nav.NewsCache.forward(new NewsWebFragment().bindArticle(ad, "news"));
                                break;
                            default:
                                net.caltano.news.nav.NewsCache.forward(new NewsWebFragment().setArticle(ad, "news"));
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                // ignored
            }
            titleView.setSelected(ad.isClicked());
        }
        Log.d("NewsAdHolder", "onClick");
    }

    @Override
    public void onVisible() {
        // The first time the image becomes visible, the impression is reported. Later sightings
        // only put the description on the source line.
        if (ad.hasShow()) {
            sourceView.setText(ad.getDesc());
        } else {
            ad.onShowAD(itemView);
        }
    }
}
