package net.caltano.news;

/**
 * The article page for a link from outside the app (MainActivity.showContent).
 */
public class ArticleWebFragment extends NewsWebFragment {
}
