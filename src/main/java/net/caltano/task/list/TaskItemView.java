package net.caltano.task.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.caltano.conf.deeplink.DeepLinkHandler;
import net.caltano.news.R2;
import net.caltano.task.TaskHolder;
import net.caltano.ui.animation.ExpandAnimations;

/**
 * A task row: a tap opens or closes its details; the button there opens the task's screen.
 */
public class TaskItemView extends TaskHolder<TaskItemInfo> implements ExpandAnimations.Expandable, View.OnClickListener {
    /**
     * Opens and closes the action area, through getExpandableView.
     */
    private final ExpandAnimations.ExpandHelper<TaskItemView> binder;
    private TextView titleView;
    private TextView pointsView;
    private TextView descView;
    private TextView actionView;
    private View actionArea;
    private TaskItemInfo info;

    public TaskItemView(ViewGroup parent, ExpandAnimations.ExpandHelper<TaskItemView> binder) {
        super(R2.Layout.item_task, parent);
        this.binder = binder;
        titleView = (TextView) itemView.findViewById(R2.Id.title);
        pointsView = (TextView) itemView.findViewById(R2.Id.points);
        descView = (TextView) itemView.findViewById(R2.Id.desc);
        actionView = (TextView) itemView.findViewById(R2.Id.action);
        actionArea = itemView.findViewById(R2.Id.action_area);
        // Both the row and its button come to onClick, which tells them apart by the view.
        itemView.setOnClickListener(this);
        actionView.setOnClickListener(this);
    }

    @Override
    public void bind(TaskItemInfo info) {
        this.info = info;
        titleView.setText(info.getTitle());
        pointsView.setText(info.getPoints());
        descView.setText(info.getDesc());
        actionView.setText(info.getButton());
        // A finished task's button can't be tapped.
        actionView.setEnabled(!info.isFinished());
    }

    @Override
    public View getExpandableView() {
        // The part that is shown or hidden when the row toggles.
        return actionArea;
    }

    @Override
    public void onClick(View v) {
        if (v == actionView) {
            Context context = v.getContext();
            // The link opens only when the task's condition holds for this context.
            if (info.checkCondition(context)) {
                DeepLinkHandler.handleDeepLink(context, info.getLink());
            }
        } else {
            // A tap anywhere else on the row toggles its details.
            binder.toggle(this);
        }
    }
}
