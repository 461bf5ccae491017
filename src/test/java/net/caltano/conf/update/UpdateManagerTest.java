package net.caltano.conf.update;

import static net.caltano.news.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import java.io.File;
import net.caltano.account.AccountContext;
import net.caltano.news.AppTestSupport;
import net.caltano.news.MainActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import standin.ConfigApi;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    @Rule
    public AppTestSupport.StandIn standIn = new AppTestSupport.StandIn();
    private final Application app = RuntimeEnvironment.getApplication();
    private ConfigApi config;

    @Before
    public void setUp() {
        config = standIn.server().config;
        // Each test starts with no version put off.
        AccountContext.getInstance(app).setUpdateVersion(0);
    }

    /** At start a newer version is offered; taking it downloads the APK and opens the installer. */
    @Test
    public void startOffersNewerVersionAndInstallsIt() throws Exception {
        // This is above the app's own version, so the check at start offers it.
        config.version = 2;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] installer = new Intent[1];
        // Each pass drains the started activities and keeps the one typed as a package archive.
        // Any other start is dropped.
        assertTrue(idleUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && "application/vnd.android.package-archive".equals(next.getType())) {
                installer[0] = next;
            }
            return installer[0] != null;
        }, 10000));
        assertTrue(installer[0].getData().getPath().endsWith(".apk"));
        // With its first five characters ("/root") dropped, the data path names the downloaded
        // file on the host. The file must not be empty.
        assertTrue(new File(installer[0].getData().getPath().substring("/root".length())).length() > 0);
    }

    /** Only a version above the app's is offered; one put off is offered again only when asked for. */
    @Test
    public void newerVersionOfferedOnlyWhenServersIsHigher() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the start's own check keeps its answer from being counted by the first await
        // below.
        assertTrue(idleUntil(() -> !ShadowLog.getLogsForTag("UpdateManager").isEmpty(), 5000)); // the start's check
        UpdateManager updates = new UpdateManager(activity);
        // The server's default version is not above the app's, so a manual check shows the toast
        // and no dialog.
        await(updates::checkUpdateManually);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        config.version = 2;
        await(updates::checkUpdate);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Putting off version 2 means the automatic check shows nothing and the count stays 1. A
        // manual check offers it again. Version 3, being higher, is offered automatically.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(updates::checkUpdate);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        await(updates::checkUpdateManually);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        config.version = 3;
        await(updates::checkUpdate);
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    /** Runs {@code check} and waits for the server's answer to be handled (logged by UpdateManager). */
    private static void await(Runnable check) throws InterruptedException {
        // Logs are counted before the call, so one more log means this check's answer was handled,
        // not an earlier one.
        int answers = ShadowLog.getLogsForTag("UpdateManager").size();
        check.run();
        assertTrue(idleUntil(() -> ShadowLog.getLogsForTag("UpdateManager").size() > answers, 5000));
    }
}
