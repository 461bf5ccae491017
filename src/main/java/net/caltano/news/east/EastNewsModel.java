/*
 * Process-wide provider that translates the app's category keys into this source's type codes and
 * hands out one NewsCategory per code. getCategory looks the key up in the static table, then
 * reuses or creates the list, so repeated requests share loaded articles. A key not in the table
 * gives null, and contains lets callers check for that first.
 */
package net.caltano.news.east;

import android.content.Context;

import java.util.HashMap;

import net.caltano.news.ArticleListModel;
import net.caltano.news.NewsProvider;

/**
 * East News Model
 */
public class EastNewsModel extends NewsProvider {

    private static final String TAG = "EastNewsModel";

    private static final String [][] NEWS_CATEGORY_ARR = {
        {"__all__","toutiao"},
        {"news_society","shehui"},
        {"news_entertainment","yule"},
        {"news_tech","keji"},
        {"news_car","qiche"},
        {"news_finance","caijing"},
        {"news_military","junshi"},
        {"news_sports","tiyu"},
        {"news_world","guoji"},
        {"news_fashion","shishang"},
        {"news_game","youxi"},
        {"news_discovery","kexue"},
        {"news_health","jiankang"},
        {"news_astrology","xingzuo"},
        {"news_joke","xiaohua"},
        {"news_history","lishi"},
        {"news_nba","nba"},
        {"news_nation","guonei"},
        {"news_internet","hulianwang"},
        {"news_digi","shuma"},
        {"news_medical","baojian"},
        {"news_exercise","jianshen"},
        {"news_food","yinshi"},
        {"news_weight","jianfei"},
        {"news_board_game","qipai"},
    };

    /**
     * Filled once by the static block from the table's pairs; each key is the app's name and each
     * value is the type code appended to the request URL.
     */
    private static final HashMap<String,String> mCategoryMap = new HashMap<>();
    static {
        for (int i = 0;i<NEWS_CATEGORY_ARR.length;i++){
            mCategoryMap.put(NEWS_CATEGORY_ARR[i][0],NEWS_CATEGORY_ARR[i][1]);
        }
    }

    public static boolean contains(String name) {
        return mCategoryMap.containsKey(name);
    }

    private static EastNewsModel mInstance;
    private Context mContext;
    private HashMap<String, NewsCategory> mNewsCategories = new HashMap<>();

    private EastNewsModel(Context context) {
        // The application context is kept, so the singleton does not hold onto an activity.
        mContext = context.getApplicationContext();
    }

    public static EastNewsModel getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new EastNewsModel(context);
        }
        return mInstance;
    }

    @Override
    public ArticleListModel getCategory(String category) {
        NewsCategory newsCategory = null;
        String eastCategory = mCategoryMap.get(category);
        if (eastCategory != null) {
            // Cached by type code rather than by app key, so two keys mapping to one code would
            // share a list.
            newsCategory = mNewsCategories.get(eastCategory);
            if (newsCategory == null) {
                newsCategory = new NewsCategory(eastCategory, mContext);
                mNewsCategories.put(eastCategory, newsCategory);
            }
        }
        return newsCategory;
    }
}
