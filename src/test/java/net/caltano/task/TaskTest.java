package net.caltano.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.oppo.cameracom.android.ctsxinwen.R;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.caltano.account.AccountContext;
import net.caltano.news.AppTestSupport;
import net.caltano.news.MainActivity;
import net.caltano.news.MainApplication;
import net.caltano.task.active.AppActiveFragment;
import net.caltano.task.active.AppInfo;
import net.caltano.task.active.AppViewHolder;
import net.caltano.task.reward.RewardActivity;
import net.caltano.ui.BaseActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer.Reply;
import standin.State;

/**
 * The task tab and the task screens, opened by their gynews:// links against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TaskTest {
    /**
     * JUnit builds a new TaskTest for every test method, so each test gets its own rule and
     * server, and routes or state set in one test do not carry into the next.
     */
    @Rule
    public AppTestSupport.StandIn standIn = new AppTestSupport.StandIn();
    private final Application app = RuntimeEnvironment.getApplication();
    private State state;
    private State.User user;
    private ActivityController<MainActivity> controller;

    /**
     * Each test starts with a new server user whose uid the app's account uses, so earned() only
     * sees ledger entries made by this test.
     */
    @Before
    public void signUp() {
        state = standIn.server().state;
        user = state.newUser();
        AccountContext.getInstance(app).setUserId(user.uid);
    }

    // ---- helpers

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The result of runUntil is asserted, so a condition that never comes true within the 8000
        // limit fails the test at this wait.
        assertTrue(AppTestSupport.runUntil(done, 8000));
    }

    /**
     * The first link builds and sets up MainActivity; later links reach the same activity through
     * newIntent, so tabs and pushed pages carry over between calls. The target is appended as is:
     * callers add extra parameters with "&" and must encode their values themselves, as
     * task_read&json=... does.
     */
    private void open(String target) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("gynews://action?target=" + target));
        if (controller == null) {
            controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        } else {
            controller.newIntent(intent);
        }
    }

    /** The view of the page on top (or of the task tab). */
    private View page() {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.f4).getView();
    }

    private View taskTab() {
        // This is null until the tab fragment is added, and find() treats a null root as having no
        // texts, so a wait can poll the tab before it exists.
        android.support.v4.app.Fragment tab = controller.get().getSupportFragmentManager().findFragmentByTag("tab2");
        return tab == null ? null : tab.getView();
    }

    /**
     * Only shown views are collected, and a hidden group is skipped with all its children. A
     * TextView subclass such as a Button or EditText is collected as one view.
     */
    private static List<TextView> texts(View v, List<TextView> out) {
        if (v instanceof TextView && v.isShown()) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup && v.isShown()) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The shown text view with this text, or null. */
    private static TextView find(View root, String text) {
        for (TextView t : root == null ? new ArrayList<TextView>() : texts(root, new ArrayList<>())) {
            if (t.getText().toString().equals(text)) {
                return t;
            }
        }
        return null;
    }

    /** The shown text view with this id after the one with text {@code after}, in the same row. */
    private static TextView inRow(View root, String after, int id) {
        View row = find(root, after);
        // The text must be shown and the id must be in one of its ancestors. Otherwise this loop
        // ends in an exception, not a null.
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return (TextView) row.findViewById(id);
    }

    /** Taps the view, or the row around it that takes taps. */
    private static void tap(View v) {
        // This climbs to the nearest ancestor that has a click listener, so a plain label inside a
        // clickable row can be passed. A view with no such ancestor ends in an exception.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * A null note sums all notes of the kind. The ledger is read under the lock on state, which
     * AccountTest.locked also takes, so the loop does not run while code that syncs on state
     * changes the list.
     */
    private double earned(String kind, String note) {
        double sum = 0;
        synchronized (state) {
            for (State.Entry e : state.ledger) {
                if (e.uid.equals(user.uid) && e.kind.equals(kind) && (note == null || note.equals(e.note))) {
                    sum += e.amount;
                }
            }
        }
        return sum;
    }

    /** Installs an app with one activity that handles {@code filter}. */
    private void install(String pkg, IntentFilter filter) {
        // The activity is exported and named pkg + ".Main", so intents the app starts can resolve
        // to this package.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main).exported = true;
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Moves a start time (a field of {@code owner}, or static of {@code cls}) ms into the past. */
    private static void startedAgo(Class<?> cls, Object owner, long ms) throws Exception {
        // AppActiveFragment keeps its start in the static field "activeSince", so owner is null
        // there; other pages keep an instance field "startTime". Setting it to now minus ms makes
        // elapsed-time checks see ms gone, e.g. 31000 reads as 31 s, without waiting.
        Field f = cls.getDeclaredField(cls == AppActiveFragment.class ? "activeSince" : "startTime");
        f.setAccessible(true);
        f.set(owner, System.currentTimeMillis() - ms);
    }

    private Intent nextStarted() {
        // Each call consumes one started intent, so a test that reads it here cannot read it
        // again, and null means none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    // ---- the task tab

    @Test
    public void taskTabSignsInOnceADayAndOpensTheBox() throws Exception {
        open("task");
        await(() -> find(taskTab(), "签到") != null);
        assertNotNull(find(taskTab(), "今日签到可以获得0.1金币"));
        // the ad slot gives nothing: the banner row stays collapsed
        assertEquals(0, ((View) taskTab().findViewById(R.id.tab_banner).getParent()).getLayoutParams().height);

        find(taskTab(), "签到").performClick();
        await(() -> find(taskTab(), "已签到") != null);
        assertFalse(find(taskTab(), "已签到").isEnabled());
        assertNotNull(find(taskTab(), "明天签到可以获得0.2金币"));
        // The tolerance covers double rounding in the ledger sum.
        assertEquals(0.1, earned("sign_in", null), 1e-9);

        find(taskTab(), "开启").performClick();
        await(() -> earned("box", null) > 0);
        // resumeCurrent is called on every poll, so the check sees the tab as it is after a
        // further resume, not only after the first one.
        await(() -> {
            BaseActivity.resumeCurrent();
            return find(taskTab(), "等待中") != null;
        });
        assertFalse(find(taskTab(), "等待中").isEnabled());
        assertEquals(0.1, earned("box", null), 1e-9);

        // the next day: the run goes on at day 2, and the box is ready again
        state.clock = Clock.offset(state.clock, Duration.ofDays(1));
        // The server's clock has moved a day on, and the tab must ask again to see it, hence the
        // resume inside the wait.
        await(() -> {
            BaseActivity.resumeCurrent();
            return find(taskTab(), "签到") != null;
        });
        assertNotNull(find(taskTab(), "今日签到可以获得0.2金币"));
        assertNotNull(find(taskTab(), "开启"));
    }

    @Test
    public void signInCardCountsUpToALargeTotal() throws Exception {
        // The total has two decimals, and the awaited text matches "32800.09" exactly, so the card
        // must reach the full amount without rounding.
        state.add(user, "exchange", 32800.09, "");
        open("task");
        await(() -> find(taskTab(), "32800.09") != null);
    }

    @Test
    public void taskListWithoutASignInCardRefreshesAgainOnResume() throws Exception {
        // The task list is replaced by a reply holding only a box entry, so there is no sign-in
        // card.
        standIn.server().route("i.tasks.example", "/task/", r -> Reply.ok("")
                .put("box", Map.of("index", 2, "title", "开宝箱", "label", "开启", "ready", true)));
        open("task");
        await(() -> find(taskTab(), "开宝箱") != null);
        controller.pause().resume(); // within 2 s of the last reload
        assertNotNull(find(taskTab(), "开宝箱"));
    }

    @Test
    public void taskRowOpensItsScreenOnlyForASignedUpUser() throws Exception {
        open("task");
        await(() -> find(taskTab(), "看视频赚金币") != null);
        // Tapping the row makes its action button shown. The button is awaited before it is used.
        tap(find(taskTab(), "看视频赚金币"));
        TextView go = inRow(taskTab(), "看视频赚金币", R.id.action);
        await(go::isShown);
        assertEquals("今日已看 0/3", inRow(taskTab(), "看视频赚金币", R.id.desc).getText().toString());

        // With the signed-in flag off, the action opens a dialog and the video screen must not
        // open.
        AccountContext.getInstance(app).setHasSignedIn(false);
        go.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertNull(find(page(), "观看视频 1"));

        AccountContext.getInstance(app).setHasSignedIn(true);
        go.performClick();
        await(() -> find(page(), "观看视频 1") != null);
    }

    // ---- the task screens

    @Test
    public void inviteDialogSharesTheInviteLinkThroughItsChannels() throws Exception {
        open("invite");
        await(() -> find(page(), "邀请好友 赚金币") != null);
        await(() -> find(page(), "复制链接") != null);

        // No package for this channel is installed in this test, so the tap only gives the toast.
        find(page(), "微信好友").performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        find(page(), "复制链接").performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString()
                .endsWith("/invite/?code=" + user.inviteCode));
        // Copying the link is recorded as one "share"/"invite" for today. It is awaited because
        // the report reaches the server after the click returns.
        await(() -> state.countToday(user, "share", "invite") == 1);
    }

    @Test
    public void inviteHistoryRowSharesAFreshLinkAndEarns() throws Exception {
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher activity for com.tencent.mm makes the sheet treat that package as installed.
        // No package is installed for the QQ channel, so that channel is not listed.
        install("com.tencent.mm", launcher);
        open("invite_history");
        await(() -> find(page(), "春季出行指南") != null);
        assertNotNull(find(page(), "朋友圈"));
        assertNull(find(page(), "QQ好友"));

        inRow(page(), "春季出行指南", R.id.share).performClick();
        await(() -> find(page(), "分享到") != null);
        find(page(), "微信好友").performClick();
        Intent sent = nextStarted();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("/news/a101/?share_uid=" + user.uid));
        // The == 0.1 check holds only while exactly one 0.1 entry exists for this note. A second
        // payment would give 0.2 and the wait would time out.
        await(() -> earned("share", "a101_wechat") == 0.1);
    }

    @Test
    public void appTrialIsPaidOnlyAfterItsRequiredTime() throws Exception {
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("stargame");
        install("com.example.stargame", view);
        open("app_active");
        await(() -> find(page(), "星际消除") != null);
        assertNull(find(page(), "每日菜谱"));

        find(page(), "去试玩").performClick();
        assertEquals("stargame://open", nextStarted().getDataString());
        // the tapped row, recycled for another app, can be tapped again
        AppViewHolder row = (AppViewHolder) ((android.support.v7.widget.RecyclerView) page().findViewById(R.id.list))
                .findViewHolderForAdapterPosition(0);
        assertFalse(row.itemView.findViewById(R.id.action).isEnabled());
        row.bind(new AppInfo());
        assertTrue(row.itemView.findViewById(R.id.action).isEnabled());
        // 20 s of trial is paid nothing and 31 s is paid 0.3, so the required time is above 20 s
        // and at most 31 s.
        startedAgo(AppActiveFragment.class, null, 20000);
        controller.pause().resume();
        // The false condition only lets pending work run for the given time. The result is ignored
        // because the test expects nothing to happen.
        AppTestSupport.runUntil(() -> false, 1000);
        assertEquals(0, earned("app_active", null), 0);

        startedAgo(AppActiveFragment.class, null, 31000);
        controller.pause().resume();
        await(() -> earned("app_active", "app1") == 0.3);
    }

    @Test
    public void cacheListsTheDownloadedUpdate() throws Exception {
        // Server version 2 makes the app offer an update. Accepting it leads to an installer
        // intent with the APK MIME type.
        standIn.server().config.version = 2;
        open("update");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> {
            Intent next = nextStarted();
            return next != null && "application/vnd.android.package-archive".equals(next.getType());
        });
        // A non-APK file in the update folder must not be listed, so the list holds exactly one
        // row.
        Files.write(new File(MainApplication.getExternalDir("update"), "notes.txt").toPath(), "not an app".getBytes());
        open("cache");
        await(() -> find(page(), "已下载应用") != null);
        await(() -> find(page(), "新闻") != null);
        assertEquals(1, ((ViewGroup) page().findViewById(R.id.list)).getChildCount());
    }

    @Test
    public void cacheListsNothingBeforeItsFolderExists() throws Exception {
        // With external storage in an unknown state the update folder is never made, and the cache
        // list must come up empty.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        open("cache");
        await(() -> find(page(), "已下载应用") != null);
        assertEquals(0, ((ViewGroup) page().findViewById(R.id.list)).getChildCount());
    }

    /** Opens the reward list, plays the video of the app's own ("api") ad, and returns its screen. */
    private RewardActivity playApiAd() throws Exception {
        open("video_reward");
        await(() -> find(page(), "观看视频 1") != null);
        tap(find(page(), "观看视频 1"));
        // A one-element array lets the lambda keep the intent that nextStarted consumed.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = nextStarted()) != null);
        assertEquals(RewardActivity.class.getName(), started[0].getComponent().getClassName());
        RewardActivity reward = Robolectric.buildActivity(RewardActivity.class, started[0]).setup().get();
        VideoView video = (VideoView) reward.findViewById(R.id.video);
        assertEquals("https://tasks.example/app/video/stargame.mp4", shadowOf(video).getVideoURIString());
        // Calling the completion listener directly stands for the video playing to its end. The
        // player argument is null.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        return reward;
    }

    @Test
    public void videoRewardPaysForTheApiAdOnly() throws Exception {
        RewardActivity reward = playApiAd();
        await(() -> earned("reward", "video1") == 0.2);
        assertFalse(reward.isFinishing());

        // a network brand gets no ad: nothing plays, nothing is paid
        tap(find(page(), "观看视频 2"));
        // The false condition only gives a wrong start or payment 500 to show up before the
        // checks.
        AppTestSupport.runUntil(() -> false, 500);
        assertNull(nextStarted());
        assertEquals(0, earned("reward", "video2"), 0);
    }

    @Test
    public void rewardVideoThatCannotPlayClosesItsScreen() throws Exception {
        open("video_reward");
        await(() -> find(page(), "观看视频 1") != null);
        // an ad without a video address
        standIn.server().route("task.service.example", "/reward/ad/", r -> Reply.ok("")
                .put("ad", List.of(Map.of("title", "星际消除", "url", "https://tasks.example/app/apk/a.apk"))));
        tap(find(page(), "观看视频 1"));
        Intent[] started = new Intent[1];
        await(() -> (started[0] = nextStarted()) != null);
        RewardActivity reward = Robolectric.buildActivity(RewardActivity.class, started[0]).setup().get();
        assertTrue(reward.isFinishing());
    }

    @Test
    public void rewardVideoLeftUnwatchedPlaysAgainOnEveryTap() throws Exception {
        open("video_reward");
        await(() -> find(page(), "观看视频 1") != null);
        // Every tap must start a screen again. A tap that starts nothing makes its wait fail.
        for (int i = 0; i < 4; i++) {
            tap(find(page(), "观看视频 1"));
            await(() -> nextStarted() != null);
        }
    }

    @Test
    public void searchIsPaidAfterASecondPageAndItsTime() throws Exception {
        open("search");
        await(() -> find(page(), "天气预报") != null);
        TextView count = (TextView) page().findViewById(R.id.search_gift_count);
        await(() -> "5".equals(count.getText().toString()));
        assertTrue(page().findViewById(R.id.search_gift_desc).isShown());

        ((EditText) page().findViewById(R.id.text)).setText("火锅 做法");
        find(page(), "搜索").performClick();
        await(() -> page().findViewById(R.id.web_view) != null);
        // The query is form-encoded: UTF-8 percent escapes, and the space becomes "+".
        assertEquals("https://www.news-app.example/search/?q=%E7%81%AB%E9%94%85+%E5%81%9A%E6%B3%95",
                shadowOf((WebView) page().findViewById(R.id.web_view)).getLastLoadedUrl());
        page().findViewById(R.id.back).performClick();

        for (String kw : new String[] {"高铁时刻表", "天气预报"}) {
            await(() -> find(page(), kw) != null);
            find(page(), kw).performClick();
            await(() -> page().findViewById(R.id.web_view) != null);
            WebView web = (WebView) page().findViewById(R.id.web_view);
            // The web view reports it can go back, the test's "second page" condition.
            shadowOf(web).setCanGoBack(true);
            shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
            Object searchPage = controller.get().getSupportFragmentManager().findFragmentById(R.id.f4);
            // 13 s is paid and 5 s is not, so the required time is above 5 s and at most 13 s. The
            // one paid search takes the gift count from 5 to 4.
            startedAgo(searchPage.getClass(), searchPage, kw.equals("天气预报") ? 13000 : 5000);
            page().findViewById(R.id.back).performClick();
        }
        await(() -> "4".equals(count.getText().toString()) && earned("search", "天气预报") == 0.05);
        assertEquals(0, earned("search", "高铁时刻表"), 0);
    }

    @Test
    public void searchAfterACookieFreeTaskAcceptsCookiesAgain() throws Exception {
        standIn.server().route("task.service.example", "/search/hot/", r -> Reply.ok("").put("info", List.of(
                Map.of("keyword", "无痕搜索", "url", "https://www.news-app.example/search/?q=a", "cookie", false))));
        open("search");
        await(() -> find(page(), "无痕搜索") != null);
        find(page(), "无痕搜索").performClick();
        await(() -> page().findViewById(R.id.web_view) != null);
        // The cookie-free keyword turns cookies off while its page is open.
        assertFalse(CookieManager.getInstance().acceptCookie());
        page().findViewById(R.id.back).performClick();

        await(() -> find(page(), "搜索") != null);
        ((EditText) page().findViewById(R.id.text)).setText("火锅");
        find(page(), "搜索").performClick();
        await(() -> page().findViewById(R.id.web_view) != null);
        // The next search must turn cookies back on, not leave them off.
        assertTrue(CookieManager.getInstance().acceptCookie());
    }

    @Test
    public void readTaskIsPaidForItsPagesAndTime() throws Exception {
        String json = "{\"id\":\"read1\",\"url\":\"https://www.news-app.example/news/read/read1/\",\"count\":2,"
                + "\"time\":60000}";
        // The JSON is URL-encoded because the target is appended to the link unencoded.
        open("task_read&json=" + URLEncoder.encode(json, "utf-8"));
        // Two pages for 30 s of a required 60000 ms pay nothing. The later 61 s run pays 0.3.
        readPages(30000);
        assertEquals(0, earned("read", null), 0);

        open("task_read");
        await(() -> find(page(), "今日要闻") != null);
        tap(find(page(), "今日要闻"));
        readPages(61000);
        await(() -> find(page(), "已完成") != null && earned("read", "read1") == 0.3);
        assertNotNull(find(page(), "科技前沿"));
    }

    /** Reads two pages of the read page on top, as if for {@code ms}, and leaves it. */
    private void readPages(long ms) throws Exception {
        await(() -> page().findViewById(R.id.web_view) != null);
        WebView web = (WebView) page().findViewById(R.id.web_view);
        // Both pages are loaded to 100 so the tips reach "2/2" before the page is left.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        web.loadUrl("https://www.news-app.example/news/read/read1/2/");
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertTrue(((TextView) page().findViewById(R.id.tips)).getText().toString().startsWith("认真阅读 2/2 篇"));
        Object readPage = controller.get().getSupportFragmentManager().findFragmentById(R.id.f4);
        startedAgo(readPage.getClass(), readPage, ms);
        page().findViewById(R.id.back).performClick();
    }

    @Test
    public void shareSheetShowsTheInviteLinkAsAQrCode() throws Exception {
        open("share");
        await(() -> find(page(), "二维码") != null);
        // The tap waits for the share store's "qrcode" item, so the tap does not come before the
        // item is there.
        await(() -> net.caltano.share.ItemStore.getItem("qrcode") != null);
        find(page(), "二维码").performClick();
        await(() -> page().findViewById(R.id.qrcode) != null);
        ImageView qrCode = (ImageView) page().findViewById(R.id.qrcode);
        assertEquals(360, ((BitmapDrawable) qrCode.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void installTaskOfAClickedAdIsOfferedAndPaidOnce() throws Exception {
        RewardActivity reward = playApiAd();
        // After the ad is clicked, the pause and resume bring up the install offer.
        reward.findViewById(R.id.ad_container).performClick();
        controller.pause().resume();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.stargame"));
        app.sendBroadcast(added);
        await(() -> earned("install", "com.example.stargame") == 1.0);
        // A second install broadcast for the same package must pay nothing, and the total stays
        // 1.0.
        app.sendBroadcast(added);
        AppTestSupport.runUntil(() -> false, 500);
        assertEquals(1.0, earned("install", null), 1e-9);
    }
}
