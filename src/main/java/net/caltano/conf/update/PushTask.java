package net.caltano.conf.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import net.caltano.account.AccountContext;
import net.caltano.json.JsonProperty;

/**
 * A push message of the heartbeat reply, {"id", "news_id", "title", "desc", "url"}: an article
 * shown as a notification that opens it in the app (extra from=push). Each message and each
 * article is shown once, while push is on; opening one clears them all.
 */
public class PushTask {
    private String id, newsId, title, desc, url;

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("news_id")
    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("desc")
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @JsonProperty("url")
    public void setUrl(String url) {
        this.url = url;
    }

    public void show(Context context) {
        AccountContext account = AccountContext.getInstance(context);
        if (TextUtils.isEmpty(url) || !account.isOpenPushEnabled() || !account.addMsgId(id) || !account.addNewsId(newsId)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.getPackageName())
                .putExtra("from", "push");
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(desc)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        manager(context).notify(newsId, 0, notification);
    }

    /**
     * Clears the notifications of the articles {@code newsIds} (comma-separated).
     */
    public static void removeAllMsg(Context context, String newsIds) {
        if (!TextUtils.isEmpty(newsIds)) {
            for (String newsId : newsIds.split(",")) {
                manager(context).cancel(newsId, 0);
            }
        }
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
