// Stands in for the account and points endpoints of the app's backend, as
// net.caltano.account.AccountContext calls them (POST, form fields, a JSON reply): skip (an anonymous
// user per device), codes, sign-up, confirm, sign-in, user info, the daily check-in, points for reads
// (cpm) and ad clicks (cpc), invite codes, and the error log of stat.appserver.example.
// Reply contract (AccountContext.AccountCallback): "msg" always; "info" only on success, since it
// marks the user signed in; "points" is EarningsStats, "points_task" is PointsTask; "action" carries
// toast/dialog for calls whose result goes to the activity (no listener), and on skip the settings
// the server pushes (State.settings).
package standin;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import standin.StandInServer.Reply;
import standin.StandInServer.Request;
import standin.State.User;

public class AccountApi {
    static final String I = "i.appserver.example";
    /** Points of day 1..7 of a run of daily check-ins. */
    public static final double[] CHECK_IN_POINTS = {0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 1.0};
    public static final double CPC_POINTS = 0.05, INVITER_POINTS = 1.0, INVITEE_POINTS = 0.5;
    public static final int CPC_DAILY_CLICKS = 10, CPC_INTERVAL_MS = 60 * 1000;
    /** The code the app accepts besides 8-character ones (InviteCodeFragment): no inviter behind it. */
    static final String HOUSE_CODE = "888888";

    private final State state;
    private int cpcTasks;

    public AccountApi(StandInServer server) {
        state = server.state;
        server.route(I, "/user/skip/", this::skip);
        server.route(I, "/user/request/", this::request);
        server.route(I, "/user/request/check_code/", this::requestCheckCode);
        server.route(I, "/user/signup/", this::signUp);
        server.route(I, "/user/confirm/", this::confirm);
        server.route(I, "/user/signin/", this::signIn);
        server.route(I, "/user/info/", this::userInfo);
        server.route(I, "/user/updated/", r -> Reply.ok(""));
        server.route(I, "/user/signup/invite_code/", this::inviteCode);
        server.route(I, "/task/sign_in/", this::checkIn);
        server.route(I, "/points/", this::points);
        server.route(I, "/points/cpm/", this::cpm);
        server.route(I, "/points/cpc/ad/", this::cpcTask);
        server.route(I, "/points/cpc/ad/click/", this::cpcClick);
        server.route("stat.appserver.example", "/error/report/", r -> Reply.ok(""));
        server.route("stat.appserver.example", "/error/upload/", r -> Reply.ok(""));
    }

    /** A signed-in reply: info, and a new session in the cookie. */
    private Reply signedIn(User u, String msg) {
        return Reply.ok(msg).put("info", state.info(u)).cookie(State.SESSION_COOKIE + "="
                + state.newSession(u) + "; Domain=.appserver.example; Path=/");
    }

    private static Reply notSignedIn() {
        return Reply.error(2, "请先登录");
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** The user behind an invite code, "888888" as itself, else null (also for one's own code). */
    private Object inviter(String code, User u) {
        if (HOUSE_CODE.equals(code)) {
            return code;
        }
        User inviter = state.userByInviteCode(code);
        return inviter == u ? null : inviter;
    }

    /** Records who invited {@code u} and credits both. */
    private void invite(User u, Object inviter) {
        u.invitedBy = inviter instanceof User ? ((User) inviter).uid : (String) inviter;
        state.add(u, "invite", INVITEE_POINTS, u.invitedBy);
        if (inviter instanceof User) {
            state.add((User) inviter, "invite", INVITER_POINTS, u.uid);
        }
    }

    // skipInvite: the anonymous user of this device (made on first use), signed in.
    private Reply skip(Request r) {
        String device = null;
        for (String key : new String[] {"android_id", "hid", "did", "imei"}) {
            String v = r.param(key);
            if (device == null && v != null && !v.isEmpty()) {
                device = v;
            }
        }
        User u = r.user();
        for (User x : state.users.values()) {
            if (u == null && device != null && device.equals(x.device)) {
                u = x;
            }
        }
        if (u == null) {
            u = state.newUser();
            u.device = device;
            Object inviter = inviter(r.param("invite"), u);
            if (inviter != null) {
                invite(u, inviter);
            }
        }
        Reply reply = signedIn(u, "");
        return state.settings.isEmpty() ? reply : reply.action("settings", Map.of("links", state.settings));
    }

    // requestSignup (action=register) and requestCheck (action=check): a code to the phone.
    private Reply request(Request r) {
        String phone = r.param("phone"), action = r.param("action");
        if (!isPhone(phone)) {
            return Reply.error(1, "请输入正确的手机号");
        }
        if ("register".equals(action)) {
            if (state.userByPhone(phone) != null) {
                return Reply.error(1, "该手机号已注册，请直接登录");
            }
            if (r.param("password") == null || r.param("password").isEmpty()) {
                return Reply.error(1, "请输入密码");
            }
        } else if (!"check".equals(action)) {
            return Reply.error(1, "未知操作");
        }
        state.newCode(phone);
        return Reply.ok("验证码已发送");
    }

    // requestCheckCode: a code to the signed-in user's own phone (for a withdrawal).
    private Reply requestCheckCode(Request r) {
        User u = r.user();
        if (u == null) {
            return notSignedIn().toast("请先登录", null);
        }
        if (u.phone == null) {
            return Reply.error(1, "请先绑定手机号")
                    .dialog("绑定手机号", "提现前请先绑定手机号", "去绑定", "gynews://action?target=sign_up");
        }
        state.newCode(u.phone);
        return Reply.ok("验证码已发送").toast("验证码已发送", null);
    }

    // confirmPhoneCode with a pending password: a new account with phone and password. A skipped
    // user without a phone becomes that account, keeping its points.
    private Reply signUp(Request r) {
        String phone = r.param("phone"), password = r.param("password");
        if (!isPhone(phone)) {
            return Reply.error(1, "请输入正确的手机号");
        }
        if (state.userByPhone(phone) != null) {
            return Reply.error(1, "该手机号已注册，请直接登录");
        }
        if (password == null || password.isEmpty()) {
            return Reply.error(1, "请输入密码");
        }
        User u = r.user();
        if (u != null && u.phone != null) {
            u = null; // a second account: not on top of one with a phone
        }
        String typed = r.param("_invite");
        boolean hasTyped = typed != null && !typed.isEmpty();
        Object inviter = inviter(hasTyped ? typed : r.param("invite"), u);
        if (hasTyped && inviter == null) {
            return Reply.error(1, "邀请码无效");
        }
        if (!state.useCode(phone, r.param("code"))) {
            return Reply.error(1, "验证码错误");
        }
        u = u != null ? u : state.newUser();
        u.phone = phone;
        u.password = password;
        if (u.invitedBy == null && inviter != null) {
            invite(u, inviter);
        }
        return signedIn(u, "注册成功");
    }

    // confirmPhoneCode: the code proves the phone. Its account signs in; a phone of no account is
    // bound to the current user (or to a new one).
    private Reply confirm(Request r) {
        String phone = r.param("phone");
        if (!state.useCode(phone, r.param("code"))) {
            return Reply.error(1, "验证码错误");
        }
        User u = state.userByPhone(phone);
        if (u == null) {
            u = r.user() != null ? r.user() : state.newUser();
            u.phone = phone;
        }
        return signedIn(u, "验证成功");
    }

    private Reply signIn(Request r) {
        User u = state.userByPhone(r.param("phone"));
        if (u == null) {
            return Reply.error(1, "该手机号未注册");
        }
        if (u.password == null || !u.password.equals(r.param("password"))) {
            return Reply.error(1, "密码错误");
        }
        return signedIn(u, "登录成功");
    }

    // updateUserInfo(key, value): sex (0/1), birthday (yyyy-MM-dd), username (URL-encoded by the app).
    private Reply userInfo(Request r) {
        User u = r.user();
        if (u == null) {
            return notSignedIn();
        }
        String sex = r.param("sex"), birthday = r.param("birthday"), username = r.paramDecodedTwice("username");
        if (sex != null && !sex.matches("[01]")) {
            return Reply.error(1, "性别无效");
        }
        if (birthday != null) {
            try {
                if (LocalDate.parse(birthday).isAfter(state.today())) {
                    return Reply.error(1, "生日无效");
                }
            } catch (RuntimeException e) {
                return Reply.error(1, "生日无效");
            }
        }
        if (username != null && (username.trim().isEmpty() || username.length() > 20)) {
            return Reply.error(1, "昵称需为1到20个字");
        }
        u.sex = sex != null ? Integer.parseInt(sex) : u.sex;
        u.birthday = birthday != null ? birthday : u.birthday;
        u.username = username != null ? username.trim() : u.username;
        return Reply.ok("修改成功").put("info", state.info(u));
    }


    // signUpWithInvite: who invited this user; both earn points.
    private Reply inviteCode(Request r) {
        User u = r.user();
        if (u == null) {
            return notSignedIn().toast("请先登录", null);
        }
        if (u.invitedBy != null) {
            return Reply.error(1, "已经填写过邀请码").toast("已经填写过邀请码", null);
        }
        Object inviter = inviter(r.param("_invite"), u);
        if (inviter == null) {
            return Reply.error(1, "邀请码无效").toast("邀请码无效", null);
        }
        invite(u, inviter);
        return Reply.ok("邀请码填写成功").put("points", state.points(u))
                .toast("邀请成功 +" + State.round(INVITEE_POINTS), "i_points");
    }

    // signIn (the task): the daily check-in; a run of days pays more, up to day 7, then starts again.
    private Reply checkIn(Request r) {
        User u = r.user();
        if (u == null) {
            return notSignedIn().toast("请先登录", null);
        }
        LocalDate today = state.today();
        if (today.equals(u.lastCheckIn)) {
            return Reply.error(1, "今天已经签到过了").toast("今天已经签到过了", null);
        }
        boolean run = u.lastCheckIn != null && u.lastCheckIn.plusDays(1).equals(today);
        u.checkInDay = run && u.checkInDay < CHECK_IN_POINTS.length ? u.checkInDay + 1 : 1;
        u.lastCheckIn = today;
        double points = CHECK_IN_POINTS[u.checkInDay - 1];
        state.add(u, "sign_in", points, "day " + u.checkInDay);
        return Reply.ok("签到成功").put("points", state.points(u)).toast("签到成功 +" + points, "i_points");
    }

    // fetchPoints
    private Reply points(Request r) {
        User u = r.user();
        return u == null ? notSignedIn() : Reply.ok("").put("points", state.points(u));
    }

    // reportCpmClick(url, from): an article read; paid once per url a day, while cpm > 0.
    private Reply cpm(Request r) {
        User u = r.user();
        if (u == null) {
            return notSignedIn();
        }
        String url = r.param("url");
        double points = state.cpmPoints(u);
        if (points == 0 || url == null || state.countToday(u, "cpm", url) > 0) {
            return Reply.ok("").put("points", state.points(u));
        }
        state.add(u, "cpm", points, url);
        return Reply.ok("").put("points", state.points(u)).toast("阅读奖励 +" + points, "i_points");
    }

    // loadCpcPoints: an ad task (points for clicking a news-feed ad), while today's clicks last.
    private Reply cpcTask(Request r) {
        User u = r.user();
        if (u == null) {
            return notSignedIn();
        }
        if (state.countToday(u, "cpc", null) >= CPC_DAILY_CLICKS) {
            return Reply.error(1, "今日广告奖励已领完");
        }
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("ad_id", "cpc" + (++cpcTasks));
        task.put("points", CPC_POINTS);
        task.put("interval", CPC_INTERVAL_MS);
        task.put("type", "cpc");
        task.put("brands", List.of("gy", "toutiao", "east"));
        u.cpcTask = task;
        return Reply.ok("").put("points_task", task);
    }

    // reportCpcClick(task): pays the task handed out (its own points, not the figure sent), once.
    private Reply cpcClick(Request r) {
        User u = r.user();
        if (u == null) {
            return notSignedIn();
        }
        Map<String, Object> task = u.cpcTask;
        if (task == null || !task.get("ad_id").equals(r.param("id"))) {
            return Reply.error(1, "无效的广告任务");
        }
        u.cpcTask = null;
        double points = (Double) task.get("points");
        state.add(u, "cpc", points, (String) task.get("ad_id"));
        return Reply.ok("").put("points", state.points(u)).toast("广告奖励 +" + points, "i_points");
    }
}
