// Stands in for the toutiao open API (http://open.snssdk.com), as net.caltano.news.toutiao calls it. Any
// partner and signature are taken. POST /auth/access/device/ gives the device (openudid) a new access
// token; POST /data/stream/v3/ with a token it gave (and not expired) pages the articles of the category
// ("__all__" is every type; the other names map to the types of news.txt below). For each device and
// category it keeps the newest and oldest article handed out: a refresh (min_behot_time) gives the
// newest page above the newest, hot now; a "more" (max_behot_time) the newest page below the oldest,
// hot one second apart before max_behot_time, so the app's next "more" asks below them. The articles
// are NewsApi's, in the form toutiao/ArticleInfo and toutiao/ImageInfo read: large_image_list for a
// large picture, image_list for three, middle_image for one. The log paths accept what is sent.
package standin;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import standin.StandInServer.Reply;
import standin.StandInServer.Request;

public class ToutiaoApi {
    private static final long EXPIRES_IN = 24 * 3600;
    private static final Map<String, String> TYPES = Map.of("news_society", "shehui", "news_entertainment", "yule",
            "news_tech", "keji", "news_car", "qiche", "news_finance", "caijing", "news_military", "junshi",
            "news_sports", "tiyu", "news_world", "guoji");

    private final NewsApi news;
    /** Access token → its device and when it expires (ms). */
    private final Map<String, Token> tokens = new HashMap<>();
    /** Device + category → {oldest, newest} key handed out. */
    private final Map<String, int[]> handedOut = new HashMap<>();

    private record Token(String device, long expires) {
    }

    public ToutiaoApi(StandInServer server, NewsApi news) {
        this.news = news;
        server.route("open.snssdk.com", "/auth/access/device/", this::token);
        server.route("open.snssdk.com", "/data/stream/v3/", this::stream);
        server.route("open.snssdk.com", "/log/app_log_for_partner/v3/", r -> Reply.ok("success"));
        server.route("open.snssdk.com", "/log/app_log_for_partner/v4/", r -> Reply.ok("success"));
    }

    private Reply token(Request r) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Token(r.param("openudid"), System.currentTimeMillis() + EXPIRES_IN * 1000));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("access_token", token);
        data.put("expires_in", EXPIRES_IN);
        return Reply.ok("success").put("data", data);
    }

    private Reply stream(Request r) {
        Token token = tokens.get(r.param("access_token"));
        if (token == null || token.expires < System.currentTimeMillis()) {
            return Reply.error(1, "invalid access_token");
        }
        String category = r.param("category");
        int[] range = handedOut.computeIfAbsent(token.device + "/" + category, k -> new int[] {Integer.MAX_VALUE, 0});
        boolean more = r.params.containsKey("max_behot_time");
        long hot = more ? Long.parseLong(r.param("max_behot_time")) - 1 : System.currentTimeMillis() / 1000;
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> a : news.newest(t -> "__all__".equals(category) || t.equals(TYPES.get(category)))) {
            int key = Integer.parseInt((String) a.get("id"));
            if ((more ? key < range[0] : key > range[1]) && data.size() < NewsApi.PAGE) {
                data.add(article(a, more ? hot-- : hot));
            }
        }
        for (Map<String, Object> a : data) {
            int key = Integer.parseInt((String) a.get("item_id"));
            range[0] = Math.min(range[0], key);
            range[1] = Math.max(range[1], key);
        }
        return Reply.ok("success").put("data", data);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> article(Map<String, Object> a, long hot) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("item_id", a.get("id"));
        t.put("group_id", a.get("id"));
        t.put("title", a.get("title"));
        t.put("source", a.get("source"));
        t.put("article_url", a.get("url"));
        t.put("share_url", a.get("url"));
        t.put("behot_time", hot);
        t.put("publish_time", LocalDateTime.parse((String) a.get("create_time"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
                .atZone(ZoneId.systemDefault()).toEpochSecond());
        t.put("comment_count", a.get("comment_count"));
        t.put("has_video", a.get("isvideo"));
        List<Map<String, Object>> images = new ArrayList<>();
        for (String url : (List<String>) a.get("img")) {
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("url", url);
            image.put("width", 228);
            image.put("height", 150);
            images.add(image);
        }
        if (Boolean.TRUE.equals(a.get("isbig"))) {
            t.put("large_image_list", images);
        } else if (images.size() >= 3) {
            t.put("image_list", images);
        } else if (!images.isEmpty()) {
            t.put("middle_image", images.get(0));
        }
        return t;
    }
}
