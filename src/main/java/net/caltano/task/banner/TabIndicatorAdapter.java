/*
 * Draws one dot per banner page and marks the selected one through the view's selected state.
 * setCount and selectIndex both rebind every dot, so the marked dot follows whichever page was
 * last reported.
 */
package net.caltano.task.banner;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.caltano.news.R2;

public class TabIndicatorAdapter extends RecyclerView.Adapter {

    private int count;
    private int selectedIndex;

    public TabIndicatorAdapter(int count) {
        setCount(count, 0);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void setCount(int num, int selectedIndex) {
        this.count = num;
        // Going through selectIndex means a count change also redraws all dots.
        selectIndex(selectedIndex);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((IndicatorHolder) holder, position);
    }

    public void bindItem(IndicatorHolder holder, int position) {
        // With 3 dots and selectedIndex 1, only the middle dot is selected; an index outside the
        // count selects none.
        holder.setChecked(position == selectedIndex);
    }

    public IndicatorHolder createItemHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R2.Layout.item_indicator, parent, false);

        return new IndicatorHolder(v);
    }

    public void selectIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public class IndicatorHolder extends RecyclerView.ViewHolder {

        public IndicatorHolder(View itemView) {
            super(itemView);
        }

        public void setChecked(boolean checked) {
            itemView.setSelected(checked);
        }
    }
}
