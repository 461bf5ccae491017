package net.caltano.check;

import android.content.Context;

import java.util.Map;

import net.caltano.account.AccountContext;
import net.caltano.check.touch.TouchMonitor;

/**
 * Adds what tells a real device and a real user from a fake one to the requests that create or
 * pay accounts: the device's fields, how many touches the app has seen, and how many of them
 * looked scripted.
 */
public class AntiFakeUtils {

    public static void collectDeviceInfo(Context context, Map<String, String> params) {
        AccountContext account = AccountContext.getInstance(context);
        for (Map.Entry<String, String> e : account.getDeviceParams().entrySet()) {
            // A field the caller already set wins over the device's.
            if (!params.containsKey(e.getKey())) {
                params.put(e.getKey(), e.getValue());
            }
        }
        // These three are always overwritten, whatever the caller put there.
        params.put("down", String.valueOf(account.getDown()));
        params.put("move", String.valueOf(account.getMove()));
        params.put("touch", String.valueOf(TouchMonitor.getInstance(context).getScriptedRate()));
    }
}
