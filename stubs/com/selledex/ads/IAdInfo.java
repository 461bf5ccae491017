/*
 * Stand-in for the ad network SDK's ad item, the base of every item a feed, banner or reward slot
 * shows (articles included). It keeps what the app asks of an item: whether it was shown and
 * clicked, the click listener, and the points offered for the next ad click.
 * Real network ads never arrive here: the stand-in network serves none.
 */
package com.selledex.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selledex.base.model.BaseItem;

public abstract class IAdInfo extends BaseItem {
    private static IAdPoints adPoints;

    private OnADClickListener clickListener;
    private boolean shown;
    private boolean clicked;

    public static void setAdPoints(IAdPoints points) {
        adPoints = points;
    }

    /**
     * The points set for the next click, once: later calls return null until set again.
     */
    public static IAdPoints popAdPoints() {
        IAdPoints points = adPoints;
        adPoints = null;
        return points;
    }

    public abstract String getTitle();

    public String getDesc() {
        return null;
    }

    public String getIconUrl() {
        return getImgUrl();
    }

    public String getSource() {
        return null;
    }

    public String getType() {
        return null;
    }

    public String getSdkBrand() {
        return null;
    }

    public String getSpotId() {
        return null;
    }

    public String getPackageName() {
        return null;
    }

    public String getVideoUrl() {
        return null;
    }

    /**
     * The drawable id of the network's logo shown on the ad, 0 for none.
     */
    public int getAdLogo() {
        return 0;
    }

    /**
     * The network's own view for the ad, or null when the app draws it.
     */
    public ViewGroup getADLayout() {
        return null;
    }

    public boolean isApp() {
        return false;
    }

    public boolean isVideo() {
        return false;
    }

    public boolean hasShow() {
        return shown;
    }

    public boolean isClicked() {
        return clicked;
    }

    /**
     * Whether the item is too old to show.
     */
    public boolean timeout() {
        return false;
    }

    public void setOnADClickListener(OnADClickListener listener) {
        clickListener = listener;
    }

    public void onShowAD(View view) {
        shown = true;
    }

    public void onClick(View view) {
        clicked = true;
        callClickListener();
    }

    public void callClickListener() {
        if (clickListener != null) {
            clickListener.onADClick(this);
        }
    }

    public void onRemove() {
        clickListener = null;
    }

    public void onPlay(Context context) {
    }

    public void onPlayEnd(Context context) {
    }

    public interface OnADClickListener {
        void onADClick(IAdInfo ad);
    }
}
