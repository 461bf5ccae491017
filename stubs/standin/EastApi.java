// Stands in for the east news server (http://newswifiapi.dftoutiao.com), as net.caltano.news.east.NewsCategory
// calls it: GET /jsonnew/refresh?qid=…&type=T gives the newest page of type T, and /jsonnew/next?…&startkey=K
// the newest page below the article whose rowkey is K. Its types are the words of news.txt; "toutiao" is
// every type. Any qid is taken. The articles are NewsApi's, in the form east/ArticleInfo and
// east/ImageInfo read: rowkey, pk, topic, url, source, date, miniimg, and lbimg for a large picture.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import standin.StandInServer.Reply;
import standin.StandInServer.Request;

public class EastApi {
    private final NewsApi news;

    public EastApi(StandInServer server, NewsApi news) {
        this.news = news;
        server.route("newswifiapi.dftoutiao.com", "/jsonnew/refresh", this::page);
        server.route("newswifiapi.dftoutiao.com", "/jsonnew/next", this::page);
    }

    private Reply page(Request r) {
        String type = r.param("type");
        int below = r.path.endsWith("/next") ? Integer.parseInt(r.param("startkey")) : Integer.MAX_VALUE;
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> a : news.newest(t -> "toutiao".equals(type) || t.equals(type))) {
            if (Integer.parseInt((String) a.get("id")) < below && data.size() < NewsApi.PAGE) {
                data.add(article(a));
            }
        }
        return Reply.ok("").put("data", data);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> article(Map<String, Object> a) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("rowkey", a.get("id"));
        e.put("pk", a.get("id"));
        e.put("topic", a.get("title"));
        e.put("url", a.get("url"));
        e.put("source", a.get("source"));
        e.put("date", a.get("create_time"));
        boolean big = Boolean.TRUE.equals(a.get("isbig"));
        List<Map<String, Object>> images = new ArrayList<>();
        for (String src : (List<String>) a.get("img")) {
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("src", src);
            image.put("imgwidth", big ? 640 : 228);
            image.put("imgheight", big ? 360 : 150);
            images.add(image);
        }
        e.put(big ? "lbimg" : "miniimg", images);
        return e;
    }
}
