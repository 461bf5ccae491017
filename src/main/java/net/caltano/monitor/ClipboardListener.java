package net.caltano.monitor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import net.caltano.account.AccountContext;
import net.caltano.stat.ErrorReporter;

/**
 * Notices copies while PushService runs: a copied text holding one of the server's ad-clip
 * markers (the ad_clip setting) is reported as that marker. Nothing else of the clipboard is kept.
 */
public class ClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener {
    private static ClipboardListener instance;
    private final Context context;
    private final ClipboardManager clipboard;

    private ClipboardListener(Context context) {
        this.context = context.getApplicationContext();
        clipboard = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.addPrimaryClipChangedListener(this);
    }

    public static synchronized ClipboardListener getInstance(Context context) {
        if (instance == null) {
            instance = new ClipboardListener(context);
        }
        return instance;
    }

    @Override
    public void onPrimaryClipChanged() {
        ClipData clip = clipboard.getPrimaryClip();
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
        if (text != null) {
            for (String marker : AccountContext.getInstance(context).getAdClip()) {
                if (!marker.isEmpty() && text.toString().contains(marker)) {
                    ErrorReporter.report("clip", marker);
                }
            }
        }
    }
}
