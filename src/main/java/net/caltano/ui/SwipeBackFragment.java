/*
 * Fragment that wraps its content in a SwipeBackLayout, so a drag from the left edge pops it off
 * the back stack. onCreate restores the saved hidden state, loads the no-op animation and creates
 * the layout. onCreateView then inflates the content through BaseFragment and attaches it to that
 * layout. Back presses and completed swipes both go through popBackStack. suppressAnim, set by the
 * layout around a swipe pop, replaces the transition with the no-op animation, because the drag
 * has already moved the page.
 */
package net.caltano.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import net.caltano.news.R2;
import net.caltano.stat.ErrorReporter;
import net.caltano.util.SystemUiUtils;

public class SwipeBackFragment extends BaseFragment {

    private SwipeBackLayout swipeLayout;

    private Animation noAnimation;

    /**
     * Package-private so SwipeBackLayout can set it around the pop.
     */
    boolean suppressAnim = false;

    private void initSwipeLayout() {
        swipeLayout = new SwipeBackLayout(getActivity());
        swipeLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        swipeLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes the back press, even when the stack had nothing to pop.
        return popBackStack();
    }

    public boolean popBackStack() {
        backPending = false; // reset pending flag.
        // Any exception from hiding the keyboard or popping is reported and swallowed, and true is
        // still returned. An example is popBackStackImmediate after state has been saved.
        try {
            SystemUiUtils.hideSoftInput(getActivity().getCurrentFocus());
            getActivity().getSupportFragmentManager().popBackStackImmediate();
            Log.d("SwipeBackFragment", "onBackPressed");
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        return wrapView(contentView);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When suppressed, noAnimation replaces both the enter and the exit transition.
        return suppressAnim ? noAnimation : super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden && swipeLayout != null) {
            // The layout made the page below visible during a drag. It is hidden again once this
            // fragment is itself hidden.
            swipeLayout.hidePreviousFragment();
        }
    }

    protected View wrapView(View contentView) {
        // swipeLayout is created in onCreate, which must run before the view is created, or this throws.
        swipeLayout.attachFragment(this, contentView);
        return swipeLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the hidden or shown state saved in onSaveInstanceState, committed in one transaction, so
        // fragments do not all show after restore.
        if (savedInstanceState != null) {
            boolean hidden = savedInstanceState.getBoolean("SWIPE_BACK_STATE_HIDDEN");
            FragmentTransaction trans = getFragmentManager().beginTransaction();
            if (hidden) {
                trans.hide(this);
            } else {
                trans.show(this);
            }
            trans.commit();
        }
        noAnimation = AnimationUtils.loadAnimation(getActivity(), R2.Anim.no_anim);
        initSwipeLayout();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View root = getView();
        if (root != null) {
            // A clickable root consumes touches on empty space, so they do not reach views under
            // it.
            root.setClickable(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        boolean hidden = isHidden();
        // Uses the same key that onCreate reads back.
        outState.putBoolean("SWIPE_BACK_STATE_HIDDEN", hidden);
    }
}
