package net.caltano.news.nav;

import net.caltano.ui.BaseActivity;
import net.caltano.ui.BaseFragment;

public abstract class NewsCache extends BaseActivity {

    /**
     * 跳转
     */
    public static void forward(BaseFragment to) {
        // Does nothing when there is no current activity. The current one must be a NewsCache, or
        // the cast throws.
        NewsCache act = (NewsCache) currentInstance();
        if (act != null) {
            act.handleEvent(to);
        }
    }

    protected abstract void handleEvent(BaseFragment to);
}
