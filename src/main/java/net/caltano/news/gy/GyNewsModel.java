/*
 * Maps the keys of article categories to type strings for the remote feed. It also keeps one
 * NewsCategory per type, so repeated getCategory calls share a list and its paging state. The
 * single instance is created lazily by getInstance and holds only the application context.
 */
package net.caltano.news.gy;

import android.content.Context;

import java.util.HashMap;

import net.caltano.news.ArticleListModel;
import net.caltano.news.NewsProvider;

public class GyNewsModel extends NewsProvider {
    private static GyNewsModel mInstance;
    /**
     * Each row is {key, type}. The static block copies the rows into mCategoryMap, and a repeated
     * key would keep its last row's type.
     */
    private static final String[][] NEWS_CATEGORY_ARR = {
            {"__all__", "toutiao"},
            {"news_video", "video"},
            {"news_image", "image"},
            {"news_joke", "xiaohua"},
            {"news_society", "shehui"},
            {"news_entertainment", "yule"},
            {"news_tech", "keji"},
            {"news_car", "qiche"},
            {"news_finance", "caijing"},
            {"news_military", "junshi"},
            {"news_sports", "tiyu"},
            {"news_world", "guoji"},
            {"news_fashion", "shishang"},
            {"news_game", "youxi"},
            {"news_discovery", "kexue"},
            {"news_health", "jiankang"},
            {"news_astrology", "xingzuo"},
            {"news_history", "lishi"},
            {"news_nba", "nba"},
            {"news_nation", "guonei"},
            {"news_internet", "hulianwang"},
            {"news_digi", "shuma"},
            {"news_medical", "baojian"},
            {"news_exercise", "jianshen"},
            {"news_food", "yinshi"},
            {"news_weight", "jianfei"},
            {"news_board_game", "qipai"},
            {"news_movie", "dianying"},
            {"news_tv", "dianshi"},
            {"news_tabloid", "bagua"},
    };

    private static final HashMap<String, String> mCategoryMap = new HashMap<>();

    static {
        for (int i = 0; i < NEWS_CATEGORY_ARR.length; i++) {
            mCategoryMap.put(NEWS_CATEGORY_ARR[i][0], NEWS_CATEGORY_ARR[i][1]);
        }
    }

    /**
     * Keyed by the mapped type, not the caller's key; each entry is created on first request and
     * kept for the life of this instance.
     */
    private HashMap<String, NewsCategory> mNewsCategories = new HashMap<>();

    private Context mContext;

    private GyNewsModel(Context context) {
        // Taking the application context means the singleton does not keep the caller's activity
        // alive.
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls return the same object whatever context
     * they pass.
     */
    public static GyNewsModel getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new GyNewsModel(context);
        }
        return mInstance;
    }

    /**
     * Static, so it checks a key against the table without creating the instance.
     */
    public static boolean contains(String category) {
        return mCategoryMap.containsKey(category);
    }

    /**
     * Returns null for a key not in the table. For example, "news_tech" maps to "keji": the first
     * call creates NewsCategory("keji", mContext), and later calls return that same object.
     */
    @Override
    public ArticleListModel getCategory(String category) {
        NewsCategory table = null;
        String model = mCategoryMap.get(category);
        if (model != null) {
            table = mNewsCategories.get(model);
            if (table == null) {
                table = new NewsCategory(model, mContext);
                mNewsCategories.put(model, table);
            }
        }
        return table;
    }
}
