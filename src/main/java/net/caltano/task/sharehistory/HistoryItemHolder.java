/*
 * One row of the share task list. bind copies the item's texts into seven text views and loads its
 * image. A tap on the share button asks the server for a share URL for this user and item, then
 * shares. The callback replaces the item's URL only when the response has a non-empty one. It then
 * shares the item through ItemStore and registers it with the account as a points listener. If the
 * request or the parsing fails, sharing still goes ahead with the existing URL.
 */
package net.caltano.task.sharehistory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import net.caltano.account.AccountContext;
import net.caltano.share.ItemStore;
import net.caltano.news.R2;
import net.caltano.news.nav.NewsCache;
import net.caltano.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView iconView;
    private TextView titleView;
    private TextView typeView;
    private TextView descView;
    private TextView shareView;
    private TextView statusView;
    private TextView pointsView;
    private TextView readerView;

    /**
     * The callback reads this field when the response arrives. If the holder is rebound in the
     * meantime, the callback acts on the newly bound item.
     */
    private TaskShareItem info;

    public HistoryItemHolder(ViewGroup parent) {
        super(ViewUtils.inflateView(parent, R2.Layout.item_share));
        iconView = (ImageView) itemView.findViewById(R2.Id.icon);
        titleView = (TextView) itemView.findViewById(R2.Id.title);
        typeView = (TextView) itemView.findViewById(R2.Id.type);
        descView = (TextView) itemView.findViewById(R2.Id.desc);
        shareView = (TextView) itemView.findViewById(R2.Id.share);
        statusView = (TextView) itemView.findViewById(R2.Id.status);
        pointsView = (TextView) itemView.findViewById(R2.Id.points);
        readerView = (TextView) itemView.findViewById(R2.Id.reader);

        // Only the share button reacts to taps, not the whole row.
        shareView.setOnClickListener(this);
    }

    public void requestShareUrl(Context context) {
        AccountContext account = AccountContext.getInstance(context);
        // uid 12 and aid 34 give .../share/url/?uid=12&aid=34.
        String requestUrl = String.format("https://task.apphost.example/share/url/?uid=%s&aid=%s", account.getUid(), info.getAid());
        new AQuery(context).ajax(requestUrl, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                // A null object or a missing "response" key skips the URL update, but sharing
                // below still runs.
                if (object!=null && object.has("response")) {
                    try {
                        JSONObject response = object.getJSONObject("response");
                        // getString throws if "url" is absent; the catch logs it and sharing goes
                        // on.
                        String shareUrl = response.getString("url");
                        if (!TextUtils.isEmpty(shareUrl)) {
                            info.setUrl(shareUrl);
                        }
                    } catch (JSONException e) {
                        Log.d("ItemHolder", e.getMessage(), e);
                    }
                }
                // Runs for every response, including failures, so each tap leads to a share
                // attempt.
                ItemStore.share(NewsCache.currentInstance(), info);
                AccountContext.getInstance(itemView.getContext()).addPointsListener(info);
            }
        });
    }

    public void bind(TaskShareItem info) {
        this.info = info;

        titleView.setText(info.getLabel());
        typeView.setText(info.getTypeLabel());
        descView.setText(info.getPoints());
        shareView.setText(info.getButtonLabel());
        statusView.setText(info.getShareStatus());
        pointsView.setText(info.getPointsStatus());
        readerView.setText(info.getReaderStatus());

        // Memory cache off, file cache on, downsampled to the width ViewUtils reports, with 0 as
        // the fallback image id.
        new AQuery(iconView).image(info.getImageUrl(), false, true, ViewUtils.getViewWidth(iconView), 0);
    }

    @Override
    public void onClick(View v) {
        requestShareUrl(itemView.getContext());
    }
}
