/*
 * Shows the category tabs as RecyclerView rows, one per page of the CategoryPagerAdapter, each
 * titled by its fragment. selectedPosition is shared with the inner holders. Clicking another tab
 * moves the ViewPager and rebinds the old and new tabs, while clicking the selected tab scrolls
 * its list to the top.
 */
package net.caltano.news.home;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.caltano.news.R2;
import net.caltano.util.ViewUtils;

/**
 * RecyclerViewAdapter for tabs of Categories
 */
public class CategoryTabAdapter extends RecyclerView.Adapter {

    private ViewPager viewPager;
    private CategoryPagerAdapter pagerAdapter;

    /**
     * Starts at the first tab; only setSelectedPosition changes it.
     */
    private int selectedPosition = 0;

    public CategoryTabAdapter(ViewPager viewPager, CategoryPagerAdapter pagerAdapter) {
        this.viewPager = viewPager;
        this.pagerAdapter = pagerAdapter;
    }

    private String getTitle(int position) {
        return pagerAdapter.getFragment(position).getTitle();
    }

    @Override
    public int getItemCount() {
        return pagerAdapter.getCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TabViewHolder) holder, position);
    }

    public void bindHolder(TabViewHolder holder, int position) {
        holder.bind(getTitle(position), position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public TabViewHolder createHolder(ViewGroup parent, int viewType) {
        return new TabViewHolder(parent);
    }

    public void setSelectedPosition(int position) {
        int p = selectedPosition;
        selectedPosition = position;
        // Both the previous and the new tab are rebound so the highlight moves; when both
        // positions are the same, that row is notified twice.
        notifyItemChanged(p);
        notifyItemChanged(position);
    }

    public class TabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView label;
        /**
         * Set on each bind, since a recycled holder moves between positions; onClick relies on it.
         */
        private int position;

        private TabViewHolder(ViewGroup parent) {
            super(ViewUtils.inflateView(parent, R2.Layout.news_tab));
            label = (TextView) itemView.findViewById(R2.Id.label);
            itemView.setOnClickListener(this);
        }

        public void bind(String title, int position) {
            this.position = position;
            ViewUtils.setTextOrResource(label, title);

            // The first tab gets extra left padding and the last tab extra right padding; with a
            // single tab only the first case applies, because it is checked first.
            if (position == 0) {
                int firstPadding = label.getResources().getDimensionPixelSize(R2.Dimen.news_first_title_padding);
                label.setPadding(firstPadding, 0, 0, 0);
            } else if (position + 1 == getItemCount()) {
                int lastPadding = label.getResources().getDimensionPixelSize(R2.Dimen.news_last_title_padding);
                label.setPadding(0, 0, lastPadding, 0);
            } else {
                label.setPadding(0, 0, 0, 0);
            }
            // Besides the selected state, the selected tab uses 19sp text against 18sp for the
            // rest.
            if (position == selectedPosition) {
                label.setSelected(true);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            } else {
                label.setSelected(false);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
            Log.d("TabAdapter","setSelected" + position + "==" + selectedPosition + "=" +label.isSelected());
        }

        @Override
        public void onClick(View v) {
            // A tap on the tab already shown scrolls its list back to position 0 instead of
            // switching pages.
            if (selectedPosition == position) {
                pagerAdapter.getFragment(position).scrollToPosition(0);
            } else {
                viewPager.setCurrentItem(position);
                setSelectedPosition(position);
            }
        }

    }
}
