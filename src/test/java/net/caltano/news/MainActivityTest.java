package net.caltano.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import java.time.Duration;
import net.caltano.news.about.AboutFragment;
import net.caltano.ui.SwipeBackLayout;
import net.caltano.web.UrlWebFragment;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public AppTestSupport.StandIn standIn = new AppTestSupport.StandIn();

    private ActivityController<MainActivity> controller;

    private MainActivity start(String link) {
        // With a null link, the launch is a plain ACTION_MAIN, as from the launcher.
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle(200);
        return controller.get();
    }

    private void open(String link) {
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        idle(300);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The main screen's bar of tabs, beside its page (the home tab's category strip has the same id). */
    private static ViewGroup tabBar(MainActivity activity) {
        // Relies on the layout order: the tab bar is child 1 of the parent of the main page.
        // Reordering that parent breaks this lookup.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R2.Id.main).getParent()).getChildAt(1);
    }

    private Fragment current() {
        return controller.get().getSupportFragmentManager().findFragmentById(com.oppo.cameracom.android.ctsxinwen.R.id.f4);
    }

    @Test
    public void startShowsSplashThenMainScreenWithItsTabs() {
        MainActivity activity = start(null);
        // A launch without a link starts the splash screen first, and the main screen still comes
        // up under it.
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(current() instanceof NewsMainFragment);
        ViewGroup tabs = tabBar(activity);
        assertEquals(4, tabs.getChildCount());
        assertTrue(tabs.getChildAt(0).isSelected());

        SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // The splash screen is still open 2000 ms after setup and finishing by 4000 ms.
        idle(2000);
        assertFalse(splashActivity.isFinishing());
        idle(2000);
        assertTrue(splashActivity.isFinishing());
    }

    @Test
    public void tabLinksSelectTheirTabs() {
        // Tab indices: home 0, task 2, account 3. Each link selects one tab and deselects the one
        // before.
        MainActivity activity = start("gynews://action?target=task");
        ViewGroup tabs = tabBar(activity);
        assertTrue(tabs.getChildAt(2).isSelected());
        open("gynews://action?target=account");
        assertTrue(tabs.getChildAt(3).isSelected());
        assertFalse(tabs.getChildAt(2).isSelected());
        open("gynews://action?target=home");
        assertTrue(tabs.getChildAt(0).isSelected());
    }

    @Test
    public void backAndSwipePopTheScreenAndBackOnTheMainScreenKeepsTheApp() {
        MainActivity activity = start("gynews://action?target=about");
        assertTrue(current() instanceof AboutFragment);
        activity.onBackPressed();
        idle(300);
        assertTrue(current() instanceof NewsMainFragment);

        open("gynews://action?target=about");
        open("gynews://action?target=help");
        SwipeBackLayout layout = (SwipeBackLayout) ((ViewGroup) current().getView()).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // An edge swipe: down at x=2, moves in 40 px steps to x=500 over 500 ms, up at 600 ms. The
        // 1500 ms idle lets the page slide out.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 300, 0));
        for (int x = 20; x <= 500; x += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 300, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 500, 300, 0));
        idle(1500);
        // The swipe pops only the top page (help), leaving about.
        assertEquals(AboutFragment.class, current().getClass());

        // Back on the main screen keeps the activity open instead of finishing it.
        activity.onBackPressed();
        idle(300);
        assertFalse(activity.isFinishing());
        assertTrue(current() instanceof NewsMainFragment);
    }

    @Test
    public void replyActionsShowDialogToastAndOpenLinks() throws Exception {
        MainActivity activity = start(null);
        // An empty reply and a null reply both do nothing: no dialog, no toast, same screen.
        activity.onResult(0, "", new JSONObject());
        activity.onResult(0, "", null);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
        assertTrue(current() instanceof NewsMainFragment);

        activity.onResult(0, "", new JSONObject("{\"dialog\":{\"title\":\"提示\",\"message\":\"余额不足\",\"pos_label\":\"确定\"}}"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("余额不足", shadowOf(dialog).getMessage().toString());

        activity.onResult(0, "", new JSONObject("{\"toast\":{\"text\":\"+0.1金币\"}}"));
        assertEquals("+0.1金币", ShadowToast.getTextOfLatestToast());
        // the white text stands on the frame, or on the icon the reply names
        for (String icon : new String[] {null, "i_unknown", "i_points"}) {
            activity.onResult(0, "", new JSONObject().put("toast", new JSONObject().put("text", "+1").put("icon", icon)));
            ViewGroup frame = (ViewGroup) ShadowToast.getLatestToast().getView();
            // The icon is the assertion message, so a failure names the case.
            assertNotNull(icon, ("i_points".equals(icon) ? frame.getChildAt(0) : frame).getBackground());
        }

        activity.onResult(0, "", new JSONObject("{\"deeplink\":\"gynews://action?target=about\"}"));
        idle(300);
        assertTrue(current() instanceof AboutFragment);
    }

    @Test
    public void aboutListsItsSettingsPageAndWebLinksOpenTheirPages() {
        start("gynews://action?target=about");
        ViewGroup list = (ViewGroup) current().getView().findViewById(R2.Id.list);
        // Five rows. Row 1 opens the contact page.
        assertEquals(5, list.getChildCount());
        // a row of the page opens its link: the contact page
        list.getChildAt(1).performClick();
        idle(300);
        assertWebPage("https://www.news-app.example/news/contact/");
        controller.get().onBackPressed();
        idle(300);
        open("gynews://action?target=privacy");
        assertWebPage("https://www.news-app.example/news/privacy/");
    }

    private void assertWebPage(String url) {
        Fragment fragment = current();
        assertSame(UrlWebFragment.class, fragment.getClass());
        WebView web = (WebView) fragment.getView().findViewById(R2.Id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
