package net.caltano.conf.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import net.caltano.conf.deeplink.DeepLinkHandler;

/**
 * Builds the dialog a DialogInfo describes. A button opens its link, if it has one, and closes the
 * dialog; with close seconds set, the dialog closes by itself.
 */
public class AlertDialogFactory {
    private final DialogInfo info;

    public AlertDialogFactory(DialogInfo info) {
        this.info = info;
    }

    public Dialog create(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(info.getTitle())
                .setMessage(info.getMessage())
                .setCancelable(info.isCancelable());
        // An empty or missing label adds no button.
        if (!TextUtils.isEmpty(info.getPosLabel())) {
            builder.setPositiveButton(info.getPosLabel(), new LinkListener(activity, info.getPosIntent()));
        }
        if (!TextUtils.isEmpty(info.getNegLabel())) {
            builder.setNegativeButton(info.getNegLabel(), new LinkListener(activity, info.getNegIntent()));
        }
        final Dialog dialog = builder.create();
        // E.g. 5 closes the dialog after 5000 ms; 0 or less leaves it open.
        if (info.getCloseSeconds() > 0) {
            // Handler() binds to the calling thread's looper, so create must run on a thread that
            // has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The user may already have closed it.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }, info.getCloseSeconds() * 1000L);
        }
        return dialog;
    }

    private static class LinkListener implements DialogInterface.OnClickListener {
        private final Activity activity;
        private final String link;

        LinkListener(Activity activity, String link) {
            this.activity = activity;
            this.link = link;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Closes first, whether or not there is a link to open.
            dialog.dismiss();
            if (!TextUtils.isEmpty(link)) {
                DeepLinkHandler.handleDeepLink(activity, link);
            }
        }
    }
}
