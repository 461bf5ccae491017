package net.caltano.share;

import android.app.Activity;
import android.content.Intent;

import net.caltano.util.IntentUtils;

/**
 * Shares a page: the system's share sheet with its title and address.
 */
public class ItemStore {

    public static void share(Activity activity, ShareInfo info) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, info.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, info.getTitle() + " " + info.getUrl());
        IntentUtils.startActivity2(activity, Intent.createChooser(send, info.getTitle()));
    }
}
