package net.caltano.news;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import com.oppo.cameracom.android.ctsxinwen.R;
import com.selledex.ads.compat.SdkAdCompat;
import java.time.Duration;
import net.caltano.account.AccountContext;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each test starts from the rule's server and the app's shared singletons. The account setting
 * written in one step is read back through the activity in the next.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryLinksTest {
    @Rule
    public AppTestSupport.StandIn standIn = new AppTestSupport.StandIn();
    private final Application app = RuntimeEnvironment.getApplication();
    private AccountContext account;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        account = AccountContext.getInstance(app);
    }

    /** Opens {@code link} as a click on it would: MainActivity, started or handed a new intent. */
    private MainActivity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The first link builds and sets up the activity. Later links go through newIntent to the
        // same activity, so its fragments and back stack carry from one link to the next.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        } else {
            main.newIntent(intent);
        }
        // Gives the work posted by the link 200 ms of main-looper time before anything is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return main.get();
    }

    private SwitchCompat pushSwitch() {
        return (SwitchCompat) main.get().findViewById(R.id.switcher);
    }

    /** The about page's push switch writes open_push, and shows the value a settings link wrote. */
    @Test
    public void pushSwitchWritesAndReadsItsSetting() {
        account.setValue("open_push", true);
        open("gynews://action?target=about");
        assertTrue(pushSwitch().isChecked());
        pushSwitch().performClick();
        assertEquals(Boolean.FALSE, account.getValue("open_push"));
        assertFalse(account.isOpenPushEnabled());
        assertFalse(pushSwitch().isChecked());

        open("gynews://settings?key=open_push&type=bool&value=true");
        assertEquals(Boolean.TRUE, account.getValue("open_push"));
        // The settings link only changes the stored value. The switch is checked after the
        // activity pauses and resumes and the about page is shown again.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(pushSwitch().isChecked());
    }

    /** qq_group, request_permission (also from the dialog before sign-in), reset_sdk and clear. */
    @Test
    public void commandLinks() {
        MainActivity activity = open("gynews://action?target=qq_group");
        Intent next;
        // Started activities without data, such as the splash screen, are skipped until the one
        // carrying the group link. If none carries it, next is null and the assertion below fails.
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getData() == null);
        assertEquals(account.getQqGroup(), next.getDataString());

        // Before sign-in, sign_in shows a dialog. Its positive button leads to the phone-state
        // permission request on the same activity.
        open("gynews://action?target=sign_in");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Compared by identity, so reset_sdk must leave a new instance behind for the same
        // arguments.
        SdkAdCompat sdk = SdkAdCompat.getInstance(activity, "feed", "gy");
        open("gynews://action?target=reset_sdk");
        assertNotSame(sdk, SdkAdCompat.getInstance(activity, "feed", "gy"));

        // about pushes a back-stack entry. clear must pop every entry, not just the top one.
        open("gynews://action?target=about");
        assertTrue(activity.getSupportFragmentManager().getBackStackEntryCount() > 0);
        open("gynews://action?target=clear");
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
