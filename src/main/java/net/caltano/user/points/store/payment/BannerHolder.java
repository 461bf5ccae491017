/*
 * Renders one banner of payment items: a title, a three-column grid of PaymentItemHolder cells,
 * and a detail area for the selected item. While attached, it listens for PaymentManager selection
 * changes. onItemSelected shows the detail area only when the selected item is in this banner's
 * list, so only the banner holding the selection shows details. The read-progress part of that
 * area appears only when the item has a read description.
 */
package net.caltano.user.points.store.payment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.caltano.news.R2;
import net.caltano.user.points.store.BannerInfo;
import net.caltano.util.ViewUtils;

public class BannerHolder extends RecyclerView.ViewHolder implements PaymentManager.PaymentItemListener, View.OnAttachStateChangeListener {
    private BannerInfo banner;
    private PaymentItemAdapter adapter;
    private TextView titleView;
    private TextView tipsView;
    private TextView tipsDescView;
    private View banner_desc;
    private ViewGroup read_status;
    private TextView read_status_text;

    public BannerHolder(ViewGroup parent) {
        super(ViewUtils.inflateView(parent, R2.Layout.item_store_payment_banner));
        titleView = (TextView) itemView.findViewById(R2.Id.title);
        tipsDescView = (TextView) itemView.findViewById(R2.Id.tips_desc);
        banner_desc = itemView.findViewById(R2.Id.desc_banner);
        tipsView = (TextView) itemView.findViewById(R2.Id.read_tips);
        read_status = (ViewGroup) itemView.findViewById(R2.Id.read_status);
        read_status_text = (TextView) itemView.findViewById(R2.Id.read_status_text);

        RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R2.Id.list);
        // Three columns, laid out vertically; the nested adapter is created once per holder and
        // receives new items on each bind.
        GridLayoutManager gm = new GridLayoutManager(parent.getContext(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gm);
        adapter = new PaymentItemAdapter();
        recyclerView.setAdapter(adapter);
        // Registered only while its row is attached; recycled holders leave the manager's list.
        itemView.addOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        PaymentManager.getInstance().addItemListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        PaymentManager.getInstance().removeItemListener(this);
    }

    public void bind(BannerInfo banner) {
        this.banner = banner;
        titleView.setText(this.banner.getTitle());
        adapter.setItems(this.banner.getItems());
        adapter.notifyDataSetChanged();
        // Syncs the detail area with the current selection on every bind, because a recycled
        // holder missed any selection made while it was detached.
        PaymentItem currentItem = PaymentManager.getInstance().getCurrentItem();
        onItemSelected(currentItem);
    }

    @Override
    public void onItemSelected(PaymentItem item) {
        // PaymentItem does not override equals, so contains matches only the same instance; a null
        // selection also fails the check and hides the details.
        if (banner.getItems().contains(item)) {
            tipsDescView.setText(item.getTips());
            if (!TextUtils.isEmpty(item.getReadDesc())) {
                // Shows progress against a fixed total of 4; for example, readDays 2 gives "(2/4)"
                // followed by the day unit.
                read_status_text.setText("(" + item.getReadDays() + "/" + 4 + ")天");

                tipsView.setText(item.getReadDesc());
                // Marks the first readDays children selected; with 4 children and readDays 2,
                // children 0 and 1 are selected and 2 and 3 are not.
                for (int i = 0; i < read_status.getChildCount(); i++) {
                    read_status.getChildAt(i).setSelected(i < item.getReadDays());
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tipsView.getLayoutParams());
                // Margins are raw pixel values: 6 on the left, 40 on the right, and 6*5/3 = 10 on
                // top by integer division.
                int margin = 6;
                params.leftMargin = margin;
                params.rightMargin = 40;
                params.topMargin = margin * 5 / 3;
                // position the tip arrow under today's read progress
                if (item.getReadToday() == 1) {
                    params.gravity = Gravity.LEFT;
                } else if (item.getReadToday() == 2 || item.getReadToday() == 3) {
                    params.gravity = Gravity.CENTER;
                } else {
                    params.gravity = Gravity.RIGHT;
                }
                tipsView.setLayoutParams(params);
                // readToday up to 2, including 0, uses tips_bottom_left and higher values use
                // tips_bottom_right; so readToday 2 is centered but gets the left background.
                int tipBackground = item.getReadToday() <= 2 ?
                        R2.Drawable.tips_bottom_left : R2.Drawable.tips_bottom_right;
                tipsView.setBackgroundResource(tipBackground);

                tipsView.setVisibility(View.VISIBLE);
                read_status.setVisibility(View.VISIBLE);
            } else {
                // With no read description, both the tip and the progress row are hidden, while
                // the rest of the detail area stays visible.
                tipsView.setVisibility(View.GONE);
                read_status.setVisibility(View.GONE);
            }

            banner_desc.setVisibility(View.VISIBLE);
        } else {
            banner_desc.setVisibility(View.GONE);
        }
    }
}
