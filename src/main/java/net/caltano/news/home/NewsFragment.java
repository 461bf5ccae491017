package net.caltano.news.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.caltano.account.AccountContext;
import net.caltano.news.R2;
import net.caltano.news.category.CategoryFragment;
import net.caltano.ui.BaseFragment;
import net.caltano.util.IntentUtils;

/**
 * The home tab: a strip of category tabs over a pager of the categories' lists, in the order the
 * user chose (news_cate). Built again when the choice changes (RESET_CATEGORY).
 */
public class NewsFragment extends BaseFragment {
    private ViewPager pager;
    private RecyclerView tabs;
    private CategoryPagerAdapter pagerAdapter;
    private CategoryTabAdapter tabAdapter;
    /**
     * The current pages. Null until the first showCategories, then replaced on each rebuild.
     */
    private List<CategoryFragment> fragments;

    private final BroadcastReceiver resetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored until onViewCreated has set up the pager.
            if (pager != null) {
                showCategories();
            }
        }
    };

    public NewsFragment() {
        setLayoutId(R2.Layout.fragment_news);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = (ViewPager) view.findViewById(R2.Id.pager);
        tabs = (RecyclerView) view.findViewById(R2.Id.tab);
        tabs.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Pages live in this fragment's own manager, not a child manager, so they sit beside the
        // main tabs there.
        pagerAdapter = new CategoryPagerAdapter(getFragmentManager());
        tabAdapter = new CategoryTabAdapter(pager, pagerAdapter);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swiping keeps the tab highlight on the page being shown.
                tabAdapter.setSelectedPosition(position);
            }
        });
        showCategories();
        // Registered each time the view is created and unregistered in onDestroyView, so only one
        // registration is live per view.
        IntentUtils.registerReceiver(getActivity(), resetReceiver,
                new IntentFilter("net.caltano.news.RESET_CATEGORY"));
    }

    /**
     * A page for each saved category the source has; the pages of an earlier choice go first.
     */
    private void showCategories() {
        FragmentManager fm = getFragmentManager();
        if (fragments != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (CategoryFragment old : fragments) {
                if (old.isAdded()) {
                    // Only pages that are currently added need removing.
                    ft.remove(old);
                }
            }
            ft.commit();
            // Runs the removals now, so the new adapter does not find the old pages under the same
            // position tags.
            fm.executePendingTransactions();
        }
        fragments = new ArrayList<>();
        for (String key : AccountContext.getInstance(getActivity()).getNewsCates()) {
            CategoryFragment fragment = CategoryFragment.newInstance(key);
            // Keys with no fragment are skipped, so tab and page positions count only the pages
            // actually built.
            if (fragment != null) {
                fragments.add(fragment);
            }
        }
        pagerAdapter.setFragments(fragments);
        pager.setAdapter(pagerAdapter);
        // Returns the highlight to the first tab, matching the pager after the new adapter is set.
        tabAdapter.setSelectedPosition(0);
        tabs.setAdapter(tabAdapter);
    }

    @Override
    public void onDestroyView() {
        IntentUtils.unregisterReceiver(getActivity(), resetReceiver);
        super.onDestroyView();
    }
}
