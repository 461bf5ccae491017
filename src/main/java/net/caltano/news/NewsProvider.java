package net.caltano.news;

/**
 * A news source: the article list of each category key it has.
 */
public abstract class NewsProvider {
    /**
     * A shared instance slot for subclasses. Nothing in this class assigns it.
     */
    protected static NewsProvider mInstance;

    /**
     * The list of the category, or null for a key the source does not have.
     */
    public abstract ArticleListModel getCategory(String category);

    /**
     * The user dismissed the article: it leaves every list that shows it.
     */
    public static void removeArticle(NewsArticle article) {
        // Static, so no provider instance is needed to drop an article.
        ArticleListModel.removeFromAll(article);
    }
}
