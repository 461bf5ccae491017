package net.caltano.push;

import static net.caltano.news.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import com.selledex.core.request.UrlRequest;
import java.time.Duration;
import java.util.List;
import net.caltano.account.AccountContext;
import net.caltano.conf.update.PushTask;
import net.caltano.news.AppTestSupport;
import net.caltano.news.MainActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import standin.ConfigApi;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private static final String ARTICLE = "https://www.news-app.example/news/1.html";
    @Rule
    public AppTestSupport.StandIn standIn = new AppTestSupport.StandIn();
    private final Application app = RuntimeEnvironment.getApplication();
    private AccountContext account;
    private ConfigApi config;

    /** MainActivity, noting the article page it is asked for. */
    public static class ArticleMainActivity extends MainActivity {
        String url, from;

        @Override
        protected void handleRequest(String url, UrlRequest request, String from) {
            this.url = url;
            this.from = from;
            super.handleRequest(url, request, from);
        }
    }

    @Before
    public void setUp() {
        config = standIn.server().config;
        account = AccountContext.getInstance(app);
        // Clears the stored message and article ids, so shows from earlier runs suppress nothing.
        account.setValue("msg_ids", "");
        account.setValue("news_ids", "");
        account.setValue("open_push", true);
    }

    /**
     * The heartbeat goes 5 s after the service is created, then every 30 minutes and when the
     * network comes back; its reply's settings are stored and its push shown. The push opens the
     * article in MainActivity and clears the messages.
     */
    @Test
    public void heartbeatBringsSettingsAndPushThatOpensTheArticle() throws Exception {
        config.settings.add("gynews://settings?key=cpm_delay&type=int&value=3000");
        config.push("m1", "n1", "头条新闻", ARTICLE);
        Robolectric.buildService(PushService.class).create();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // 4900 ms of looper time, then a real 300 ms sleep. A heartbeat sent early on another
        // thread would have reached the server by now.
        looper.idleFor(Duration.ofMillis(4900));
        Thread.sleep(300);
        assertEquals(0, config.heartbeats.size());
        // The last 100 ms reaches the 5 s mark, and the heartbeat and its push follow.
        looper.idleFor(Duration.ofMillis(100));
        assertTrue(idleUntil(() -> notifications().size() == 1, 5000));
        // The reply's settings link is stored: cpm_delay becomes 3000.
        assertEquals(3000, account.getCpmDelay());
        // 30 minutes later the second heartbeat goes. The connectivity broadcast sends the third.
        looper.idleFor(Duration.ofMinutes(30));
        assertTrue(idleUntil(() -> config.heartbeats.size() == 2, 5000));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(idleUntil(() -> config.heartbeats.size() == 3, 5000));

        Notification push = notifications().get(0);
        assertEquals("头条新闻", push.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(push.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        // The tap intent resolves to MainActivity. It is rerun on the subclass only to record the
        // page and source asked for.
        ArticleMainActivity main = Robolectric.buildActivity(ArticleMainActivity.class,
                new Intent(tap).setClass(app, ArticleMainActivity.class)).setup().get();
        looper.idleFor(Duration.ofMillis(200));
        assertEquals(ARTICLE, main.url);
        assertEquals("push", main.from);
        // Opening the push clears the shown notifications.
        assertEquals(0, notifications().size());
    }

    /** A service stopped before its first heartbeat sends none. */
    @Test
    public void stoppedServiceSendsNoHeartbeat() throws Exception {
        Robolectric.buildService(PushService.class).create().destroy();
        // 31 minutes covers both the 5 s start and the first 30-minute beat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertFalse(idleUntil(() -> config.heartbeats.size() > 0, 1500));
    }

    /** A message is shown once, and an article once, even when the server sends them again; none while push is off. */
    @Test
    public void pushMessageShownOnce() {
        show("m1", "n1");
        assertEquals(1, notifications().size());
        manager().cancelAll();
        // A repeated message id, and a new id for an article already shown, are both suppressed. A
        // new article shows.
        show("m1", "n1");
        show("m2", "n1");
        assertEquals(0, notifications().size());
        show("m3", "n2");
        assertEquals(1, notifications().size());
        account.setValue("open_push", false);
        // With open_push off, nothing new is shown.
        show("m4", "n3");
        assertEquals(1, notifications().size());
    }

    private void show(String id, String newsId) {
        PushTask task = new PushTask();
        task.setId(id);
        task.setNewsId(newsId);
        task.setTitle(newsId);
        task.setUrl(ARTICLE + "?id=" + newsId);
        task.show(app);
    }

    private NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private List<Notification> notifications() {
        return shadowOf(manager()).getAllNotifications();
    }
}
