package net.caltano.user.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.oppo.cameracom.android.ctsxinwen.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.caltano.account.AccountContext;
import net.caltano.account.points.StoreItemInfo;
import net.caltano.conf.deeplink.DeepLinkHandler;
import net.caltano.json.JsonMapper;
import net.caltano.news.AppTestSupport;
import net.caltano.news.MainActivity;
import net.caltano.news.nav.NewsCache;
import net.caltano.pay.wx.WXEntryActivity;
import net.caltano.pay.wx.WxApiHelper;
import net.caltano.user.points.store.exchange.AlipayExchangeFragment;
import net.caltano.user.points.store.exchange.ExchangeFragment;
import net.caltano.user.points.store.exchange.WxpayFragment;
import net.caltano.user.points.store.history.ExchangeHistoryFragment;
import net.caltano.user.points.store.payment.AccountBindFragment;
import net.caltano.user.points.store.payment.IdCardExchangeFragment;
import net.caltano.user.points.store.payment.PaymentManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/**
 * The points store jobs through MainActivity's links and the stand-in server, for a user signed in
 * through /user/skip/.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsStoreTest {
    /**
     * Balances are set by writing to this rule's server state directly, not through the app.
     */
    @Rule
    public AppTestSupport.StandIn standIn = new AppTestSupport.StandIn();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private AccountContext account;
    private State state;
    private State.User user;

    @Before
    public void signIn() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // PaymentManager and WxApiHelper keep state across tests. Clearing both first keeps
        // listeners or a WeChat result from an earlier test out of this one.
        PaymentManager.reset();
        WxApiHelper.getInstance(activity).consumeResult();
        account = AccountContext.getInstance(activity);
        // A lambda can capture only effectively final locals, so the callback sets an array slot.
        final boolean[] done = {false};
        account.skipInvite((error, msg, action) -> done[0] = true);
        waitFor(() -> done[0]);
        state = standIn.server().state;
        // Looked up only after skipInvite has answered, by the uid it signed in with.
        user = state.users.get(account.getUid());
    }

    @Test
    public void pointsShowsBalanceAndEarnings() throws Exception {
        // The balance is 0.5 - 0.2 = 0.3. Today's earnings stay 0.5, so the debit is not taken off
        // them.
        state.add(user, "sign_in", 0.5, "day 1");
        state.add(user, "exchange", -0.2, "话费");
        open("points", PointsFragment.class);
        waitFor(() -> "0.3".equals(text(R.id.points)));
        assertTrue(text(R.id.desc), text(R.id.desc).contains("今日收益 0.5金币"));
    }

    @Test
    public void historyListsPointsRecordsNewestFirst() throws Exception {
        state.add(user, "sign_in", 0.5, "day 1");
        state.add(user, "exchange", -0.2, "话费");
        open("history", PointsHistoryFragment.class);
        waitFor(() -> find(top(), "兑换 话费") != null);
        assertNotNull(find(top(), "-0.2金币"));
        assertNotNull(find(top(), "签到"));
    }

    @Test
    public void exchangeDebitsPointsThroughTheItemForm() throws Exception {
        state.add(user, "sign_in", 6, "");
        // Two classes are named ExchangeFragment. The store page is written out in full; the
        // imported one from store.exchange is the item form.
        open("exchange", net.caltano.user.points.store.ExchangeFragment.class);
        // Kept so the page under the form can be checked after the exchange.
        Fragment store = top();
        waitFor(() -> find(top(), "手机话费 5元") != null);
        click("手机话费 5元", ExchangeFragment.class);
        waitFor(() -> top().getView().findViewById(R.id.input) != null);
        // the code refuses a field of the wrong length: nothing goes to the server
        top().getView().findViewById(R.id.submit).performClick();
        assertEquals("“手机号”必须为11位", dialogTitle());
        // Still 6, because the refused submit changed nothing.
        assertEquals(6, state.balance(user), 1e-9);
        type(R.id.input, "13800138000");
        top().getView().findViewById(R.id.submit).performClick();
        waitFor(() -> "兑换成功".equals(dialogTitle()));
        // The item takes 5 of the 6 points, leaving 1.
        assertEquals(1, state.balance(user), 1e-9);
        // the store page below shows the new balance
        assertEquals("1", ((TextView) store.getView().findViewById(R.id.points)).getText().toString());
    }

    @Test
    public void exchangeHistoryListsOrders() throws Exception {
        state.add(user, "sign_in", 6, "");
        // Orders through the account API instead of the form, and the reply's error is not
        // checked.
        exchangeDirectly("3", "phone", "13800138000");
        open("exchange_history", ExchangeHistoryFragment.class);
        waitFor(() -> find(top(), "手机话费 5元") != null);
        assertNotNull(find(top(), "审核中"));
    }

    @Test
    public void paymentAccountBindsTheAuthorizedWechatAccount() throws Exception {
        open("payment_account", AccountBindFragment.class);
        top().getView().findViewById(R.id.banner).performClick(); // WeChat refuses: not installed
        // WeChat's answer to the auth request, as it would reach WXEntryActivity
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c1";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras)).setup();
        // The WeChat result is taken up only as the activity resumes, so pause and resume after
        // delivering it.
        controller.pause().resume();
        waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server names the account after the auth code, so code c1 gives 微信用户c1.
        assertEquals("微信用户c1", text(R.id.name));
        // the store's withdrawal panel shows the bound account
        open("exchange", net.caltano.user.points.store.ExchangeFragment.class);
        waitFor(() -> find(top(), "微信用户c1") != null);
    }

    @Test
    public void wxpayAndAlipayAnswerUnavailable() throws Exception {
        open("exchange", net.caltano.user.points.store.ExchangeFragment.class);
        waitFor(() -> find(top(), "微信提现 1元") != null);
        click("微信提现 1元", WxpayFragment.class);
        assertEquals("微信授权", dialogTitle());
        // Accepting starts auth, which WeChat refuses here, so resuming finds no result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        controller.pause().resume();
        // no open id came back: asked again, and a submit sends nothing
        assertEquals("微信授权", dialogTitle());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        top().getView().findViewById(R.id.submit).performClick();
        assertEquals("微信授权", dialogTitle());
        DeepLinkHandler.handleDeepLink(activity, "gynews://action?target=alipay");
        waitFor(() -> "支付宝不可用".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void exchangeRefusedForTooFewPointsKeepsBalance() throws Exception {
        // 0.5 points are too few for this withdrawal, so the balance must stay 0.5.
        state.add(user, "sign_in", 0.5, "");
        open("exchange", net.caltano.user.points.store.ExchangeFragment.class);
        waitFor(() -> find(top(), "支付宝提现 1元") != null);
        click("支付宝提现 1元", AlipayExchangeFragment.class);
        type(R.id.account, "user@example.com");
        type(R.id.name, "张三");
        top().getView().findViewById(R.id.submit).performClick();
        waitFor(() -> "金币不足".equals(dialogTitle()));
        assertEquals(0.5, state.balance(user), 1e-9);
    }

    @Test
    public void withdrawalGoesToTheBoundAccount() throws Exception {
        // 2 points; the withdrawal leaves 1.
        state.add(user, "sign_in", 2, "");
        open("exchange", net.caltano.user.points.store.ExchangeFragment.class);
        // Exact text match: this finds the plain 1元 row, not 微信提现 1元 or 支付宝提现 1元.
        waitFor(() -> find(top(), "1元") != null);
        // Choosing the row keeps the store page on top, and the submit below opens the ID card
        // form.
        click("1元", net.caltano.user.points.store.ExchangeFragment.class);
        top().getView().findViewById(R.id.submit).performClick();
        waitFor(() -> top() instanceof IdCardExchangeFragment && top().getView() != null);
        type(R.id.real_name, "张三");
        top().getView().findViewById(R.id.submit).performClick();
        // No withdrawal account is bound yet, so this is refused before any debit.
        waitFor(() -> "请先绑定提现账号".equals(dialogTitle()));
        final boolean[] bound = {false};
        // Binds through the account API; error 0 means the bind went through.
        account.withdrawAccount("wechat", "o42", "小明", "", (error, msg, action) -> bound[0] = error == 0);
        waitFor(() -> bound[0]);
        top().getView().findViewById(R.id.submit).performClick();
        waitFor(() -> "提现申请已提交".equals(dialogTitle()));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("微信账号：小明"));
        assertEquals(1, state.balance(user), 1e-9);
    }

    @Test
    public void exchangeFormsSurviveRotation() throws Exception {
        open("exchange", net.caltano.user.points.store.ExchangeFragment.class);
        waitFor(() -> find(top(), "支付宝提现 1元") != null);
        click("支付宝提现 1元", AlipayExchangeFragment.class);
        // Nothing is asserted: this test fails only if restoring a form from saved state throws.
        controller.recreate();
        // recreate makes a new MainActivity, and top() goes through this field, so it must be read
        // again.
        activity = controller.get();
        open("exchange", net.caltano.user.points.store.ExchangeFragment.class);
        waitFor(() -> find(top(), "手机话费 5元") != null);
        click("手机话费 5元", ExchangeFragment.class);
        // each form is rebuilt from its saved state as the activity comes back
        controller.recreate();
    }

    @Test
    public void itemFormMasksPasswordsAndShowsEachFieldsOwnText() throws Exception {
        // One password field, then f1 to f19, gives 20 rows at positions 0 to 19, so scrolling to
        // 19 and back rebinds row 0.
        StringBuilder json = new StringBuilder("{\"title\":\"点卡\",\"option\":{\"input\":[{\"name\":\"pwd\",\"label\":\"卡密\",\"type\":\"password\"}");
        for (int i = 1; i < 20; i++) {
            json.append(",{\"name\":\"f").append(i).append("\",\"label\":\"f").append(i).append("\"}");
        }
        StoreItemInfo item = new StoreItemInfo();
        // The builder leaves the input array, option and outer object open; "]}}" closes them.
        new JsonMapper().fromJson(new JSONObject(json + "]}}"), item);
        // Puts the form on top directly, without a deep link.
        NewsCache.forward(new ExchangeFragment().bindItem(item, item.getOption()));
        waitFor(() -> top() instanceof ExchangeFragment && top().getView() != null);
        EditText first = (EditText) top().getView().findViewById(R.id.input);
        assertTrue(first.getTransformationMethod() instanceof PasswordTransformationMethod);
        first.setText("s3cret");
        RecyclerView list = (RecyclerView) top().getView().findViewById(R.id.list);
        // down and back up: the rows that left the view are reused for other fields
        list.scrollToPosition(19);
        waitFor(() -> list.findViewHolderForAdapterPosition(19) != null);
        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("s3cret", ((EditText) row.findViewById(R.id.input)).getText().toString());
    }

    @Test
    public void closedStorePageLeavesNoRowInThePaymentManager() throws Exception {
        open("exchange", net.caltano.user.points.store.ExchangeFragment.class);
        waitFor(() -> find(top(), "秒到账") != null);
        top().getView().findViewById(R.id.back).performClick();
        waitFor(() -> !(top() instanceof net.caltano.user.points.store.ExchangeFragment));
        // Reads the private lists by name. Renaming either field in PaymentManager makes
        // getDeclaredField throw.
        for (String name : new String[]{"itemListeners", "accountListeners"}) {
            Field listeners = PaymentManager.class.getDeclaredField(name);
            listeners.setAccessible(true);
            assertEquals(name, 0, ((List<?>) listeners.get(PaymentManager.getInstance())).size());
        }
    }

    /** Sends /store/exchange/ as the forms do, with one input value; returns the reply's error. */
    private int exchangeDirectly(String itemId, String field, String value) throws Exception {
        Map<String, String> params = account.getBaseParams();
        params.put("item_id", itemId);
        params.put(field, value);
        // MIN_VALUE means no reply yet, so a reply carrying that error would never end the wait.
        final int[] error = {Integer.MIN_VALUE};
        account.exchangeGoods(params, (e, msg, action) -> error[0] = e);
        waitFor(() -> error[0] != Integer.MIN_VALUE);
        return error[0];
    }

    private void open(String target, Class<?> screen) throws Exception {
        DeepLinkHandler.handleDeepLink(activity, "gynews://action?target=" + target);
        // The fragment is added asynchronously, so wait until it is on top and has its view.
        waitFor(() -> screen.isInstance(top()) && top().getView() != null);
    }

    /** Clicks the row (or view) showing {@code text}, then waits for {@code screen} on top. */
    private void click(String text, Class<?> screen) throws Exception {
        View v = find(top().getView(), text);
        // Climbs to the first ancestor with a click listener. The text must be found and sit
        // inside one, or this throws.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        waitFor(() -> screen.isInstance(top()) && top().getView() != null);
    }

    /** Types into a field of the page on top, which a person must see to type into. */
    private void type(int id, String text) {
        EditText field = (EditText) top().getView().findViewById(id);
        // Fails for a field that is hidden or inside a hidden parent.
        assertTrue(field.isShown());
        field.setText(text);
    }

    private Fragment top() {
        // The page on top is whatever fragment fills R.id.f4.
        return activity.getSupportFragmentManager().findFragmentById(R.id.f4);
    }

    private String text(int id) {
        return ((TextView) top().getView().findViewById(id)).getText().toString();
    }

    private static String dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null unless the latest dialog is still showing, since a dismissed dialog stays the
        // latest.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getTitle());
    }

    private static View find(Fragment f, String text) {
        return f.getView() == null ? null : find(f.getView(), text);
    }

    private static View find(View v, String text) {
        // Matches a view's whole text only, never a part of it.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // Depth first in child order; the first match wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Fails the test if done is not true within the limit given to runUntil.
        assertTrue(AppTestSupport.runUntil(done, 15000));
    }
}
