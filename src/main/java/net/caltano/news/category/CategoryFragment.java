/*
 * Shows one news category as a vertical, pull-to-refresh list. The category's article model is
 * looked up by the fragment's title and handed to a NewsAdapter, and the fragment registers itself
 * as the model's listener so that updates and removals redraw the list and stop the refresh
 * spinner. setTitle can run before the view exists, while the adapter needs both the model and the
 * RecyclerView, so bindAdapter is called from both places and only attaches when a context, a
 * model and the RecyclerView are all present.
 */
package net.caltano.news.category;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selledex.ads.AdsUtils;

import java.util.List;

import net.caltano.news.ArticleListModel;
import net.caltano.news.NewsArticle;
import net.caltano.news.NewsSources;
import net.caltano.news.R2;
import net.caltano.ui.BaseFragment;

public class CategoryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ArticleListModel.OnNewsArticleUpdatedListener {
    private RecyclerView recyclerView;
    private NewsAdapter adapter;
    private ArticleListModel newsManager;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Returns null for a category that NewsSources does not contain, so callers must check the
     * result.
     */
    public static CategoryFragment newInstance(String category) {
        if (NewsSources.containsCategory(category)) {
            CategoryFragment cateFrag = new CategoryFragment();
            cateFrag.setTitle(category);
            return cateFrag;
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R2.Layout.fragment_news_category, container, false);
        Context context = view.getContext();
        // Set the adapter
        recyclerView = (RecyclerView) view.findViewById(R2.Id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // recyclerView must already be assigned here, because bindAdapter skips the adapter step
        // while it is null.
        bindAdapter(context);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R2.Id.swipe);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Scroll state changes are forwarded to the ads helper, with null as its first
                // argument.
                AdsUtils.onScrollStateChanged(null, newState);
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        return view;
    }

    public void bindAdapter(Context context) {
        // The model is looked up only while it is still unset, so later calls reuse the first
        // model even if the title has changed.
        if (context != null && newsManager == null && getTitle() != null) {
            newsManager = NewsSources.getCategory(context, getTitle());
        }

        // Every call that reaches this block builds a new adapter and adds this fragment as a
        // listener again.
        if (context != null && newsManager != null && recyclerView != null) {
            adapter = new NewsAdapter(context, newsManager);
            // Ads are enabled only for the "__all__" category.
            if(getTitle().equals("__all__")){
                adapter.setShowAds(true);
            }
            recyclerView.setAdapter(adapter);
            newsManager.addOnNewsArticleUpdatedListener(this);
        }
    }

    @Override
    public void onRefresh() {
        Log.d("CategoryFragment", "onRefresh");
        // When refresh() returns false the spinner is stopped at once; otherwise it keeps spinning
        // until onNewsArticleUpdated reports the new data.
        if (!newsManager.refresh()) {
            swipeRefreshLayout.setRefreshing(false);
            adapter.notifyDataSetChanged();
            Log.d("CategoryFragment", "mSwipe.setRefreshing(false)");
        }
    }

    public void scrollToPosition(int pos) {
        if (recyclerView != null)
            recyclerView.scrollToPosition(pos);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        // Covers a title set after the view exists; from newInstance getActivity() is still null,
        // so nothing is bound there.
        bindAdapter(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (newsManager != null) {
            // On each resume the model is asked to check for new articles, but only once it has
            // been looked up.
            newsManager.checkUpdate();
        }
        Log.d("CategoryFragment", "onResume");
    }

    @Override
    public void onNewsArticleRemove(int position) {
        // The model's position is passed on unchanged, so it must equal the adapter position.
        adapter.notifyItemRemoved(position);
    }

    @Override
    public void onNewsArticleUpdated(List<NewsArticle> news) {
        adapter.notifyDataSetChanged();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (newsManager != null) {
            // Unregisters so that the model stops calling back into a destroyed fragment.
            newsManager.removeOnNewsArticleUpdatedListener(this);
        }
    }
}
