// Stands in for the points store of the app's backend: the store page (/store/: the items to
// exchange, the withdrawal panel and the balance), exchange (/store/exchange/) and withdrawal
// (/store/withdraw/) orders that debit the points, the payout account (/store/account/), the
// order and points histories, and the auth service of api.example that turns a WeChat or Alipay
// auth code into the user's profile there. Exchange and withdraw send no uid: the session cookie
// names the user. Refusals carry an action.dialog, since the app shows only the action.
package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import standin.StandInServer.Reply;
import standin.StandInServer.Request;
import standin.State.User;

public class StoreApi {
    private static final String I = AccountApi.I;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** What the points records call each kind of ledger entry. */
    private static final Map<String, String> KINDS = Map.of("sign_in", "签到", "cpm", "阅读奖励",
            "cpc", "广告奖励", "invite", "邀请奖励", "exchange", "兑换", "withdraw", "提现");

    private final State state;
    /** The store items by id (as strings), in catalogue order. */
    private final Map<String, Map<String, Object>> items = new LinkedHashMap<>();
    /** The withdrawal options by id; their type is the user's payout account's. */
    private final Map<String, Map<String, Object>> options = new LinkedHashMap<>();
    /** The payout account of each user (uid), one at a time: type, userid, name, icon. */
    private final Map<String, Map<String, Object>> accounts = new HashMap<>();
    /** Exchange and withdrawal orders, oldest first; "uid" and "account" are not sent. */
    private final List<Map<String, Object>> orders = new ArrayList<>();
    /** Auth codes already turned into a profile: each works once. */
    private final Set<String> usedCodes = new HashSet<>();

    @SuppressWarnings("unchecked")
    public StoreApi(StandInServer server) {
        state = server.state;
        item(1, "支付宝提现 1元", 1, "alipay", false, "1元将转入填写的支付宝账号，姓名须与支付宝实名一致");
        item(2, "微信提现 1元", 1, "wechat", true, "1元将转入授权的微信账号，须实名认证");
        Map<String, Object> phone = item(3, "手机话费 5元", 5, "phone", false, "5元话费将充入填写的手机号");
        Map<String, Object> field = new LinkedHashMap<>();
        field.put("name", "phone");
        field.put("label", "手机号");
        field.put("hint", "充值的手机号");
        field.put("type", "phone");
        field.put("length", 11);
        ((List<Object>) option(phone).get("input")).add(field);
        withdrawal(101, "1元", 1, "秒到账", false);
        withdrawal(102, "5元", 5, "需实名认证", true);
        server.route(I, "/store/", this::store);
        server.route(I, "/store/exchange/", this::exchange);
        server.route(I, "/store/withdraw/", this::withdraw);
        server.route(I, "/store/account/", this::account);
        server.route(I, "/store/history/", this::history);
        server.route(I, "/points/history/", this::pointsHistory);
        server.route("api.example", "/auth/wechat/userinfo/", r -> profile(r, "wechat"));
        server.route("api.example", "/auth/alipay/userinfo/", r -> profile(r, "alipay"));
    }

    private Map<String, Object> item(int id, String title, double points, String type, boolean idCard, String tips) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", id);
        item.put("title", title);
        item.put("points", points);
        item.put("icon", "");
        item.put("type", type);
        item.put("status", "");
        item.put("sign_in", true);
        item.put("id_card", idCard);
        Map<String, Object> option = new LinkedHashMap<>();
        option.put("tips", tips);
        option.put("input", new ArrayList<>());
        item.put("option", option);
        items.put(Integer.toString(id), item);
        return item;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> option(Map<String, Object> item) {
        return (Map<String, Object>) item.get("option");
    }

    private void withdrawal(int id, String title, double points, String desc, boolean idCard) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", id);
        o.put("title", title);
        o.put("points", points);
        o.put("desc", desc);
        o.put("tips", "提现" + title + "，需" + State.round(points) + "金币");
        o.put("id_card", idCard);
        o.put("check_code", false);
        options.put(Integer.toString(id), o);
    }

    private static String typeName(String type) {
        return "alipay".equals(type) ? "支付宝" : "微信";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Reply notSignedIn() {
        return Reply.error(2, "请先登录").dialog("请先登录", "登录后才能兑换", "去登录", "gynews://action?target=sign_in");
    }

    private static Reply refuse(String msg) {
        return Reply.error(1, msg).dialog(msg, null, "确定", "");
    }

    /** Too few points: the dialog leads to the tasks. */
    private Reply tooFewPoints(User u, double cost) {
        String msg = "金币不足";
        return Reply.error(3, msg).put("points", state.points(u)).dialog(msg,
                "需要" + State.round(cost) + "金币，当前" + State.round(state.balance(u)) + "金币", "去赚金币",
                "gynews://action?target=task");
    }

    private void order(User u, Object itemId, String title, double points, String type, String account) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", orders.size() + 1);
        o.put("item_id", itemId);
        o.put("title", title);
        o.put("points", points);
        o.put("type", type);
        o.put("submit", LocalDateTime.now(state.clock).format(TIME));
        o.put("status", "审核中");
        o.put("uid", u.uid);
        o.put("account", account);
        orders.add(o);
    }

    // The store page: the items, the withdrawal panel of the user's payout account, the balance.
    private Reply store(Request r) {
        User u = r.user();
        Reply reply = Reply.ok("").put("item", new ArrayList<>(items.values()));
        Map<String, Object> bound = u == null ? null : accounts.get(u.uid);
        String type = bound == null ? "wechat" : (String) bound.get("type");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> o : options.values()) {
            Map<String, Object> copy = new LinkedHashMap<>(o);
            copy.put("type", type);
            list.add(copy);
        }
        Map<String, Object> ext = new LinkedHashMap<>();
        ext.put("title", "提现到" + typeName(type));
        ext.put("item", list);
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("type", type);
        account.put("userid", bound == null ? "" : bound.get("userid"));
        account.put("name", bound == null ? "未绑定" + typeName(type) + "账号" : bound.get("name"));
        account.put("icon", bound == null ? "" : bound.get("icon"));
        account.put("tips", "提现将转入该" + typeName(type) + "账号");
        account.put("action", bound == null ? "去绑定" : "更换");
        Map<String, Object> payment = new LinkedHashMap<>();
        payment.put("ext", ext);
        payment.put("account", account);
        payment.put("tips", "提现申请提交后1-3个工作日内到账");
        reply.put("payment", payment);
        return u == null ? reply : reply.put("points", state.points(u));
    }

    // exchangeGoods: an Alipay or WeChat item needs account, name (and the ID card if the item
    // says so); another item needs its option's input fields. Debits the item's points.
    private Reply exchange(Request r) {
        User u = r.user();
        if (u == null) {
            return notSignedIn();
        }
        Map<String, Object> item = items.get(r.param("item_id"));
        if (item == null) {
            return refuse("该商品已下架");
        }
        String type = (String) item.get("type"), account;
        if ("alipay".equals(type) || "wechat".equals(type)) {
            account = r.paramDecodedTwice("add");
            if (isEmpty(account) || isEmpty(r.paramDecodedTwice("username"))
                    || (Boolean) item.get("id_card") && isEmpty(r.param("id_cards"))) {
                return refuse("请填写完整的兑换信息");
            }
        } else {
            account = null;
            for (Object f : (List<?>) option(item).get("input")) {
                Map<?, ?> field = (Map<?, ?>) f;
                String value = r.param((String) field.get("name"));
                Integer length = (Integer) field.get("length");
                if (isEmpty(value) || length != null && value.length() != length) {
                    return refuse("请正确填写“" + field.get("label") + "”");
                }
                account = account == null ? value : account;
            }
        }
        double cost = ((Number) item.get("points")).doubleValue();
        if (state.balance(u) < cost - 1e-9) {
            return tooFewPoints(u, cost);
        }
        String title = (String) item.get("title");
        state.add(u, "exchange", -cost, title);
        order(u, item.get("id"), title, cost, type, account);
        return Reply.ok("兑换成功").put("points", state.points(u))
                .dialog("兑换成功", "已提交，预计1-3个工作日内到账", "查看记录", "gynews://action?target=exchange_history");
    }

    // withdraw: to the user's payout account, which must be bound; name (and ID card) as the
    // option asks. Debits the option's points.
    private Reply withdraw(Request r) {
        User u = r.user();
        if (u == null) {
            return notSignedIn();
        }
        Map<String, Object> option = options.get(r.param("item_id"));
        if (option == null) {
            return refuse("该提现金额已下架");
        }
        Map<String, Object> account = accounts.get(u.uid);
        if (account == null) {
            return Reply.error(1, "请先绑定提现账号").dialog("请先绑定提现账号", "提现将转入绑定的微信或支付宝账号",
                    "去绑定", "gynews://action?target=payment_account");
        }
        String name = r.paramDecodedTwice("real_name"), idCard = r.param("id_card");
        if (isEmpty(name) || name.trim().length() < 2) {
            return refuse("请填写姓名");
        }
        if ((Boolean) option.get("id_card") && (idCard == null || !idCard.matches("\\d{17}[\\dXx]"))) {
            return refuse("请填写18位身份证号码");
        }
        double cost = ((Number) option.get("points")).doubleValue();
        if (state.balance(u) < cost - 1e-9) {
            return tooFewPoints(u, cost);
        }
        String type = (String) account.get("type"), title = typeName(type) + "提现 " + option.get("title");
        state.add(u, "withdraw", -cost, title);
        order(u, option.get("id"), title, cost, type, (String) account.get("userid"));
        return Reply.ok("提现申请已提交").put("points", state.points(u)).dialog("提现申请已提交",
                option.get("title") + "将转入" + typeName(type) + "账号：" + account.get("name"), "查看记录",
                "gynews://action?target=exchange_history");
    }

    // withdrawAccount: binds the payout account, in place of the one before.
    private Reply account(Request r) {
        User u = r.user();
        if (u == null) {
            return notSignedIn();
        }
        String type = r.param("type"), userid = r.param("userid"), name = r.paramDecodedTwice("name");
        if (!"alipay".equals(type) && !"wechat".equals(type) || isEmpty(userid) || isEmpty(name)) {
            return refuse("账号信息不完整");
        }
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("type", type);
        account.put("userid", userid);
        account.put("name", name);
        account.put("icon", r.param("icon") == null ? "" : r.param("icon"));
        accounts.put(u.uid, account);
        return Reply.ok("绑定成功").toast("绑定成功", null);
    }

    // The user's orders, newest first.
    private Reply history(Request r) {
        User u = r.user();
        if (u == null) {
            return notSignedIn();
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            if (u.uid.equals(o.get("uid"))) {
                Map<String, Object> copy = new LinkedHashMap<>(o);
                copy.remove("uid");
                copy.remove("account");
                list.add(0, copy);
            }
        }
        return Reply.ok("").put("item", list);
    }

    // The user's points records (the ledger), newest first.
    private Reply pointsHistory(Request r) {
        User u = r.user();
        if (u == null) {
            return notSignedIn();
        }
        List<Object> list = new ArrayList<>();
        for (State.Entry e : state.ledger) {
            if (u.uid.equals(e.uid)) {
                String kind = KINDS.getOrDefault(e.kind, e.kind);
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("title", e.amount < 0 && e.note != null ? kind + " " + e.note : kind);
                record.put("points", State.round(e.amount));
                record.put("submit", e.time.format(TIME));
                record.put("status", "");
                list.add(0, record);
            }
        }
        return Reply.ok("").put("item", list);
    }

    // api.example's auth service: an auth code from WeChat or Alipay, once, for the profile there.
    private Reply profile(Request r, String type) {
        String code = r.param("auth_code");
        if (isEmpty(code) || !usedCodes.add(type + code)) {
            return Reply.error(1, "授权已失效");
        }
        String prefix = "alipay".equals(type) ? "2088" : "o";
        return Reply.ok("").put("type", type).put("userid", prefix + code).put("name", typeName(type) + "用户" + code)
                .put("icon", "").put("tips", "授权成功，<b>绑定</b>后提现将转入该账号").put("action", "已授权");
    }
}
