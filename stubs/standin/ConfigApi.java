// Stands in for the app's update and push endpoints on i.appserver.example: the newest version
// (UpdateManager asks /app/update/ for {version, url, desc}), the APK that offer leads to, and the
// heartbeat of PushService (UpdateChecker), whose reply carries the server's settings links
// ("settings", run as an UpdateTask) and its push messages ("push", PushTask). The server sends
// every message with each heartbeat; the app shows each once.
package standin;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import standin.StandInServer.Reply;
import standin.StandInServer.Request;

public class ConfigApi {
    static final String APK_URL = "https://" + AccountApi.I + "/app/download/news.apk";

    /** The version offered: the app's own (1), so no offer, unless a test or -Dstandin.appVersion sets it. */
    public int version = Integer.getInteger("standin.appVersion", 1);
    /** Settings links (gynews://settings?key=…&type=…&value=…) each heartbeat reply carries. */
    public final List<String> settings = new ArrayList<>();
    /** Push messages, sent with each heartbeat reply. */
    public final List<Map<String, Object>> messages = new ArrayList<>();
    /** The heartbeats received (their form fields). */
    public final List<Map<String, String>> heartbeats = Collections.synchronizedList(new ArrayList<>());

    public ConfigApi(StandInServer server) {
        server.route(AccountApi.I, "/app/update/", this::update);
        server.route(AccountApi.I, "/app/download/news.apk", this::apk);
        server.route(AccountApi.I, "/push/heartbeat/", this::heartbeat);
    }

    /** Queues a push message: article {@code newsId} at {@code url}. */
    public void push(String id, String newsId, String title, String url) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("news_id", newsId);
        m.put("title", title);
        m.put("desc", "点击查看详情");
        m.put("url", url);
        messages.add(m);
    }

    private Reply update(Request r) {
        return Reply.ok("").put("version", version).put("url", APK_URL + "?ver=" + version)
                .put("desc", "新版本 " + version + "：修复已知问题，提升稳定性");
    }

    // The new version's APK: the app's own package as the build made it (manifest and resources),
    // which the package manager can read.
    private Reply apk(Request r) throws Exception {
        byte[] apk = Files.readAllBytes(Paths.get(System.getProperty("standin.apk", "target/resources.ap_")));
        return Reply.file("application/vnd.android.package-archive", apk);
    }

    private Reply heartbeat(Request r) {
        heartbeats.add(new LinkedHashMap<>(r.params));
        Map<String, Object> links = new LinkedHashMap<>();
        links.put("links", settings);
        return Reply.ok("").put("settings", links).put("push", messages);
    }
}
