package net.caltano.check;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

import net.caltano.common.HashUtils;

/**
 * Seals a request: adds the time it was made, "ts" (seconds), and "sign", the hash of every
 * parameter in name order, so the server can tell a changed or replayed request.
 */
public class CRC {

    public static void addCheckFields(Context context, Map<String, String> params) {
        // An earlier sign would otherwise be hashed into the new one.
        params.remove("sign");
        params.put("ts", Long.toString(System.currentTimeMillis() / 1000));
        // The package name leads the hashed text, before the first '&'.
        StringBuilder sb = new StringBuilder(context.getPackageName());
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            // Null values are left out of the hash but stay in params.
            if (e.getValue() != null) {
                sb.append('&').append(e.getKey()).append('=').append(e.getValue());
            }
        }
        params.put("sign", HashUtils.hash(sb.toString()));
    }
}
