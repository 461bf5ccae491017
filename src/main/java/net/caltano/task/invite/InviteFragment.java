/*
 * Invite registration screen. It lays out invite methods in a four-column grid built from the
 * bundled share.json asset, then asks the server for the page content. The JSON response is mapped
 * back onto this fragment, and its annotated setters fill the title and description views. Those
 * setters also store the two share descriptions in ItemStore: the share_wx one with true and the
 * share one with false. The setters use views found in onViewCreated, so they depend on that
 * method having run first.
 */
package net.caltano.task.invite;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import net.caltano.account.AccountContext;
import net.caltano.share.ItemStore;
import net.caltano.share.ShareInfo;
import net.caltano.json.JsonMapper;
import net.caltano.json.JsonProperty;
import net.caltano.news.R2;
import net.caltano.ui.TitleBarFragment;

import org.json.JSONObject;

/**
 * 邀请注册
 */
public class InviteFragment extends TitleBarFragment {

    private TextView titleView;
    private TextView descView;


    public InviteFragment() {
        setLayoutId(R2.Layout.fragment_invite);
        setTitle("");
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R2.Id.invite_title);
        descView = (TextView) view.findViewById(R2.Id.invite_text);

        Context context = view.getContext();
        AccountContext account = AccountContext.getInstance(context);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R2.Id.list);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Four columns: positions 0 and 1 take two each and fill the first row together.
                // Every later item takes one column, so four fit per row. This lines up with
                // InviteAdapter's view types.
                return position >= 2 ? 1 : 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        InviteAdapter adapter = new InviteAdapter();
        // Entries keyed "invite" in the asset are routed to the adapter's addInviteTypeInfo.
        new JsonMapper(context).loadFromAssets("share.json", adapter);
        recyclerView.setAdapter(adapter);

        account.ajax("https://i.apphost.example/task/invite/", new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                // A null object, as on a failed request, leaves the views as laid out.
                if (object != null) {
                    // Each key in the response that matches a @JsonProperty below calls that
                    // setter.
                    new JsonMapper().fromJson(object, InviteFragment.this);
                }
            }
        });
    }

    @JsonProperty("title")
    public void setTitleText(String title) {
        titleView.setText(title);
    }

    @JsonProperty("text")
    public void setDescText(String text) {
        descView.setText(text);
    }

    @JsonProperty("share_wx")
    public void setWxShareInfo(ShareInfo info) {
        // The true flag marks the share_wx entry; setShareInfo stores the other one with false.
        ItemStore.keep(info, true);
    }

    @JsonProperty("share")
    public void setShareInfo(ShareInfo info) {
        ItemStore.keep(info, false);
    }

}
