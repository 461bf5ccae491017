package com.selledex.ads.compat;

import android.content.Context;

import com.selledex.ads.IAdListener;
import com.selledex.ads.IAdSdk;

/**
 * Stand-in for the ad network SDK's entry per slot and brand. The network is not rebuilt: its
 * loader answers every load with an error, as a network with no ad would.
 */
public class SdkAdCompat {
    private final String spot;
    private final String brand;

    private SdkAdCompat(String spot, String brand) {
        this.spot = spot;
        this.brand = brand;
    }

    public static SdkAdCompat getInstance(Context context, String spot, String brand) {
        return new SdkAdCompat(spot, brand);
    }

    /**
     * Forgets what the network was told; the stand-in keeps nothing.
     */
    public static void reset() {
    }

    public IAdSdk getNativeAdSdk() {
        return new IAdSdk() {
            private IAdListener listener;

            @Override
            public void setNativeADListener(IAdListener l) {
                listener = l;
            }

            @Override
            public void loadAD(int count) {
                if (listener != null) {
                    listener.onADError("no ad for " + spot + "/" + brand);
                }
            }
        };
    }
}
