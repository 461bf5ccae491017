package net.caltano.news;

import android.content.Context;

import com.selledex.list.source.ItemSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

import net.caltano.account.AccountContext;

/**
 * The article list of one category of a news source. A source's loader parses a page into
 * mLoadArticles, then merges it into mArticles and tells the listeners. A null entry is a slot for
 * an ad.
 */
public abstract class ArticleListModel implements ItemSource<NewsArticle> {
    /** Every list made, so an article can be taken out of the lists that show it. */
    private static final Set<ArticleListModel> sModels =
            Collections.newSetFromMap(new WeakHashMap<ArticleListModel, Boolean>());
    private static final Random sRandom = new Random();

    protected Context mContext;
    protected List<NewsArticle> mArticles = new ArrayList<>();
    protected List<NewsArticle> mLoadArticles = new ArrayList<>();
    private final List<OnNewsArticleUpdatedListener> mListeners = new ArrayList<>();

    public ArticleListModel(Context context) {
        mContext = context;
        sModels.add(this);
    }

    public abstract void checkUpdate();

    /**
     * Asks for the newest articles; false when a request is still on its way.
     */
    public abstract boolean refresh();

    @Override
    public int getItemCount() {
        return mArticles.size();
    }

    @Override
    public NewsArticle getItem(int position) {
        return mArticles.get(position);
    }

    /**
     * Puts an ad slot into the page just loaded, at the ad start position, as often as the ad
     * probability (in percent) says.
     */
    protected void insertAdPosition() {
        AccountContext account = AccountContext.getInstance(mContext);
        int position = account.getAdStartPosition();
        if (position >= 0 && position <= mLoadArticles.size()
                && sRandom.nextInt(100) < account.getAdProbability()) {
            mLoadArticles.add(position, null);
        }
    }

    protected void notifyNewsUpdated() {
        for (OnNewsArticleUpdatedListener listener : new ArrayList<>(mListeners)) {
            listener.onNewsArticleUpdated(mArticles);
        }
    }

    public void addOnNewsArticleUpdatedListener(OnNewsArticleUpdatedListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnNewsArticleUpdatedListener(OnNewsArticleUpdatedListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Takes the article out of this list and tells the listeners where it was.
     */
    public void removeArticle(NewsArticle article) {
        int position = mArticles.indexOf(article);
        if (position >= 0) {
            mArticles.remove(position);
            for (OnNewsArticleUpdatedListener listener : new ArrayList<>(mListeners)) {
                listener.onNewsArticleRemove(position);
            }
        }
    }

    static void removeFromAll(NewsArticle article) {
        for (ArticleListModel model : new ArrayList<>(sModels)) {
            model.removeArticle(article);
        }
    }

    public interface OnNewsArticleUpdatedListener {
        void onNewsArticleUpdated(List<NewsArticle> news);

        void onNewsArticleRemove(int position);
    }
}
