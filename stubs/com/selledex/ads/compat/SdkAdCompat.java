package com.selledex.ads.compat;

import android.content.Context;

import com.selledex.ads.IAdListener;
import com.selledex.ads.IAdSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad network SDK's entry per slot and brand. The network is not rebuilt: its
 * loader answers every load with an error, as a network with no ad would.
 */
public class SdkAdCompat {
    /** The entries made so far, by slot and brand, as the network keeps them until reset. */
    private static final Map<String, SdkAdCompat> instances = new HashMap<>();
    private final String spot;
    private final String brand;

    private SdkAdCompat(String spot, String brand) {
        this.spot = spot;
        this.brand = brand;
    }

    public static SdkAdCompat getInstance(Context context, String spot, String brand) {
        SdkAdCompat sdk = instances.get(spot + "/" + brand);
        if (sdk == null) {
            sdk = new SdkAdCompat(spot, brand);
            instances.put(spot + "/" + brand, sdk);
        }
        return sdk;
    }

    /**
     * Forgets the entries made so far: the next getInstance makes them anew.
     */
    public static void reset() {
        instances.clear();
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
