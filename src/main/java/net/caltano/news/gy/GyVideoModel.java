/*
 * Maps category keys to video feed types in the same way as the news model, with its own table. It
 * lazily creates and caches one NewsCategory per type, so pages loaded for a category survive
 * repeated lookups. Its single instance comes from getInstance and keeps only the application
 * context.
 */
package net.caltano.news.gy;

import android.content.Context;

import java.util.HashMap;

import net.caltano.news.ArticleListModel;
import net.caltano.news.NewsProvider;

public class GyVideoModel extends NewsProvider {
    private static GyVideoModel mInstance;
    /**
     * Rows are {key, type}, loaded into mCategoryMap by the static block below. Only keys listed
     * here are accepted by contains and getCategory.
     */
    private static final String[][] NEWS_CATEGORY_ARR={
            {"__all__","video"},
            {"news_movie","video_dianying"},
            {"news_tv","video_dianshi"},
            {"news_dance","video_guangchangwu"},
            {"news_joke","video_xiaohua"},
            {"news_society","video_shehui"},
            {"news_entertainment","video_yule"},
            {"news_tech","video_keji"},
            {"news_car","video_qiche"},
            {"news_variety","video_zongyi"},
            {"news_sex","video_liangxing"},
            {"news_finance","video_caijing"},
            {"news_military","video_junshi"},
            {"news_sports","video_tiyu"},
            {"news_fashion","video_shishang"},
            {"news_game","video_youxi"},
            {"news_beauty","video_meinv"},
            {"news_health","video_jiankang"},
            {"news_astrology","video_xingzuo"},
            {"news_history","video_lishi"},
            {"news_digi","video_shuma"},
            {"news_baby","video_yunchan"},
            {"news_music","video_yinyue"},
            {"news_exercise","video_jianshen"},
            {"news_food","video_yinshi"},
    };
    private static final HashMap<String,String> mCategoryMap=new HashMap<>();

    static  {
        for (int i=0;i <NEWS_CATEGORY_ARR.length;i++) {
            mCategoryMap.put(NEWS_CATEGORY_ARR[i][0],NEWS_CATEGORY_ARR[i][1]);
        }
    }

    /**
     * Kept separate from the news model's cache, so the same key in both models gives two
     * independent lists.
     */
    private HashMap<String,NewsCategory> mNewsCategories=new HashMap<>();

    private Context mContext;

    private GyVideoModel(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The object is built on the first call from that call's application context, and every later
     * call returns it unchanged.
     */
    public static GyVideoModel getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new GyVideoModel(context);
        }
        return mInstance;
    }

    public static boolean contains(String category){
        return mCategoryMap.containsKey(category);
    }
    /**
     * Unknown keys give null. For example, "__all__" maps to "video"; the first lookup creates and
     * stores that category, and later lookups reuse it.
     */
    @Override
    public ArticleListModel getCategory(String category) {
        NewsCategory table=null;
        String model=mCategoryMap.get(category);
        if (model != null) {
            table=mNewsCategories.get(model);
            if(table == null) {
                table = new NewsCategory(model,mContext);
                mNewsCategories.put(model,table);
            }
        }
        return table;
    }
}
