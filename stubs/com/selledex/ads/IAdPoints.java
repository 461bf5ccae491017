/*
 * Stand-in for the ad network SDK's points hook: told when an ad that carries points is clicked.
 */
package com.selledex.ads;

import android.content.Context;

public interface IAdPoints {
    void onClick(Context context, String sdkBrand);
}
