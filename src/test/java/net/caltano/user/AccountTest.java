package net.caltano.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.oppo.cameracom.android.ctsxinwen.R;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.caltano.account.AccountContext;
import net.caltano.news.AppTestSupport;
import net.caltano.news.MainActivity;
import net.caltano.news.NewsMainFragment;
import net.caltano.news.SplashActivity;
import net.caltano.task.invite.InviteCodeFragment;
import net.caltano.user.auth.ConfirmFragment;
import net.caltano.user.auth.SignInFragment;
import net.caltano.user.auth.SignUpFragment;
import net.caltano.user.auth.UserInfoFragment;
import net.caltano.user.auth.UserNameFragment;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer.Reply;
import standin.State;

/** The account jobs through MainActivity's links and the stand-in backend, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp") // the account tab's entries all in view
public class AccountTest {
    /**
     * One number is used throughout, so a server user and the app's phone field always match.
     */
    private static final String PHONE = "13800138000";

    @Rule
    public AppTestSupport.StandIn standIn = new AppTestSupport.StandIn();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private AccountContext account;

    /**
     * The account singleton stays in a static field across tests. Clearing it makes each test
     * build its own from the stored data.
     */
    @Before
    public void newInstall() throws Exception {
        reloadAccount();
    }

    /** AccountContext is one per process: a new one reads the store from disk again. */
    private static void reloadAccount() throws Exception {
        // This relies on the static field being named "instance". Renaming it breaks every test
        // here.
        Field instance = AccountContext.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private State state() {
        return standIn.server().state;
    }

    /** Opens gynews://action?target=... in MainActivity (started by the first link). */
    private void open(String target) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("gynews://action?target=" + target));
        if (controller == null) {
            controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
            activity = controller.get();
            account = AccountContext.getInstance(activity);
            // The first start idles 200 ms of main-looper time so delayed posts from startup run.
            // Later links only need the tasks already queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        } else {
            controller.newIntent(intent);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue(AppTestSupport.idleUntil(done, 5000));
    }

    private Fragment top() {
        // Idling first commits pending fragment transactions before the top fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.f4);
    }

    private <T extends Fragment> T top(Class<T> type) {
        Fragment f = top();
        // The class must match exactly, so a subclass fails too.
        assertEquals(type, f.getClass());
        return type.cast(f);
    }

    private static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    private static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
    }

    /** The texts of the visible text views under {@code view}. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only the view's own visibility is checked, unlike TaskTest's isShown. INVISIBLE and GONE
        // both drop the view and everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** A check of the server's state, made under its lock. */
    private boolean locked(BooleanSupplier check) {
        // This is the lock TaskTest's ledger reads take, so fields written by the server are read
        // in one consistent state.
        synchronized (state()) {
            return check.getAsBoolean();
        }
    }

    /** The texts of the account tab, which must be the one shown. */
    private List<String> accountTab() {
        // tab3 must already exist. A missing tab fails with an exception, and a hidden one fails
        // the assertion.
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("tab3").isHidden());
        shadowOf(Looper.getMainLooper()).idle();
        return texts(activity.getSupportFragmentManager().findFragmentByTag("tab3").getView());
    }

    private State.User signedInWithPhone() throws Exception {
        // The user is made on the server with a phone and password, then the app signs in with
        // them. The callback is ignored, and success is judged by isLoggedIn alone.
        State.User u = state().newUser();
        u.phone = PHONE;
        u.password = "secret";
        account.setPhoneNumber(PHONE);
        account.signInWithPassword("secret", (error, msg, action) -> { });
        await(account::isLoggedIn);
        return u;
    }

    private static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void autoSignUpGivesTheDeviceAUser() throws Exception {
        open("auto_sign_up");
        await(account::hasSignedIn);
        assertEquals(1, state().users.size());
        String uid = state().users.keySet().iterator().next();
        assertEquals(uid, account.getUid());
        open("account");
        assertTrue(accountTab().containsAll(List.of("游客", "ID: " + uid, "登录 / 注册", "退出登录")));
    }

    @Test
    public void signUpRequestsAndConfirmsACode() throws Exception {
        open("sign_up&from=phone");
        SignUpFragment signUp = top(SignUpFragment.class);
        assertEquals("绑定手机号", signUp.getTitle());
        type(signUp, R.id.password, "secret");
        click(signUp, R.id.submit); // no phone number: the server refuses it
        awaitToast("请输入正确的手机号");
        assertEquals(signUp, top());

        type(signUp, R.id.phone_number, PHONE);
        click(signUp, R.id.submit);
        await(() -> top() instanceof ConfirmFragment);
        ConfirmFragment confirm = (ConfirmFragment) top();
        click(confirm, R.id.submit); // no code
        awaitToast("验证码错误");
        // The code is the last one the server issued for this phone.
        type(confirm, R.id.code, standIn.server().lastCode(PHONE));
        click(confirm, R.id.submit);
        await(account::isLoggedIn);

        State.User u = state().userByPhone(PHONE);
        assertEquals("secret", u.password);
        assertEquals(u.uid, account.getUid());
        await(() -> top() instanceof NewsMainFragment);
        List<String> tab = accountTab();
        assertTrue(tab.contains(PHONE));
        assertFalse(tab.contains("登录 / 注册"));
    }

    @Test
    public void signInShowsTheUserAndAWrongPasswordLeavesThemSignedOut() throws Exception {
        State.User u = state().newUser();
        u.phone = PHONE;
        u.password = "secret";
        u.username = "小明";
        open("sign_in");
        SignInFragment signIn = top(SignInFragment.class);
        type(signIn, R.id.phone_number, PHONE);
        type(signIn, R.id.password, "wrong");
        click(signIn, R.id.submit);
        awaitToast("密码错误");
        assertFalse(account.hasSignedIn());
        assertEquals(signIn, top());

        type(signIn, R.id.password, "secret");
        click(signIn, R.id.submit);
        await(account::hasSignedIn);
        await(() -> top() instanceof NewsMainFragment);
        assertTrue(accountTab().containsAll(List.of("小明", "ID: " + u.uid)));
    }

    @Test
    public void signOutShowsTheTabSignedOut() throws Exception {
        open("account");
        signedInWithPhone();
        assertTrue(accountTab().contains(PHONE));
        open("sign_out");
        assertFalse(account.hasSignedIn());
        List<String> tab = accountTab();
        assertTrue(tab.containsAll(List.of("未登录", "登录 / 注册")));
        assertFalse(tab.contains("退出登录"));
    }

    @Test
    public void userInfoShowsAndChangesTheUsersFields() throws Exception {
        open("account");
        State.User u = signedInWithPhone();
        open("user_info");
        UserInfoFragment info = top(UserInfoFragment.class);
        assertTrue(texts(info.getView()).containsAll(List.of(u.uid, PHONE, "-")));

        open("sex");
        // List item 1 stores sex 1, which the info screen shows as "女".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> locked(() -> u.sex == 1) && texts(info.getView()).contains("女"));

        open("birthday");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 4 is stored as "1995-05-06".
        date.updateDate(1995, 4, 6);
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        date.dismiss();
        // The server's copy is read under its lock, and the screen must show the same date.
        await(() -> locked(() -> "1995-05-06".equals(u.birthday)) && texts(info.getView()).contains("1995-05-06"));

        open("username");
        UserNameFragment name = top(UserNameFragment.class);
        type(name, R.id.name, "小明 2");
        click(name, R.id.submit);
        await(() -> top() == info);
        assertEquals("小明 2", u.username);
        assertEquals("小明 2", account.getUsername());
        assertTrue(texts(info.getView()).contains("小明 2"));
    }

    @Test
    public void inviteCodeReachesTheScreen() throws Exception {
        State.User inviter = state().newUser();
        open("account");
        State.User u = signedInWithPhone();
        open("invite_code&invite_uid=" + inviter.uid);
        InviteCodeFragment invite = top(InviteCodeFragment.class);
        assertEquals(inviter.uid, ((EditText) invite.getView().findViewById(R.id.invite_uid)).getText().toString());
        click(invite, R.id.submit);
        awaitToast("邀请码填写成功");
        await(() -> top() != invite);
        assertEquals(inviter.uid, u.invitedBy);
    }

    @Test
    public void pointsAndHistoryAskToSignInWhenSignedOut() throws Exception {
        open("points");
        // Popping the sign-in screen lets the next link's sign-in screen be checked on its own.
        top(SignInFragment.class).popBackStack();
        open("history");
        top(SignInFragment.class);
    }

    @Test
    public void theSessionCookieIsKeptAndSentBack() throws Exception {
        open("account");
        State.User u = signedInWithPhone();
        String[] sent = new String[1];
        standIn.server().route("i.appserver.example", "/points/", r -> {
            // The cookie is recorded on every request, so a request sent without one sets it back
            // to null.
            sent[0] = r.cookies.get(State.SESSION_COOKIE);
            return Reply.ok("");
        });
        reloadAccount(); // as after a restart
        AccountContext restarted = AccountContext.getInstance(activity);
        boolean[] done = new boolean[1];
        restarted.fetchPoints((error, msg, action) -> done[0] = true);
        await(() -> done[0]);
        // The cookie sent after the restart must still map to the signed-in user's session.
        assertEquals(u.uid, state().session(sent[0]).uid);

        restarted.logout();
        done[0] = false;
        restarted.fetchPoints((error, msg, action) -> done[0] = true);
        await(() -> done[0]);
        // After logout the request must carry no session cookie.
        assertNull(sent[0]);
    }

    @Test
    public void backOnTheSplashLetsTheMainScreenSignANewDeviceUp() throws Exception {
        // With no link the main screen opens the splash first, and backing out of it must still
        // lead to the device being signed up.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.buildActivity(SplashActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get()
                .onBackPressed();
        assertTrue(AppTestSupport.runUntil(AccountContext.getInstance(activity)::hasSignedIn, 5000));
    }

    @Test
    public void settingsPushedInAReplyKeepTheirTypes() throws Exception {
        // The first two settings declare int and bool types. The third has no type and is read as
        // a string.
        state().settings.add("gynews://settings?key=cpm_delay&type=int&value=3000");
        state().settings.add("gynews://settings?key=download_alert&type=bool&value=false");
        state().settings.add("gynews://settings?key=news_source&value=toutiao");
        // a new device: the splash screen closes, then the main screen signs the device up
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        account = AccountContext.getInstance(activity);
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, splash).setup().get()
                .findViewById(R.id.splash_skip_tv).performClick();
        assertTrue(AppTestSupport.runUntil(account::hasSignedIn, 5000));
        await(() -> account.getCpmDelay() == 3000);

        // After a reload, each value must come back from storage with its type intact.
        reloadAccount();
        AccountContext restarted = AccountContext.getInstance(activity);
        assertEquals(3000, restarted.getCpmDelay());
        assertFalse(restarted.isDownloadAlert());
        assertEquals("toutiao", restarted.getNewsSource());
    }
}
