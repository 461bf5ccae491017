/*
 * Displays one task's keyword as a grid row, with its selected state showing whether it was
 * tapped. Every tap opens a SearchTaskFragment for the task. Only the first tap marks the task
 * selected and, when a click URL exists, sends a request to it with the device user agent.
 */
package net.caltano.task.search;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

import net.caltano.news.R2;
import net.caltano.news.nav.NewsCache;
import net.caltano.stat.DeviceInfo;
import net.caltano.util.ViewUtils;

public class SearchTaskHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView titleView;
    /**
     * Replaced on each bind, since recycled rows show different positions.
     */
    private SearchTask task;

    public SearchTaskHolder(ViewGroup list, int resId) {
        super(ViewUtils.inflateView(list, resId));
        titleView = (TextView) itemView.findViewById(R2.Id.title);
        itemView.setOnClickListener(this);
    }

    public void bind(SearchTask task) {
        this.task = task;
        titleView.setText(this.task.getKeyword());
        titleView.setSelected(this.task.isSelected());
    }

    @Override
    public void onClick(View v) {
        // Opens the page on every tap; the block below runs only on the first one.
        NewsCache.forward(SearchTaskFragment.newInstance(task));
        if (!task.isSelected()) {
            task.setSelected(true);
            titleView.setSelected(true);
            if (!TextUtils.isEmpty(task.getClickUrl())) {
                AjaxCallback<String> cb = new AjaxCallback<>();
                // setAgent is a static call on AjaxCallback, so the agent is set at class level
                // rather than for this request alone.
                AjaxCallback.setAgent(DeviceInfo.getUserAgent(v.getContext()));
                AQuery aq = new AQuery(v.getContext());
                // The response is ignored; the callback is a plain, unsubclassed AjaxCallback.
                aq.ajax(task.getClickUrl(), String.class, cb);
            }
        }
    }
}
