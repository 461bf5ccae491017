package net.caltano.conf.deeplink;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import net.caltano.account.AccountContext;
import net.caltano.share.ItemStore;
import net.caltano.ui.BaseActivity;
import net.caltano.util.IntentUtils;

/**
 * Opens the links of settings rows, dialog buttons and server replies, and answers the status
 * links of settings rows. The result is -1 (RESULT_OK) for done, selected or true; 0 for nothing
 * done or false; an int setting's value for an int status link.
 * <ul>
 * <li>gynews://action?target=X: a screen or command of the current activity;</li>
 * <li>gynews://inner/back: the back key of the current activity;</li>
 * <li>gynews://settings?key=K&type=bool|int&value=V: stores the setting K;</li>
 * <li>gynews://settings?key=K: reads the setting K;</li>
 * <li>gynews://share/TYPE: shares the kept item to channel TYPE;</li>
 * <li>http(s) links: the article page of the current activity;</li>
 * <li>any other link: the app that handles it.</li>
 * </ul>
 * $name$ in a link is replaced by that stored value first.
 */
public class DeepLinkHandler {
    public static final int RESULT_OK = Activity.RESULT_OK;

    public static int handleDeepLink(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            return 0;
        }
        link = AccountContext.getInstance(context).replacePlaceholders(link);
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme();
        if ("gynews".equals(scheme)) {
            if ("inner".equals(uri.getHost())) {
                return handleInner(uri);
            }
            if (TextUtils.isEmpty(uri.getQueryParameter("target"))) {
                return handleUri(context, uri, "deeplink");
            }
            return BaseActivity.handleUri(context, uri, "deeplink") ? RESULT_OK : 0;
        }
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return BaseActivity.handleUri(context, uri, "deeplink") ? RESULT_OK : 0;
        }
        return IntentUtils.openUri(context, uri) ? RESULT_OK : 0;
    }

    /**
     * gynews links without a target.
     */
    public static int handleUri(Context context, Uri uri, String from) {
        Log.d("DeepLinkHandler", "handleUri:" + uri + " from " + from);
        if ("settings".equals(uri.getHost())) {
            return handleSetting(AccountContext.getInstance(context), uri);
        }
        if ("share".equals(uri.getHost())) {
            return ItemStore.share(context, uri.getLastPathSegment());
        }
        return 0;
    }

    private static int handleInner(Uri uri) {
        Activity activity = BaseActivity.currentInstance();
        if (activity != null && "/back".equals(uri.getPath())) {
            activity.onBackPressed();
            return RESULT_OK;
        }
        return 0;
    }

    private static int handleSetting(AccountContext account, Uri uri) {
        String key = uri.getQueryParameter("key");
        String type = uri.getQueryParameter("type");
        String value = uri.getQueryParameter("value");
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        if (value != null) {
            if ("bool".equals(type)) {
                account.setValue(key, Boolean.valueOf(value));
            } else if ("int".equals(type)) {
                account.setValue(key, Integer.valueOf(value));
            } else {
                account.setValue(key, value);
            }
            return RESULT_OK;
        }
        Object current = account.getValue(key);
        if (current instanceof Boolean) {
            return (Boolean) current ? RESULT_OK : 0;
        }
        if (current instanceof Integer) {
            return (Integer) current;
        }
        return 0;
    }
}
