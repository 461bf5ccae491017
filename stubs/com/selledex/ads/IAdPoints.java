package com.selledex.ads;

import android.content.Context;

/**
 * Stand-in for the ad network SDK's points hook: told when an ad that carries points is clicked.
 */
public interface IAdPoints {
    void onClick(Context context, String sdkBrand);
}
