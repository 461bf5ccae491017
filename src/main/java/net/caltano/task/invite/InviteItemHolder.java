/*
 * Grid cell for one invite method. bind shows the label with the icon drawn above the text, and
 * tapping the cell passes the method's share URL to DeepLinkHandler.
 */
package net.caltano.task.invite;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.caltano.conf.deeplink.DeepLinkHandler;
import net.caltano.news.R2;
import net.caltano.util.ViewUtils;

public class InviteItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView textView;
    /**
     * Replaced on every bind and read by onClick.
     */
    private InviteTypeInfo info;

    public InviteItemHolder(ViewGroup parent, int layoutId) {
        super(ViewUtils.inflateView(parent, layoutId));
        textView = (TextView) itemView.findViewById(R2.Id.text);
        itemView.setOnClickListener(this);
    }

    public void bind(InviteTypeInfo info) {
        this.info = info;
        textView.setText(info.getLabel());
        ViewUtils.setTopDrawable(textView, info.getIcon());
    }

    @Override
    public void onClick(View v) {
        // Holders are recycled, so this uses the entry from the latest bind.
        DeepLinkHandler.handleDeepLink(v.getContext(), info.buildShareUrl());
    }
}
