package com.selledex.ads;

import java.util.List;

/**
 * Stand-in for the ad network SDK's load callback.
 */
public interface IAdListener {
    void onADError(String error);

    void onADLoaded(List<? extends IAdInfo> ads);

    void onADStatusChanged(IAdInfo ad);
}
