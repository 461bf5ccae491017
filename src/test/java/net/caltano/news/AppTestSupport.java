package net.caltano.news;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;
import standin.StandInServer;

/**
 * For tests of the app: the stand-in backend around a test, and running the main looper while
 * AQuery's callbacks come in from real threads.
 * <pre>
 *   &#64;Rule public AppTestSupport.StandIn standIn = new AppTestSupport.StandIn();
 *   ... account.fetchPoints(listener);
 *   assertTrue(AppTestSupport.idleUntil(() -&gt; result != null, 5000));
 *   standIn.server().lastCode("13800138000");
 * </pre>
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** JUnit rule: a StandInServer (127.0.0.1:443 and :80) for each test, closed after it. */
    public static class StandIn extends ExternalResource {
        private StandInServer server;

        @Override
        protected void before() throws Exception {
            // Singletons are dropped before the server starts, so each test begins as a new
            // install.
            resetSingletons();
            server = new StandInServer();
        }

        @Override
        protected void after() {
            // The server is null when before() failed before creating it.
            if (server != null) {
                server.close();
            }
        }

        public StandInServer server() {
            return server;
        }
    }

    /** The app's static singletons, which outlive a test in Robolectric's shared class loader. */
    private static final String[][] SINGLETONS = {
        {"net.caltano.account.AccountContext", "instance"},
        {"net.caltano.settings.SettingsManager", "instance"},
        {"net.caltano.pay.wx.WxApiHelper", "instance"},
        {"net.caltano.ui.BaseActivity", "currentActivity"},
        {"net.caltano.task.search.TaskStatusManager", "instance"},
        {"net.caltano.user.points.store.payment.PaymentManager", "instance"},
        {"net.caltano.news.gy.GyNewsModel", "mInstance"},
        {"net.caltano.news.gy.GyVideoModel", "mInstance"},
        {"net.caltano.news.east.EastNewsModel", "mInstance"},
        {"net.caltano.news.NewsProvider", "mInstance"},
        {"com.selledex.ads.stat.CpaAdStat", "mInstance"},
        {"net.caltano.monitor.ClipboardListener", "instance"},
        {"net.caltano.share.ItemStore", "item"},
        {"net.caltano.share.ItemStore", "wxItem"},
    };

    /** Forgets the app's singletons, so each test starts from a new install. */
    public static void resetSingletons() throws Exception {
        // A class not on the classpath is skipped. A listed class without its field throws
        // NoSuchFieldException and fails the test.
        for (String[] s : SINGLETONS) {
            Class<?> cls;
            try {
                cls = Class.forName(s[0]);
            } catch (ClassNotFoundException e) {
                continue;
            }
            java.lang.reflect.Field field = cls.getDeclaredField(s[1]);
            field.setAccessible(true);
            // The fields are static, so set() gets no target object.
            field.set(null, null);
        }
        // SdkAdCompat is reset through its own method.
        com.selledex.ads.compat.SdkAdCompat.reset();
    }

    /**
     * Runs what is due on the main looper, without moving its clock, until {@code done} holds or
     * {@code timeoutMs} of real time have passed. Returns whether {@code done} held.
     */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (true) {
            // idle() runs what is due now without moving the clock, so delayed messages keep
            // waiting.
            looper.idle();
            if (done.getAsBoolean()) {
                return true;
            }
            // The deadline is checked after the condition, so a condition that holds on the last
            // pass still counts.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // The sleep gives real threads time to post their callbacks.
            Thread.sleep(10);
        }
    }

    /**
     * Like {@link #idleUntil}, but the main looper's clock follows real time, so delayed messages
     * (handler.sendEmptyMessageDelayed, postDelayed) run as they would on a device.
     */
    public static boolean runUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        // last marks how far the looper's clock has been moved. last - start is the time run so
        // far.
        long start = System.currentTimeMillis(), last = start;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (true) {
            looper.idle();
            if (done.getAsBoolean()) {
                return true;
            }
            // The loop stops on the first pass after the looper's clock has moved past timeoutMs.
            if (last - start > timeoutMs) {
                return false;
            }
            Thread.sleep(10);
            long now = System.currentTimeMillis();
            // The clock moves by the real time slept. A 12 ms sleep moves it 12 ms, so
            // postDelayed(r, 1000) runs about a second in.
            looper.idleFor(Duration.ofMillis(now - last));
            last = now;
        }
    }
}
