/*
 * Feeds a ViewPager from a list of CategoryFragments set through setFragments, which must be
 * called before the pager asks for a count. instantiateItem makes sure the page shown is the
 * list's fragment, even when the FragmentManager hands back a different one it already holds for
 * that position.
 */
package net.caltano.news.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.List;

import net.caltano.stat.ErrorReporter;
import net.caltano.news.category.CategoryFragment;

/**
 * PagerAdapter for CategoryFragments
 */
public class CategoryPagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager fragmentManager;
    private List<CategoryFragment> fragments;

    public CategoryPagerAdapter(FragmentManager m) {
        super(m);
        fragmentManager = m;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CategoryFragment old = (CategoryFragment) super.instantiateItem(container, position);
        CategoryFragment f = getFragment(position);
        // The stale fragment is swapped for the list's one under the same tag, so later lookups by
        // that tag find it. A fragment already added elsewhere is first removed in its own
        // committed transaction. On failure the error is logged and the old fragment is kept.
        if (old != f) {
            String tag = old.getTag();
            FragmentTransaction trans = fragmentManager.beginTransaction();
            if (f.isAdded()) {
                trans.remove(f);
                trans.commit();
                trans = fragmentManager.beginTransaction();
            }
            try {
                trans.remove(old);
                trans.add(container.getId(), f, tag);
                trans.attach(f);
                trans.commit();
                old = f;
            } catch (Exception e) {
                ErrorReporter.logError(e);
            }
        }
        container.invalidate();
        return old;
    }

    public void setFragments(List<CategoryFragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public CategoryFragment getFragment(int i) {
        return fragments.get(i);
    }
}
