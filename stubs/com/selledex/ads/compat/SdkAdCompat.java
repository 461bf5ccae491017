/*
 * Stand-in for the ad network SDK's entry per slot and brand. The network is not rebuilt: the
 * loader of a network brand answers every load with an error, as a network with no ad would. The
 * "api" brand (ApiAdInfo's) is the app's own: its ads are the "ad" list of the backend's
 * https://task.service.example/reward/ad/?spot=SLOT, served by the stand-in server.
 */
package com.selledex.ads.compat;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.selledex.ads.IAdInfo;
import com.selledex.ads.IAdListener;
import com.selledex.ads.IAdSdk;
import com.selledex.ads.api.ApiAdInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.caltano.json.JsonMapper;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkAdCompat {
    /** The entries made so far, by slot and brand, as the network keeps them until reset. */
    private static final Map<String, SdkAdCompat> instances = new HashMap<>();
    private final Context context;
    private final String spot;
    private final String brand;

    private SdkAdCompat(Context context, String spot, String brand) {
        this.context = context.getApplicationContext();
        this.spot = spot;
        this.brand = brand;
    }

    public static SdkAdCompat getInstance(Context context, String spot, String brand) {
        SdkAdCompat sdk = instances.get(spot + "/" + brand);
        if (sdk == null) {
            sdk = new SdkAdCompat(context, spot, brand);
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
            public void loadAD(final int count) {
                if (listener == null) {
                    return;
                }
                if (!"api".equals(brand)) {
                    listener.onADError("no ad for " + spot + "/" + brand);
                    return;
                }
                String url = "https://task.service.example/reward/ad/?spot=" + spot;
                new AQuery(context).ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        JSONArray list = json == null ? null : json.optJSONArray("ad");
                        List<IAdInfo> ads = new ArrayList<>();
                        for (int i = 0; list != null && i < list.length() && ads.size() < count; i++) {
                            ApiAdInfo ad = new ApiAdInfo();
                            new JsonMapper().fromJson(list.optJSONObject(i), ad);
                            ads.add(ad);
                        }
                        if (ads.isEmpty()) {
                            listener.onADError("no ad for " + spot + "/" + brand);
                        } else {
                            listener.onADLoaded(ads);
                        }
                    }
                });
            }
        };
    }
}
