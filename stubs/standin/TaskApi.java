// Stands in for the task endpoints of the app's backend, as the task screens call them: the task
// list (daily check-in state, the treasure box, the tasks), the box, trial apps, reward videos and
// the app's own ("api") video ad, hot searches and the search reward, read tasks, invites, share
// tasks and share links, and app installs. Each user's progress is kept in State's ledger (what was
// earned, for what, when), so a task is done once a day as its entries say; installs and the box are
// read from it too. Check-in itself is AccountApi's (/task/sign_in/).
// Reply contract: list endpoints (ajax) are read with JsonMapper, report endpoints (postRequest)
// go through AccountContext.AccountCallback ("msg", "points", "action" with toast/dialog).
package standin;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import standin.StandInServer.Reply;
import standin.StandInServer.Request;
import standin.State.User;

public class TaskApi {
    public static final double BOX_POINTS = 0.1, APP_POINTS = 0.3, REWARD_POINTS = 0.2, SEARCH_POINTS = 0.05,
            READ_POINTS = 0.3, SHARE_POINTS = 0.1, INSTALL_POINTS = 1.0;
    public static final int BOX_HOURS = 4, SEARCH_DAILY = 5, SEARCH_MS = 12000;
    /** The trial apps: id, title, package, deeplink, required time (ms). */
    static final String[][] APPS = {
            {"app1", "星际消除", "com.example.stargame", "stargame://open", "30000"},
            {"app2", "每日菜谱", "com.example.recipes", "recipes://home", "60000"}};
    /** The reward videos: id, ad brand. Only the app's own brand ("api") has ads here. */
    static final String[][] REWARDS = {{"video1", "api"}, {"video2", "gdt"}, {"video3", "csj"}};
    /** The read tasks: id, title, pages, required time (ms). */
    static final String[][] READS = {{"read1", "今日要闻", "2", "60000"}, {"read2", "科技前沿", "3", "90000"}};
    /** The articles to share (aid, title) and the channels they are shared to (type, label). */
    static final String[][] ARTICLES = {{"a101", "春季出行指南"}, {"a102", "家常菜的十个窍门"}};
    static final String[][] CHANNELS = {{"wechat", "微信好友"}, {"timeline", "朋友圈"}, {"qq", "QQ好友"}};
    static final String[] KEYWORDS = {"天气预报", "高铁时刻表", "今日油价", "健康饮食", "手机评测", "电影排行"};
    static final String SITE = "https://www.news-app.example";
    /** The app offered by the "api" video ad; installing it pays INSTALL_POINTS once. */
    static final String AD_PKG = "com.example.stargame";

    private final State state;

    public TaskApi(StandInServer server) {
        state = server.state;
        server.route("i.tasks.example", "/task/", this::tasks);
        server.route(AccountApi.I, "/task/box/", this::openBox);
        server.route("tasks.example", "/app/list/", this::apps);
        server.route("task.service.example", "/reward/list/", this::rewards);
        server.route("task.service.example", "/reward/ad/", this::rewardAd);
        server.route("task.service.example", "/read/list/", this::reads);
        server.route("task.service.example", "/search/hot/", this::hotSearches);
        server.route("i.service.example", "/points/search/", this::searchStatus);
        server.route(AccountApi.I, "/points/search/click/", this::searchClick);
        server.route("i.apphost.example", "/task/invite/", this::invite);
        server.route("task.apphost.example", "/share/list/", this::shares);
        server.route("task.apphost.example", "/share/url/", this::shareUrl);
        String task = "task.appserver.example";
        server.route(task, "/share/click/", this::shareClick);
        server.route(task, "/reward/finish/", this::rewardFinish);
        server.route(task, "/read/finish/", this::readFinish);
        server.route(task, "/app/active/", this::appActive);
        server.route(task, "/app/inst/", this::pendingInstalls);
        server.route(task, "/app/inst/finish/", this::installed);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String[] find(String[][] table, String id) {
        for (String[] row : table) {
            if (row[0].equals(id)) {
                return row;
            }
        }
        return null;
    }

    /** Whether {@code u} earned {@code kind} for {@code note} today (no user: no). */
    private boolean doneToday(User u, String kind, String note) {
        return u != null && state.countToday(u, kind, note) > 0;
    }

    /** A paid report: the points, and a toast of what was earned. */
    private Reply paid(User u, String kind, double points, String note, String text) {
        state.add(u, kind, points, note);
        return Reply.ok(text).put("points", state.points(u)).toast(text + " +" + points, "i_points");
    }

    private static Reply refused(String text) {
        return Reply.error(1, text).toast(text, null);
    }

    // The task list: check-in, banner (the ad slot), box and the tasks, with this user's state.
    private Reply tasks(Request r) {
        User u = r.user();
        List<Object> list = new ArrayList<>();
        int rewards = 0, reads = 0, apps = 0;
        for (String[] t : REWARDS) {
            rewards += doneToday(u, "reward", t[0]) ? 1 : 0;
        }
        for (String[] t : READS) {
            reads += doneToday(u, "read", t[0]) ? 1 : 0;
        }
        for (String[] t : APPS) {
            apps += doneToday(u, "app_active", t[0]) ? 1 : 0;
        }
        int searches = searchesLeft(u);
        list.add(task(3, "邀请好友", "好友填写你的邀请码，你得 " + AccountApi.INVITER_POINTS + " 金币",
                "+" + AccountApi.INVITER_POINTS, "invite", false));
        list.add(task(4, "分享文章", "把文章分享给好友，每篇每个渠道每天 +" + SHARE_POINTS, "+" + SHARE_POINTS,
                "invite_history", false));
        list.add(task(5, "看视频赚金币", "今日已看 " + rewards + "/" + REWARDS.length, "+" + REWARD_POINTS,
                "video_reward", rewards == REWARDS.length));
        list.add(task(6, "搜索赚金币", "今日还可得 " + searches + " 次", "+" + SEARCH_POINTS, "search", searches == 0));
        list.add(task(7, "阅读赚金币", "今日已读 " + reads + "/" + READS.length, "+" + READ_POINTS, "task_read",
                reads == READS.length));
        list.add(task(8, "应用试玩", "今日已试玩 " + apps + "/" + APPS.length, "+" + APP_POINTS, "app_active",
                apps == APPS.length));
        return Reply.ok("").put("sign_in", checkIn(u)).put("banner", map("index", 1)).put("box", box(u))
                .put("task", list).put("time", state.clock.millis());
    }

    private static Map<String, Object> task(int index, String title, String desc, String points, String target,
                                            boolean finished) {
        return map("index", index, "case", "sign_in", "title", title, "desc", desc, "points", points,
                "button", finished ? "已完成" : "去完成", "link", "gynews://action?target=" + target, "finished", finished);
    }

    // The check-in card: "current" is the days of the run done so far (today's included once done).
    private Map<String, Object> checkIn(User u) {
        boolean obtained = u != null && state.today().equals(u.lastCheckIn);
        boolean run = u != null && u.lastCheckIn != null
                && (obtained || u.lastCheckIn.plusDays(1).equals(state.today()));
        int done = run ? u.checkInDay : 0;
        if (!obtained && done >= AccountApi.CHECK_IN_POINTS.length) {
            done = 0;
        }
        List<Object> days = new ArrayList<>();
        for (int i = 0; i < AccountApi.CHECK_IN_POINTS.length; i++) {
            days.add(map("title", "第" + (i + 1) + "天", "points", AccountApi.CHECK_IN_POINTS[i], "selected", i < done,
                    "enabled", i == done && !obtained));
        }
        return map("index", 0, "case", "sign_in", "label", obtained ? "已签到" : "签到",
                "points", u == null ? 0 : State.round(state.balance(u)), "obtained", obtained, "current", done,
                "task", days);
    }

    /** When {@code u} last opened the box, or null. */
    private LocalDateTime lastBox(User u) {
        LocalDateTime last = null;
        for (State.Entry e : state.ledger) {
            last = e.uid.equals(u.uid) && e.kind.equals("box") ? e.time : last;
        }
        return last;
    }

    /** When the box opens next: now or later. */
    private LocalDateTime nextBox(User u) {
        LocalDateTime now = LocalDateTime.now(state.clock), last = lastBox(u);
        return last == null || !now.isBefore(last.plusHours(BOX_HOURS)) ? now : last.plusHours(BOX_HOURS);
    }

    private Map<String, Object> box(User u) {
        boolean ready = u == null || !nextBox(u).isAfter(LocalDateTime.now(state.clock));
        String desc = ready ? "每" + BOX_HOURS + "小时可开启一次，得 " + BOX_POINTS + " 金币"
                : nextBox(u).format(DateTimeFormatter.ofPattern("HH:mm")) + " 可再次开启";
        return map("index", 2, "case", "sign_in", "title", "开宝箱", "desc", desc, "label", ready ? "开启" : "等待中",
                "ready", ready);
    }

    private Reply openBox(Request r) {
        User u = r.user();
        if (u == null) {
            return Reply.error(2, "请先登录").toast("请先登录", null);
        }
        if (nextBox(u).isAfter(LocalDateTime.now(state.clock))) {
            return refused("宝箱还未到开启时间");
        }
        return paid(u, "box", BOX_POINTS, "", "宝箱开启");
    }

    // Trial apps: the app shows whether it was tried today.
    private Reply apps(Request r) {
        User u = r.user();
        List<Object> apps = new ArrayList<>();
        for (String[] a : APPS) {
            boolean done = doneToday(u, "app_active", a[0]);
            apps.add(map("id", a[0], "title", a[1], "pkg", a[2], "deeplink", a[3], "time", Integer.parseInt(a[4]),
                    "desc", "打开试玩 " + Integer.parseInt(a[4]) / 1000 + " 秒，得 " + APP_POINTS + " 金币",
                    "logo", "", "active", done ? "已完成" : "去试玩", "install", "下载"));
        }
        return Reply.ok("").put("apps", apps);
    }

    // reportAppActive(appId, time): paid once a day per app, after the app's required time.
    private Reply appActive(Request r) {
        User u = r.user();
        String[] app = find(APPS, r.param("appId"));
        if (u == null || app == null) {
            return refused(u == null ? "请先登录" : "没有这个试玩任务");
        }
        if (parse(r.param("time")) < Integer.parseInt(app[4])) {
            return refused("试玩时间不足");
        }
        if (doneToday(u, "app_active", app[0])) {
            return refused("今天已经试玩过了");
        }
        return paid(u, "app_active", APP_POINTS, app[0], "试玩奖励");
    }

    private static long parse(String number) {
        try {
            return Long.parseLong(number);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    // Reward videos: finished once rewarded today.
    private Reply rewards(Request r) {
        User u = r.user();
        List<Object> tasks = new ArrayList<>();
        for (String[] t : REWARDS) {
            tasks.add(map("id", t[0], "brand", t[1], "icon", "", "title", "观看视频 " + t[0].substring(5),
                    "points", "+" + REWARD_POINTS, "label", "去观看", "finished", doneToday(u, "reward", t[0]),
                    "open", false));
        }
        return Reply.ok("").put("task", tasks);
    }

    // The app's own video ad (ApiAdInfo), for the "api" brand of the ad SDK stand-in.
    private Reply rewardAd(Request r) {
        return Reply.ok("").put("ad", List.of(map("title", "星际消除", "desc", "爽快消除，下载即玩", "icon", "",
                "img", "", "url", "https://tasks.example/app/apk/stargame.apk",
                "video", "https://tasks.example/app/video/stargame.mp4", "pkg", AD_PKG)));
    }

    // reportRewardFinish(taskId, load): paid once a day per video.
    private Reply rewardFinish(Request r) {
        User u = r.user();
        String[] t = find(REWARDS, r.param("taskId"));
        if (u == null || t == null) {
            return refused(u == null ? "请先登录" : "没有这个视频任务");
        }
        if (doneToday(u, "reward", t[0])) {
            return refused("今天已经领过了");
        }
        return paid(u, "reward", REWARD_POINTS, t[0], "视频奖励");
    }

    // Read tasks: each its pages and time, finished once paid today.
    private Reply reads(Request r) {
        User u = r.user();
        List<Object> tasks = new ArrayList<>();
        for (String[] t : READS) {
            tasks.add(map("id", t[0], "title", t[1], "url", SITE + "/news/read/" + t[0] + "/",
                    "count", Integer.parseInt(t[2]), "time", Integer.parseInt(t[3]), "points", "+" + READ_POINTS,
                    "desc", "阅读 " + t[2] + " 篇，共 " + Integer.parseInt(t[3]) / 1000 + " 秒",
                    "finished", doneToday(u, "read", t[0])));
        }
        return Reply.ok("").put("task", tasks);
    }

    // reportReadFinish(taskId, count, time): the task's pages and time, once a day.
    private Reply readFinish(Request r) {
        User u = r.user();
        String[] t = find(READS, r.param("taskId"));
        if (u == null || t == null) {
            return refused(u == null ? "请先登录" : "没有这个阅读任务");
        }
        if (parse(r.param("count")) < Integer.parseInt(t[2]) || parse(r.param("time")) < Integer.parseInt(t[3])) {
            return refused("阅读时间不足");
        }
        if (doneToday(u, "read", t[0])) {
            return refused("今天已经完成了");
        }
        return paid(u, "read", READ_POINTS, t[0], "阅读奖励");
    }

    private int searchesLeft(User u) {
        return u == null ? SEARCH_DAILY : Math.max(0, SEARCH_DAILY - state.countToday(u, "search", null));
    }

    private Reply hotSearches(Request r) {
        User u = r.user();
        List<Object> info = new ArrayList<>();
        for (String kw : KEYWORDS) {
            info.add(map("keyword", kw, "url", SITE + "/search/?q=" + URLEncoder.encode(kw, StandardCharsets.UTF_8),
                    "click", "", "agent", "", "cookie", true, "finished", doneToday(u, "search", kw),
                    "points", SEARCH_POINTS, "time", SEARCH_MS));
        }
        return Reply.ok("").put("info", info);
    }

    // The search rewards left today ("task") under the screen's title.
    private Reply searchStatus(Request r) {
        return Reply.ok("").put("title", "搜索赚金币").put("task", searchesLeft(r.user()));
    }

    // reportSearch(kw, time): kw comes URL-encoded twice; a typed search has none.
    private Reply searchClick(Request r) {
        User u = r.user();
        if (u == null) {
            return refused("请先登录");
        }
        if (parse(r.param("time")) < SEARCH_MS) {
            return refused("浏览时间不足");
        }
        if (searchesLeft(u) == 0) {
            return refused("今日搜索奖励已领完");
        }
        String kw = r.paramDecodedTwice("kw");
        return paid(u, "search", SEARCH_POINTS, kw == null ? "" : kw, "搜索奖励");
    }

    /** The link a user's invitees open; their invite code is in it. */
    private static String inviteUrl(User u) {
        return SITE + "/invite/?code=" + (u == null ? "" : u.inviteCode);
    }

    private Reply invite(Request r) {
        User u = r.user();
        Map<String, Object> share = map("id", "invite", "url", inviteUrl(u), "title", "新闻：看新闻，赚金币",
                "icon", "");
        return Reply.ok("").put("title", "邀请好友 赚金币")
                .put("text", "好友注册时填写你的邀请码" + (u == null ? "" : " " + u.inviteCode) + "，你得 "
                        + AccountApi.INVITER_POINTS + " 金币，好友得 " + AccountApi.INVITEE_POINTS + " 金币")
                .put("share", share).put("share_wx", share);
    }

    // Share tasks: each article to each channel, with today's shares and what they earned.
    private Reply shares(Request r) {
        User u = r.user();
        List<Object> items = new ArrayList<>();
        for (String[] a : ARTICLES) {
            for (String[] c : CHANNELS) {
                String id = a[0] + "_" + c[0];
                int count = u == null ? 0 : state.countToday(u, "share", id);
                items.add(map("id", id, "aid", a[0], "type", c[0], "label", a[1], "label_type", c[1],
                        "points", "+" + SHARE_POINTS, "button", "分享", "url", SITE + "/news/" + a[0] + "/",
                        "icon", "", "status_share", "今日分享 " + count + " 次",
                        "status_points", "今日得 " + (count > 0 ? SHARE_POINTS : 0) + " 金币"));
            }
        }
        return Reply.ok("").put("task_share", items);
    }

    // The link of an article that counts the reads of this user's share.
    private Reply shareUrl(Request r) {
        String aid = r.param("aid");
        User u = state.users.get(r.param("uid"));
        if (find(ARTICLES, aid) == null || u == null) {
            return Reply.error(1, "没有这篇文章");
        }
        return Reply.ok("").put("response", map("url", SITE + "/news/" + aid + "/?share_uid=" + u.uid));
    }

    // reportShare(info): every share is counted; a share task pays once a day per article and channel.
    private Reply shareClick(Request r) {
        User u = r.user();
        String id = r.param("share_id");
        if (u == null || id == null) {
            return refused(u == null ? "请先登录" : "没有分享内容");
        }
        String[] parts = id.split("_");
        boolean task = parts.length == 2 && find(ARTICLES, parts[0]) != null && find(CHANNELS, parts[1]) != null;
        if (!task || state.countToday(u, "share", id) > 0) {
            state.add(u, "share", 0, id);
            return Reply.ok("分享成功").put("points", state.points(u)).toast("分享成功", null);
        }
        return paid(u, "share", SHARE_POINTS, id, "分享奖励");
    }

    /** Whether {@code u} was paid for installing {@code pkg} (on any day). */
    private boolean installed(User u, String pkg) {
        for (State.Entry e : state.ledger) {
            if (e.uid.equals(u.uid) && e.kind.equals("install") && e.note.equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    // reportInstalledPkgs: the apps of clicked ads still waiting; one not installed yet is offered.
    private Reply pendingInstalls(Request r) {
        User u = r.user();
        String pkgs = r.param("pkgs");
        for (String pkg : pkgs == null || u == null ? new String[0] : pkgs.split(",\\s*")) {
            if (pkg.equals(AD_PKG) && !installed(u, pkg)) {
                return Reply.ok("").dialog("继续安装", "安装并打开应用，可得 " + INSTALL_POINTS + " 金币", "去安装",
                        "gynews://action?target=install_task&pkg=" + pkg);
            }
        }
        return Reply.ok("");
    }

    // reportAppInstalled(pkg, brand): the app of an ad, paid once.
    private Reply installed(Request r) {
        User u = r.user();
        String pkg = r.param("app_pkg");
        if (u == null || !AD_PKG.equals(pkg)) {
            return refused(u == null ? "请先登录" : "不是任务应用");
        }
        if (installed(u, pkg)) {
            return refused("已经领过安装奖励了");
        }
        return paid(u, "install", INSTALL_POINTS, pkg, "安装奖励");
    }
}
