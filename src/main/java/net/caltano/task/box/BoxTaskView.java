package net.caltano.task.box;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.caltano.account.AccountContext;
import net.caltano.news.R2;
import net.caltano.task.TaskHolder;

/**
 * The box card; its button opens the box when it is ready. The result comes to the activity,
 * which refreshes the list.
 */
public class BoxTaskView extends TaskHolder<BoxTaskInfo> implements View.OnClickListener {
    private TextView titleView;
    private TextView descView;
    private TextView actionView;
    private BoxTaskInfo info;

    public BoxTaskView(ViewGroup parent) {
        super(R2.Layout.item_task_box, parent);
        titleView = (TextView) itemView.findViewById(R2.Id.title);
        descView = (TextView) itemView.findViewById(R2.Id.desc);
        actionView = (TextView) itemView.findViewById(R2.Id.action);
        actionView.setOnClickListener(this);
    }

    @Override
    public void bind(BoxTaskInfo info) {
        // Kept for onClick, which acts on the last bound box.
        this.info = info;
        titleView.setText(info.getTitle());
        descView.setText(info.getDesc());
        actionView.setText(info.getLabel());
        // A box that isn't ready can't be tapped.
        actionView.setEnabled(info.isReady());
    }

    @Override
    public void onClick(View v) {
        if (info.checkCondition(v.getContext())) {
            AccountContext.getInstance(v.getContext()).openBox();
            // Disabled at once so a second tap can't open the box again before the refreshed list
            // rebinds the card.
            actionView.setEnabled(false);
        }
    }
}
