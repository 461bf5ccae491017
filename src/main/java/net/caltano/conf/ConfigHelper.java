package net.caltano.conf;

import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * Turns what a reply carries into plain name and value pairs.
 */
public class ConfigHelper {

    /**
     * Puts each cookie's name and value into out; a later cookie of the same name wins.
     */
    public static void putCookies(List<?> cookies, Map<String, String> out) {
        for (Object item : cookies) {
            // Every element must be a Cookie, or the cast throws ClassCastException.
            Cookie cookie = (Cookie) item;
            out.put(cookie.getName(), cookie.getValue());
        }
    }
}
