/*
 * Shows an article, ad or plain address in a web view, with cookie policy, download handling, an
 * ad-free address swap and an optional banner ad. Callers build it with new NewsWebFragment()
 * followed by bindArticle, setArticle, loadAd or loadUrl, usually before its view exists, so url,
 * tag and headers are stored and loaded later by initWebView from onViewCreated. A non-null tag
 * schedules handler message 0 after a random delay, and handleMessage then reports a CPM click
 * through AccountContext. onPause and onDestroy drop that pending message.
 */
package net.caltano.news;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import com.selledex.ads.api.ApiAdInfo;
import com.selledex.base.model.BaseItem;
import com.selledex.core.request.UrlRequest;

import java.util.HashMap;
import java.util.Map;

import net.caltano.account.AccountContext;
import net.caltano.account.points.EarningsStats;
import net.caltano.news.gy.ArticleInfo;
import net.caltano.news.holder.AdBannerController;
import net.caltano.share.ItemStore;
import net.caltano.share.ShareInfo;
import net.caltano.stat.ErrorReporter;
import net.caltano.ui.BaseActivity;
import net.caltano.web.ApkDownloadListener;
import net.caltano.web.BaseWebFragment;

public class NewsWebFragment extends BaseWebFragment implements Handler.Callback {
    /**
     * Static, so the value one instance reads from the account in initWebView is shared by all
     * instances. A loadUrl that runs before any view exists uses the last value set, starting at
     * 5000 ms.
     */
    private static int cpmDelay = 5000;

    private AccountContext account;
    /**
     * Message 0 is the only message used: it is the delayed read report sent by loadUrl and
     * handleMessage.
     */
    private Handler handler = new Handler(this);
    /**
     * Kept so initWebView can load the page that was bound before the view existed. A non-null tag
     * turns on the read report.
     */
    private String url, tag;
    private AdBannerController bannerAd;
    private BaseItem article;
    /**
     * Stays null unless the bound ArticleInfo carries a non-empty agent. When set, it is sent as
     * X-Requested-With on each load.
     */
    private Map<String, String> headers;

    public NewsWebFragment() {
        setLayoutId(R.layout.fragment_news_webview);
    }

    /**
     * Scales cpmDelay by a factor in [0.5, 1.5). With 5000 ms the delay falls between 2500
     * and 7499 ms.
     */
    private int randomDelay() {
        float ratio = 0.5f + (float) Math.random();
        return (int) (cpmDelay * ratio);
    }

    /**
     * Called only from onViewCreated, after the base class has created webView and webClient. It
     * must set account before hasNoPoints or handleMessage can act.
     */
    private void initWebView(View rootView) {
        Context context = rootView.getContext();
        account = AccountContext.getInstance(context);
        cpmDelay = account.getCpmDelay();
        // A bound article can turn cookies off. Otherwise the global accept flag is set again (an
        // earlier page may have cleared it), and third-party cookies are allowed on API 21+.
        if (article != null && !article.isCookieEnabled()) {
            CookieManager.getInstance().setAcceptCookie(false);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView,true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        webClient.setSchemaEnabled(account.isSchemaEnabled());
        // A download listener is installed for one device brand, for plain address pages (no
        // article) and for ad items. Other articles get none here.
        if ("vivo".equalsIgnoreCase(Build.BRAND)
                || article == null
                || article.isAd()) {
            webView.setDownloadListener(new ApkDownloadListener(context));
        }

        // With ads turned off for the account, an ArticleInfo that has a pure address loads that
        // address instead of its normal one.
        if (article != null && article instanceof ArticleInfo) {
            if (!account.isAdEnabled()) {
                ArticleInfo info = (ArticleInfo) article;
                if (info.getPureUrl() != null) {
                    url = info.getPureUrl();
                }
            }
        }
        // An empty or null url loads nothing. The page stays blank until a later loadUrl.
        if (!TextUtils.isEmpty(url)) {
            if (headers != null) {
                webView.loadUrl(url, headers);
            } else {
                webView.loadUrl(url);
            }
        }
        setMenuIcon(R.drawable.menu);
        // The refresh value becomes the banner's interval, and AdBannerController only
        // auto-refreshes when it is above 1000 ms.
        if (account.isBannerAdEnabled()) {
            int refresh = account.getBannerAdRefresh();
            View adsLayout = rootView.findViewById(R.id.ads_layout);
            bannerAd = new AdBannerController(adsLayout, refresh);
        }
    }

    /**
     * True only when stats exist and their cpm is 0. Null stats give false, so the read report
     * then waits for a touch.
     */
    public boolean hasNoPoints() {
        EarningsStats points = account.getPoints();
        return points != null && points.getCpm() == 0;
    }

    @Override
    public boolean onBackPressed() {
        // The first back press dismisses a showing toast. Navigation goes to the base class only
        // when no toast was cancelled.
        return BaseActivity.cancelCurrentToast() || super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        BaseActivity.cancelCurrentToast();
        // Removes a pending read report so it cannot fire after the fragment is gone.
        handler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = null;
        // If the base class throws while building the view, the fragment backs out, logs the error
        // and returns null. onViewCreated skips initWebView for a null view.
        try {
            root = super.onCreateView(inflater, container, savedInstanceState);
        } catch (Exception e) {
            super.onBackPressed();
            ErrorReporter.logError(e);
        }
        return root;
    }

    /**
     * The article is stored before loadUrl so initWebView later sees its cookie flag and ad type.
     * Headers are built after that call, so they apply to the load done by initWebView and to any
     * later loadUrl.
     */
    public NewsWebFragment bindArticle(BaseItem article, String tag) {
        this.article = article;
        loadUrl(article.getUrl(), tag);
        if (this.article instanceof ArticleInfo) {
            String agent = ((ArticleInfo) this.article).getAgent();
            if (!TextUtils.isEmpty(agent)) {
                headers = new HashMap<>();
                headers.put("X-Requested-With", agent);
            }
        }
        return this;
    }

    /**
     * An item that opens a page: an article or ad is bound, anything else only gives its url.
     */
    public NewsWebFragment setArticle(UrlRequest item, String tag) {
        return item instanceof BaseItem ? bindArticle((BaseItem) item, tag) : loadUrl(item.getUrl(), tag);
    }

    /**
     * An ad is bound exactly like an article, so its own address, share address and cookie flag
     * are used.
     */
    public NewsWebFragment loadAd(ApiAdInfo ad, String tag) {
        return bindArticle(ad, tag);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null)
            initWebView(view);
    }

    /**
     * Stores url and tag in every case. The page loads now only if the web view already exists and
     * url is non-null; otherwise initWebView loads it.
     */
    public NewsWebFragment loadUrl(String url, String tag) {
        this.url = url;
        this.tag = tag;
        if (webView != null && url != null) {
            webClient.reset();
            try {
                if (headers != null) {
                    webView.loadUrl(url,headers);
                } else {
                    webView.loadUrl(url);
                }
            } catch (Exception e) {
                ErrorReporter.logError(e);
            }
        }
        // Each non-null tag queues one report. For example, tag "news" with cpmDelay 5000 fires
        // between 2500 and 7499 ms later.
        if (tag != null) {
            handler.sendEmptyMessageDelayed(0, randomDelay());
        }
        return this;
    }

    @Override
    protected void onMenuClick(View v) {
        ShareInfo shareInfo = new ShareInfo();
        // The address the web view is showing wins, because the user may have followed links. The
        // stored url is the fallback.
        String current = webView.getUrl() != null ? webView.getUrl() : this.url;
        // Only while still on the bound article's own address are its share address and image
        // used. Otherwise the current address is shared with a fixed logo icon.
        if (article != null && current.equals(article.getUrl())) {
            shareInfo.setUrl(article.getShareUrl());
            shareInfo.setTitle(webView.getTitle());
            shareInfo.setIcon(article.getImgUrl());
        } else {
            shareInfo.setUrl(current);
            shareInfo.setTitle(webView.getTitle());
            shareInfo.setIcon("https://img.newsapp.example/news/logo.png");
        }
        ItemStore.share(getActivity(), shareInfo);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // When the delay ends, the report is sent once, provided the user has touched the page or
        // the account has zero cpm. Otherwise it polls every 1000 ms until that holds or the
        // message is removed. Before initWebView has set account, the message is dropped.
        switch (msg.what) {
            case 0:
                if (account != null) {
                    if (touched || hasNoPoints()) {
                        account.reportCpmClick(url, tag);
                    } else {
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing cancels the pending read report.
        handler.removeMessages(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the banner's refresh messages and touch handling along with the view.
        if (bannerAd != null) {
            bannerAd.stop();
        }
    }
}
