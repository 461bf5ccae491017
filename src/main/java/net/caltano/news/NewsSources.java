package net.caltano.news;

import android.content.Context;

import net.caltano.account.AccountContext;
import net.caltano.news.east.EastNewsModel;
import net.caltano.news.gy.GyNewsModel;
import net.caltano.news.gy.GyVideoModel;
import net.caltano.news.toutiao.ToutiaoNewsModel;

/**
 * The news source the app reads, as the news_source setting chooses it: "gy" (the default),
 * "east" or "toutiao". The video category is gy's video list.
 */
public class NewsSources {

    private static String getSource() {
        AccountContext account = AccountContext.getInstance(null);
        // With no account the source is null, and every lookup below then falls through to gy.
        return account != null ? account.getNewsSource() : null;
    }

    /**
     * Any source name other than "east" or "toutiao", null included, is answered by gy.
     */
    public static boolean containsCategory(String key) {
        String source = getSource();
        if ("east".equals(source)) {
            return EastNewsModel.contains(key);
        } else if ("toutiao".equals(source)) {
            return ToutiaoNewsModel.contains(key);
        }
        return GyNewsModel.contains(key);
    }

    /**
     * The list of the category in the chosen source, or null for a key it does not have.
     */
    public static ArticleListModel getCategory(Context context, String key) {
        String source = getSource();
        // The video key is checked before the source. So news_video always reads gy's "__all__"
        // list, whatever source is set.
        if ("news_video".equals(key)) {
            return GyVideoModel.getInstance(context).getCategory("__all__");
        } else if ("east".equals(source)) {
            return EastNewsModel.getInstance(context).getCategory(key);
        } else if ("toutiao".equals(source)) {
            return ToutiaoNewsModel.getInstance(context).getCategory(key);
        }
        return GyNewsModel.getInstance(context).getCategory(key);
    }
}
