/*
 * Stand-in for the ad network SDK's ad slot ("news", "details", "banner"). The stand-in network
 * serves no ad, so a slot is always empty and never reports a change.
 */
package com.selledex.ads.compat;

import android.content.Context;

import com.selledex.ads.IAdInfo;

import java.util.ArrayList;
import java.util.List;

public class AdSpot {
    private final String spot;

    public AdSpot(Context context, OnDataChangeListener listener, String spot) {
        this.spot = spot;
    }

    /**
     * The next ad of the slot, or null when there is none.
     */
    public IAdInfo getNewAdInfo() {
        return null;
    }

    /**
     * Up to max ads of the slot.
     */
    public List<IAdInfo> getAdInfo(int max) {
        return new ArrayList<>();
    }

    public interface OnDataChangeListener {
        void notifyDataSetChanged();
    }
}
