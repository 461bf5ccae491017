package net.caltano.ui.settings;

import android.os.Bundle;
import android.view.View;

import net.caltano.news.R;
import net.caltano.ui.TitleBarFragment;

public class SettingsFragment extends TitleBarFragment {
    protected SettingsListFragment listFragment;
    private String pageKey;

    public SettingsFragment() {
        setLayoutId(R.layout.fragment_settings);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list fragment comes from this layout, so the key can only be passed on once the view
        // exists.
        listFragment = (SettingsListFragment) getFragmentManager().findFragmentById(R.id.settings);
        listFragment.setPageKey(pageKey);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list of this layout lives in the activity's fragment manager: it goes with the view,
        // or the next page of this layout finds its id taken.
        if (listFragment != null && listFragment.isAdded()) {
            getFragmentManager().beginTransaction().remove(listFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Called before the view exists, this stores the key for onViewCreated. The key is also used
     * as the title.
     */
    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
        setTitle(pageKey);
    }
}
