package net.caltano.alipay;

import android.app.Activity;

/**
 * Alipay for payouts: the app pays out to the Alipay account the user authorizes, so "pay" asks
 * for that authorization.
 */
public class AlipayHelper {

    public static void pay(Activity activity) {
        // No payment happens here; it only starts the authorization.
        AlipayAuth.startAuth(activity);
    }
}
