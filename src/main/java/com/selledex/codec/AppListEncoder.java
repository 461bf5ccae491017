package com.selledex.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Packs the comma list of installed apps into one url-safe field for a request.
 */
public class AppListEncoder {

    public static String encode(String packages) {
        // NO_WRAP keeps it on one line; URL_SAFE writes - and _ instead of + and /.
        return Base64.encodeToString(packages.getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
