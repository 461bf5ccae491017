package net.caltano.news.nav;

import net.caltano.news.NewsArticle;
import net.caltano.news.NewsWebFragment;
import net.caltano.push.PushService;
import net.caltano.ui.BaseActivity;
import net.caltano.ui.BaseFragment;
import net.caltano.util.IntentUtils;

public abstract class NewsCache extends BaseActivity {

    /**
     * 跳转
     */
    public static void forward(BaseFragment to) {
        // Does nothing when there is no current activity. The current one must be a NewsCache, or
        // the cast throws.
        NewsCache act = (NewsCache) currentInstance();
        if (act != null) {
            act.showFragment(to);
        }
    }

    public abstract void showFragment(BaseFragment to);

    /**
     * Opens the article page; a non-null event has the page report the read (reading reward).
     */
    public static void openArticle(NewsArticle item, String event) {
        forward(new NewsWebFragment().bindArticle(item, event));
    }

    /**
     * A dialog-like screen (invite, confirm) is shown over the current one like any other.
     */
    public void showDialogFragment(BaseFragment fragment) {
        showFragment(fragment);
    }

    /**
     * Work that waits until the first frame is up: the push service.
     */
    protected void initDelayed() {
        IntentUtils.startServiceByClass(this, PushService.class);
    }

    protected abstract void resetHomeOnResume();

    @Override
    protected void refreshContent() {
        resumeCurrent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resetHomeOnResume();
    }
}
