/*
 * Base fragment that inflates the layout set by setLayoutId, holds a title, and keeps a
 * back-pending flag for subclasses. onBackPressed clears the flag and reports the press as not
 * consumed. Showing or hiding the fragment replays onResume or onPause, and every onResume calls
 * refreshSelection, so switching visibility also refreshes selection states.
 */
package net.caltano.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.caltano.util.ReflectUtils;

public class BaseFragment extends Fragment {

    private String title;

    /**
     * Protected so that subclasses handling back, such as SwipeBackFragment, can reset it.
     */
    protected boolean backPending = false;

    private int layoutId;

    public boolean onBackPressed() {
        backPending = false;
        // false leaves the back press to the caller's default handling.
        return false;
    }

    public String getTitle() {
        return title;
    }

    public boolean isBackPending() {
        return backPending;
    }

    public void markBackPending() {
        backPending = true;
    }

    public void clearBackPending() {
        backPending = false;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layoutId must be set before the view is created. The default 0 is not a layout, so
        // inflating it throws.
        return inflater.inflate(layoutId, container, false);
    }

    /**
     * Brings selection states up to date; called on every resume.
     */
    public void refreshSelection() {
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSelection();
    }

    protected void showToast(String message) {
        BaseActivity.showToast(message);
    }

    /**
     * On visibility change the fragment calls onResume when shown and onPause when hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // These are direct calls, so any onResume or onPause override must tolerate extra
            // calls while the fragment stays started.
            onResume();
        } else {
            onPause();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Nulls the private mChildFragmentManager field by reflection after detaching. This
        // depends on the support library keeping a field with that name.
        ReflectUtils.setFieldValue(this, "mChildFragmentManager", null);
    }
}
