/*
 * Stand-in for the ad network SDK's load callback.
 */
package com.selledex.ads;

import java.util.List;

public interface IAdListener {
    void onADError(String error);

    void onADLoaded(List<? extends IAdInfo> ads);

    void onADStatusChanged(IAdInfo ad);
}
