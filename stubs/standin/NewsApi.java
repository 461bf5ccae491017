// Stands in for the gy news API (https://api.newsfeed.example/news), as net.caltano.news.gy.NewsCategory
// calls it: GET type, uid, minkey, maxkey, loadflag. It keeps the made-up articles of news.txt, each
// with a key that grows with its time; type "toutiao" (the app's "__all__") is every type. A refresh
// (loadflag=0) gives the newest page above maxkey, a "more" (loadflag=1) the newest page below minkey;
// 0 means no bound. The reply's minkey/maxkey are the lowest/highest key of the page, or the keys
// asked for when the page is empty. Tests may publish new articles.
package standin;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import standin.StandInServer.Reply;
import standin.StandInServer.Request;

public class NewsApi {
    public static final int PAGE = 8;
    private static final LocalDateTime FIRST = LocalDateTime.of(2026, 12, 1, 6, 0);

    private final State state;
    /** Oldest first; the key of an article is its place in this list, from 1. */
    private final List<Map<String, Object>> articles = new ArrayList<>();
    /** The queries served, in order (their paging keys). */
    public final List<Map<String, String>> requests = new ArrayList<>();

    public NewsApi(StandInServer server) throws Exception {
        state = server.state;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("standin.news", "stubs/standin/news.txt")),
                StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (!line.startsWith("#") && f.length == 6) {
                publish(f[1], f[5], f[4], Integer.parseInt(f[3]), f[2].contains("b"), f[2].contains("v"));
            }
        }
        server.route("api.newsfeed.example", "/news", this::news);
    }

    /** A new article, newer than all others; returns its key. */
    public int publish(String type, String title, String source, int pictures, boolean big, boolean video) {
        synchronized (state) {
            int key = articles.size() + 1;
            String url = "https://www.news-app.example/news/a/" + key + ".html";
            List<String> img = new ArrayList<>();
            for (int i = 1; i <= pictures; i++) {
                img.add("https://img.newsapp.example/news/" + key + "-" + i + ".jpg");
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", Integer.toString(key));
            a.put("type", type);
            a.put("title", title);
            a.put("source", source);
            a.put("create_time", FIRST.plusMinutes(37L * key).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            a.put("url", url);
            a.put("url_pure", url + "?pure=1");
            a.put("img", img);
            a.put("isbig", big);
            a.put("isvideo", video);
            a.put("isad", false);
            a.put("cookie", true);
            a.put("comment_count", key % 7 * 13);
            articles.add(a);
            return key;
        }
    }

    /** The articles whose type {@code type} takes, newest first (the caller holds the state's lock). */
    List<Map<String, Object>> newest(Predicate<String> type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int key = articles.size(); key >= 1; key--) {
            if (type.test((String) articles.get(key - 1).get("type"))) {
                out.add(articles.get(key - 1));
            }
        }
        return out;
    }

    private Reply news(Request r) {
        requests.add(r.params);
        String type = r.param("type");
        int min = Integer.parseInt(r.params.getOrDefault("minkey", "0"));
        int max = Integer.parseInt(r.params.getOrDefault("maxkey", "0"));
        boolean more = "1".equals(r.param("loadflag"));
        List<Map<String, Object>> page = new ArrayList<>();
        for (int key = articles.size(); key >= 1 && page.size() < PAGE; key--) {
            Map<String, Object> a = articles.get(key - 1);
            boolean inRange = more ? min == 0 || key < min : key > max;
            if (inRange && ("toutiao".equals(type) || a.get("type").equals(type))) {
                page.add(a);
            }
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("news", page);
        response.put("minkey", page.isEmpty() ? min : Integer.parseInt((String) page.get(page.size() - 1).get("id")));
        response.put("maxkey", page.isEmpty() ? max : Integer.parseInt((String) page.get(0).get("id")));
        return Reply.ok("").put("response", response);
    }
}
