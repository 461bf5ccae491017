package net.caltano.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import net.caltano.news.home.NewsFragment;
import net.caltano.news.video.ExploreFragment;
import net.caltano.task.TaskListFragment;
import net.caltano.ui.BaseFragment;
import net.caltano.user.UserFragment;

/**
 * The main screen: a bar of four tabs (0 news, 1 videos, 2 tasks, 3 account) over the selected
 * tab's page. A page is made the first time its tab is selected, and kept, hidden, while another
 * tab shows.
 */
public class NewsMainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * One slot per button in the tab bar, in the bar's child order. A null slot means that page
     * has not been created yet.
     */
    private final Fragment[] tabs = new Fragment[4];
    private ViewGroup tabBar;
    /**
     * Kept even while the view is missing, so onViewCreated shows the tab chosen earlier. It
     * starts at 0, the news tab.
     */
    private int selected;

    public NewsMainFragment() {
        setLayoutId(R2.Layout.fragment_news_main);
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new NewsFragment();
            case 1:
                return new ExploreFragment();
            case 2:
                return new TaskListFragment();
            case 3:
                return new UserFragment();
            default:
                return null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabBar = (ViewGroup) view.findViewById(R2.Id.tab);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setOnClickListener(this);
        }
        selectTab(selected);
    }

    @Override
    public void onClick(View v) {
        // The tapped child's index is used as the tab index, so the bar's children must stay in
        // the 0 to 3 tab order.
        selectTab(tabBar.indexOfChild(v));
    }

    public void selectTab(int index) {
        selected = index;
        if (tabBar == null) {
            // Not on screen yet: shown once the view exists.
            return;
        }
        // A single transaction hides the other pages and shows or adds this one, so the switch
        // happens in one step.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            tabBar.getChildAt(i).setSelected(i == index);
            if (i != index && tabs[i] != null) {
                ft.hide(tabs[i]);
            }
        }
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
            if (tabs[index] != null) {
                // Tagged by index, for example "tab2" for the tasks page.
                ft.add(R2.Id.main, tabs[index], "tab" + index);
            }
        } else {
            ft.show(tabs[index]);
        }
        // Lets a switch that comes after state saving go through instead of throwing. The change
        // may then be missing after a restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * The main screen resumed (a server result, a page closed over it) resumes the tab shown.
     */
    @Override
    public void refreshSelection() {
        if (tabs[selected] != null && tabs[selected].isAdded()) {
            // Calls onResume directly, and only on a page that is currently added.
            tabs[selected].onResume();
        }
    }

    public void resetToFirstTab() {
        selectTab(0);
    }
}
