/*
 * Stand-in for the ad network SDK's native ad loader of one slot.
 */
package com.selledex.ads;

public interface IAdSdk {
    void setNativeADListener(IAdListener listener);

    void loadAD(int count);
}
