package net.caltano.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import com.selledex.ads.IAdInfo;
import net.caltano.account.AccountContext;
import net.caltano.json.JsonMapper;
import net.caltano.news.category.CategoryFragment;
import net.caltano.news.category.CategoryManagerFragment;
import net.caltano.news.home.CategoryPagerAdapter;
import net.caltano.news.gy.NewsCategory;
import net.caltano.news.holder.NewsAdHolder;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import standin.State;

/** The news feed jobs through MainActivity and the stand-in news API, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsFeedTest {
    @Rule
    public AppTestSupport.StandIn standIn = new AppTestSupport.StandIn();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private static Intent link(String uri) {
        // An explicit component, so the link reaches MainActivity whatever the manifest's intent
        // filters match.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri), RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    private void open(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Reading views while lists load can throw, for example get(0) on an empty list or a missing
     * fragment. Those attempts count as not yet done rather than failing the test. The limit 8000
     * is given to runUntil.
     */
    private static void await(BooleanSupplier done) throws Exception {
        assertTrue(AppTestSupport.runUntil(() -> {
            try {
                return done.getAsBoolean();
            } catch (RuntimeException e) {
                return false;
            }
        }, 8000));
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(com.oppo.cameracom.android.ctsxinwen.R.id.f4);
    }

    private View home() {
        // tab0 is the tag of the home tab's fragment.
        return activity.getSupportFragmentManager().findFragmentByTag("tab0").getView();
    }

    private CategoryFragment page() {
        ViewPager pager = (ViewPager) home().findViewById(R2.Id.pager);
        return ((CategoryPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem());
    }

    /** The article list of the page shown. */
    private ArticleListModel model() {
        // The list is looked up by the page's category key, for example news_society, so it is the
        // same model the page shows.
        return NewsSources.getCategory(activity, page().getTitle());
    }

    private static RecyclerView list(Fragment f) {
        return (RecyclerView) f.getView().findViewById(R2.Id.list);
    }

    /** The texts of the shown views with that id, in the order they show (rows, then left to right). */
    private static List<String> texts(View root, int id) {
        // The key is y * 100000 + x, so a view at x=40, y=300 sorts as 30000040, after every view
        // on a higher row. Two views at the same point keep only the last text.
        TreeMap<Long, String> found = new TreeMap<>();
        collect(root, id, found);
        return new ArrayList<>(found.values());
    }

    private static void collect(View v, int id, TreeMap<Long, String> found) {
        // Hidden or zero-height views are skipped, so empty ad slots add no text. A matching
        // view's children are not searched.
        if (v.getId() == id && v.isShown() && v.getHeight() > 0) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            found.put(at[1] * 100000L + at[0], ((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    private List<Map<String, String>> requests() {
        // The server's list is copied while holding the state's lock, so iteration works on a
        // snapshot.
        synchronized (standIn.server().state) {
            return new ArrayList<>(standIn.server().news.requests);
        }
    }

    private int asked(String type) {
        int n = 0;
        for (Map<String, String> r : requests()) {
            n += type.equals(r.get("type")) ? 1 : 0;
        }
        return n;
    }

    private Map<String, String> lastRequest() {
        List<Map<String, String>> r = requests();
        // Throws if the server has had no request yet.
        return r.get(r.size() - 1);
    }

    private void openHome() throws Exception {
        open(link("gynews://action?target=home"));
        await(() -> !texts(list(page()), R2.Id.title).isEmpty());
    }

    @Test
    public void homeTabShowsTheCategoriesOverTheirLists() throws Exception {
        openHome();
        ViewGroup tabs = (ViewGroup) home().findViewById(R2.Id.tab);
        assertEquals(Arrays.asList("推荐", "社会", "娱乐", "科技", "体育", "财经"), texts(tabs, R2.Id.label));
        // The first page and its neighbour may both load, so the first request can be for either
        // category.
        assertTrue(requests().get(0).get("type").matches("toutiao|shehui")); // 推荐 and its neighbour
        RecyclerView list = list(page());
        assertEquals(Arrays.asList("新型电池材料研究取得进展", "快递驿站进小区，取件更方便", "各地迎来观鸟季，候鸟数量创新高"),
                texts(list, R2.Id.title).subList(0, 3));
        // three pictures: the image-list row; one: the right-image row
        assertTrue(list.getChildAt(2).findViewById(R2.Id.image_2).isShown());
        // The right-image row has no image_2 view at all, not just a hidden one.
        assertNull(list.getChildAt(0).findViewById(R2.Id.image_2));

        tabs.getChildAt(1).performClick();
        await(() -> "news_society".equals(page().getTitle()));
        assertTrue(tabs.getChildAt(1).findViewById(R2.Id.label).isSelected());
        assertEquals("快递驿站进小区，取件更方便", texts(list(page()), R2.Id.title).get(0));
    }

    @Test
    public void pullToRefreshAndLoadMorePageByKeysAndAFailedLoadShowsTheCache() throws Exception {
        openHome();
        CategoryFragment page = page();
        RecyclerView list = list(page);
        ArticleListModel all = model();
        // The first page holds 8 articles. Scrolling to row 7 loads the next 8 with minkey 43 and
        // loadflag 1, giving 16. A refresh then asks with maxkey 50 and loadflag 0 and adds the
        // one new article, giving 17.
        assertEquals(8, all.getItemCount());
        list.scrollToPosition(7);
        await(() -> all.getItemCount() == 16);
        assertEquals("43", lastRequest().get("minkey"));
        assertEquals("1", lastRequest().get("loadflag"));

        standIn.server().news.publish("shehui", "刚刚：城市新开一座图书馆", "城市晚报", 1, false, false);
        page.onRefresh();
        await(() -> all.getItemCount() == 17);
        assertEquals("50", lastRequest().get("maxkey"));
        assertEquals("0", lastRequest().get("loadflag"));
        list.scrollToPosition(0);
        await(() -> texts(list, R2.Id.title).get(0).equals("刚刚：城市新开一座图书馆"));

        // offline at the next start: the last refreshed page comes from the cache file
        standIn.server().close();
        // The singletons are reset so the next start reads from scratch. With the server closed,
        // the list shows only what the last refresh reply held: the one new article.
        AppTestSupport.resetSingletons();
        openHome();
        assertEquals(Arrays.asList("刚刚：城市新开一座图书馆"), texts(list(page()), R2.Id.title));
    }

    @Test
    public void aTappedArticleOpensItsPageAndTheReadEarnsPoints() throws Exception {
        open(link("gynews://action?target=auto_sign_up"));
        AccountContext account = AccountContext.getInstance(activity);
        await(() -> account.getUid() != null && !texts(list(page()), R2.Id.title).isEmpty());
        View row = list(page()).getChildAt(0);
        row.performClick();
        await(() -> top() instanceof NewsWebFragment);
        WebView web = (WebView) top().getView().findViewById(R2.Id.web_view);
        String url = "https://www.news-app.example/news/a/50.html?pure=1";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The tapped row's title stays selected, marking it as read.
        assertTrue(row.findViewById(R2.Id.title).isSelected());

        long now = SystemClock.uptimeMillis();
        // The read counts only after a touch on the page and the 8 s of looper time that follow.
        // The server then holds one cpm entry for this url today.
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        State state = standIn.server().state;
        await(() -> {
            synchronized (state) {
                return state.countToday(state.users.get(account.getUid()), "cpm", url) == 1;
            }
        });
    }

    @Test
    public void aWebLinkOpensTheArticlePageAlsoFromPush() throws Exception {
        String url = "https://www.news-app.example/news/a/7.html";
        open(link(url));
        // A plain web link opens ArticleWebFragment.
        await(() -> top() instanceof ArticleWebFragment);
        assertEquals(url, shadowOf((WebView) top().getView().findViewById(R2.Id.web_view)).getLastLoadedUrl());

        String pushed = "https://www.news-app.example/news/a/9.html";
        controller.newIntent(link(pushed).putExtra("from", "push"));
        // The same kind of link marked from=push opens exactly NewsWebFragment, not a subclass.
        await(() -> top().getClass() == NewsWebFragment.class);
        assertEquals(pushed, shadowOf((WebView) top().getView().findViewById(R2.Id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void anArticleThatRefusesCookiesLeavesThemOnForTheNextOne() throws Exception {
        openHome();
        ((net.caltano.news.gy.ArticleInfo) model().getItem(0)).setCookieEnabled(false);
        list(page()).getChildAt(0).performClick();
        await(() -> top() instanceof NewsWebFragment);
        assertFalse(CookieManager.getInstance().acceptCookie());
        activity.onBackPressed();
        await(() -> !(top() instanceof NewsWebFragment));
        list(page()).getChildAt(1).performClick();
        await(() -> top() instanceof NewsWebFragment);
        assertTrue(CookieManager.getInstance().acceptCookie());
    }

    /** An ad row that brings the network's own view reports its show once. */
    @Test
    public void anAdWithItsOwnLayoutIsShownOnce() {
        // A one-element array, so the anonymous class can count calls.
        int[] shows = {0};
        ViewGroup layout = new FrameLayout(RuntimeEnvironment.getApplication());
        IAdInfo ad = new IAdInfo() {
            public String getTitle() { return "广告"; }
            public String getUrl() { return "https://www.news-app.example/ad"; }
            public String getImgUrl() { return null; }
            public ViewGroup getADLayout() { return layout; }
            public void onShowAD(View v) { shows[0]++; }
        };
        // Binding once must report exactly one show.
        new NewsAdHolder(new FrameLayout(RuntimeEnvironment.getApplication())).bind(ad);
        assertEquals(1, shows[0]);
    }

    private static void touch(ViewGroup grid, int action, View at) {
        long now = SystemClock.uptimeMillis();
        // Touches 5 px inside the child's top-left corner, in the grid's own coordinates.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at.getLeft() + 5, at.getTop() + 5, 0));
    }

    @Test
    public void theCategoryManagerSavesTheChosenOrderAndResetNewsRebuildsTheTabs() throws Exception {
        open(link("gynews://action?target=cate_mgr"));
        await(() -> top() instanceof CategoryManagerFragment);
        ViewGroup shown = (ViewGroup) top().getView().findViewById(R2.Id.dgl_main_show);
        ViewGroup other = (ViewGroup) top().getView().findViewById(R2.Id.dgl_main_bottom);
        other.getChildAt(0).performClick(); // 视频 joins the end
        shown.getChildAt(1).performClick(); // 社会 leaves
        // After one tab joins and one leaves, six remain at indices 0 to 5. Wait until there is no
        // seventh and the sixth is laid out.
        await(() -> shown.getChildAt(6) == null && shown.getChildAt(5).getHeight() > 0);
        // long press 科技 and drag it over 推荐
        touch(shown, MotionEvent.ACTION_DOWN, shown.getChildAt(2));
        // One second held down makes it a long press. The two moves then drag onto slot 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(shown, MotionEvent.ACTION_MOVE, shown.getChildAt(0));
        touch(shown, MotionEvent.ACTION_MOVE, shown.getChildAt(0));
        touch(shown, MotionEvent.ACTION_UP, shown.getChildAt(0));

        activity.onBackPressed();
        // Saved order: 科技 ahead of 推荐, 社会 gone, 视频 last.
        String saved = "news_tech,__all__,news_entertainment,news_sports,news_finance,news_video";
        assertEquals(saved, String.join(",", AccountContext.getInstance(activity).getNewsCates()));
        await(() -> texts(home().findViewById(R2.Id.tab), R2.Id.label).equals(
                Arrays.asList("科技", "推荐", "娱乐", "体育", "财经", "视频")));
        await(() -> texts(list(page()), R2.Id.title).get(0).equals("新型电池材料研究取得进展"));

        controller.newIntent(link("gynews://settings?key=news_cate&value=__all__,news_world"));
        // The settings link stores the new category list. reset_news rebuilds the tabs from it.
        controller.newIntent(link("gynews://action?target=reset_news"));
        await(() -> texts(home().findViewById(R2.Id.tab), R2.Id.label).equals(Arrays.asList("推荐", "国际")));
        // 国际 has three articles: the end of its list asks once for more, gets none, and stops there
        await(() -> asked("guoji") == 2);
        // The return value is ignored because this is expected to time out. It gives a third
        // request time to show up if one were made.
        AppTestSupport.runUntil(() -> false, 1000);
        assertEquals(2, asked("guoji"));
    }

    @Test
    public void aDismissedArticleLeavesTheListAndEmptyAdSlotsTakeNoRoom() throws Exception {
        // With ad_probability at 100, the ad slot at position 3 has a null item. Its row has zero
        // height, so 9 items hold 8 articles.
        AccountContext.getInstance(RuntimeEnvironment.getApplication()).setValue("ad_probability", 100);
        openHome();
        RecyclerView list = list(page());
        ArticleListModel all = model();
        assertEquals(9, all.getItemCount());
        assertNull(all.getItem(3));
        assertEquals(0, list.getChildAt(3).getHeight());
        List<String> titles = Arrays.asList("新型电池材料研究取得进展", "快递驿站进小区，取件更方便",
                "各地迎来观鸟季，候鸟数量创新高", "个人养老金账户开户数持续增长", "篮球联赛新赛季开幕战前瞻");
        assertEquals(titles, texts(list, R2.Id.title).subList(0, 5));

        list.getChildAt(0).findViewById(R2.Id.dislike).performClick();
        await(() -> texts(list, R2.Id.title).get(0).equals(titles.get(1)));
        assertEquals(titles.subList(1, 5), texts(list, R2.Id.title).subList(0, 4));
        // The dismissed article leaves the model: 9 items become 8.
        assertEquals(8, all.getItemCount());
    }

    @Test
    public void theVideoTabShowsGysVideoListAlsoUnderAnotherSource() throws Exception {
        // Under the east source, the video tab still asks the gy server with type=video.
        AccountContext.getInstance(RuntimeEnvironment.getApplication()).setValue("news_source", "east");
        open(link("gynews://action?target=home"));
        ((NewsMainFragment) activity.getSupportFragmentManager().findFragmentByTag("NewsMainFragment")).selectTab(1);
        await(() -> !texts(activity.findViewById(R2.Id.video_fragment), R2.Id.title).isEmpty());
        Fragment videos = activity.getSupportFragmentManager().findFragmentById(R2.Id.video_fragment);
        assertEquals("video", lastRequest().get("type"));
        assertEquals("一分钟看懂垃圾分类", texts(videos.getView(), R2.Id.title).get(0));
        assertTrue(list(videos).getChildAt(0).findViewById(R2.Id.logo).isShown());
    }

    private static JSONObject json(String singleQuoted) throws Exception {
        // Single quotes become double quotes, so test JSON needs no escaping. A quote inside a
        // value is changed too.
        return new JSONObject(singleQuoted.replace('\'', '"'));
    }

    /** The east and toutiao sources, chosen by the news_source link, read their servers for the tab shown. */
    @Test
    public void theEastSourceListsItsServersArticlesOfTheCategory() throws Exception {
        showsSociety("east", net.caltano.news.east.NewsCategory.class);
    }

    @Test
    public void theToutiaoSourceListsItsServersArticlesOfTheCategory() throws Exception {
        showsSociety("toutiao", net.caltano.news.toutiao.NewsCategory.class);
    }

    private void showsSociety(String source, Class<?> model) throws Exception {
        open(link("gynews://settings?key=news_source&value=" + source));
        // The source setting takes effect once reset_news rebuilds the lists.
        controller.newIntent(link("gynews://action?target=reset_news"));
        await(() -> !texts(list(page()), R2.Id.title).isEmpty());
        ((ViewGroup) home().findViewById(R2.Id.tab)).getChildAt(1).performClick(); // 社会
        await(() -> "news_society".equals(page().getTitle())
                && texts(list(page()), R2.Id.title).get(0).equals("快递驿站进小区，取件更方便"));
        assertTrue(model.isInstance(model()));
    }

    @Test
    public void eachSourceParsesItsReply() throws Exception {
        NewsCategory gy = new NewsCategory("toutiao", RuntimeEnvironment.getApplication());
        new JsonMapper().fromJson(json("{'news':[{'id':'1','title':'a','img':['i1','i2','i3']},"
                + "{'id':'2','title':'b','isbig':true,'isvideo':true,'img':['i']},{'id':'3','title':'c'}]}"), gy);
        // gy layout types: three images give 101, isbig gives 102, no image gives 0.
        assertEquals(101, gy.mLoadArticles.get(0).getLayoutType());
        assertEquals(102, gy.mLoadArticles.get(1).getLayoutType());
        assertTrue(gy.mLoadArticles.get(1).hasVideo());
        assertEquals(0, gy.mLoadArticles.get(2).getLayoutType());

        ArticleListModel east = new net.caltano.news.east.NewsCategory("toutiao", RuntimeEnvironment.getApplication());
        new JsonMapper().fromJson(json("{'data':[{'topic':'东方一','url':'u1','rowkey':'k1','miniimg':[{'src':'m'}]},"
                + "{'topic':'东方二','url':'u2','rowkey':'k2','miniimg':[{'src':'m1'},{'src':'m2'},{'src':'m3'}]}]}"), east);
        // east layout types: one miniimg gives 100, three give 101.
        assertEquals(100, east.mLoadArticles.get(0).getLayoutType());
        assertEquals(101, east.mLoadArticles.get(1).getLayoutType());
        // an article with no picture is left out
        ArticleListModel toutiao = new net.caltano.news.toutiao.NewsCategory("__all__", RuntimeEnvironment.getApplication());
        new JsonMapper().fromJson(json("{'data':[{'item_id':'1','title':'头条一','image_list':[{'url':'i1'}]},"
                + "{'item_id':'2','title':'无图'},{'item_id':'3','title':'头条二','large_image_list':[{'url':'i3'}]}]}"), toutiao);
        // Of three toutiao items, the one without images is dropped, leaving 2. The
        // large_image_list item gives 102.
        assertEquals(2, toutiao.mLoadArticles.size());
        assertEquals(102, toutiao.mLoadArticles.get(1).getLayoutType());
    }
}
