/*
 * Shows the invite history as a RecyclerView list made of an optional header row with a tips
 * string, then one row per invited user. The constructor starts the request right away, sending
 * the account's user parameters and cookies. The JSON reply is mapped onto this adapter, whose
 * annotated setters receive the tips, each user entry, and any dialog or toast to show. While tips
 * is set, position 0 belongs to the header and every user row sits one position lower.
 */
package net.caltano.task.invite.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.Map;

import net.caltano.account.AccountContext;
import net.caltano.conf.alert.DialogInfo;
import net.caltano.json.JsonMapper;
import net.caltano.json.JsonProperty;
import net.caltano.ui.BaseActivity;

import org.json.JSONObject;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Users in reply order; filled through addItem while a reply is mapped, and cleared before
     * each mapping.
     */
    private ArrayList<InviteUserInfo> items = new ArrayList<>();

    private AQuery aQuery;

    /**
     * The list stays empty until the reply arrives, because loadItems only posts the request.
     */
    public HistoryAdapter(Context context) {
        aQuery = new AQuery(context);
        loadItems();
    }

    /**
     * Header text; when non-null it takes position 0 and adds one row to the count.
     */
    private String tips;

    @Override
    public int getItemCount() {
        // With 3 users and tips set, the count is 4; with no tips it is 3.
        int count = items.size();
        if (tips != null)
            count++;
        return count;
    }

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_DATA = 2;

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only while tips is non-null.
        if (position == 0 && tips != null)
            return TYPE_HEADER;
        return TYPE_DATA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("HistoryAdapter", "onCreateViewHolder");
        RecyclerView.ViewHolder holder = null;
        // getItemViewType yields only these two types, so the null default is not reached from
        // this adapter.
        switch (viewType) {
            case TYPE_HEADER:
                holder = new HistoryHeaderHolder(parent);
                break;
            case TYPE_DATA:
                holder = new InviteUserHolder(parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides the branch, so a header holder gets the tips and a user
        // holder gets the shifted item.
        if (holder instanceof InviteUserHolder) {
            InviteUserHolder userHolder = (InviteUserHolder) holder;
            userHolder.bind(getItem(position));
        } else {
            HistoryHeaderHolder headerHolder = (HistoryHeaderHolder) holder;
            headerHolder.bindTitle(tips);
        }
        Log.d("HistoryAdapter", "onBindViewHolder");
    }

    /**
     * Annotated for the "dialog" key of the reply that loadItems maps onto this adapter.
     */
    @JsonProperty("dialog")
    public void addDialog(DialogInfo dialogInfo) {
        BaseActivity.showCurrentDialog(dialogInfo);
        Log.d("HistoryAdapter", "addDialog");
    }

    @JsonProperty("info")
    public void addItem(InviteUserInfo info) {
        items.add(info);
        Log.d("HistoryAdapter", "addItem");
    }

    @JsonProperty("toast")
    public void addToast(String message) {
        BaseActivity.showToast(message);
        Log.d("HistoryAdapter", "addToast");
    }

    /**
     * Items and the view change only inside the callback, after the reply comes back.
     */
    public void loadItems() {
        AccountContext ac = AccountContext.getInstance(aQuery.getContext());
        final Map<String, String> params = ac.getUserParams();
        AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                // A null reply leaves the current items on screen and only shows a toast.
                if (object != null) {
                    // Clearing first stops a repeated load from appending the same users twice.
                    items.clear();
                    JsonMapper mapper = new JsonMapper();
                    mapper.fromJson(object, HistoryAdapter.this);
                    Log.d("HistoryAdapter", object.toString());
                    // One refresh after the whole mapping covers every item added during it.
                    notifyDataSetChanged();
                } else
                    BaseActivity.showToast("");
            }
        };
        // Cookies for the same URL are attached to the callback before the request is sent.
        AccountContext.addCookies(callback, ac.getCookies("https://i.service.example/points/invite/"));
        aQuery.ajax("https://i.service.example/points/invite/", params, JSONObject.class, callback);
    }

    /**
     * The header offset is removed here, so with tips set, list position 3 reads items index 2.
     */
    public InviteUserInfo getItem(int position) {
        if (tips != null)
            position--;
        return items.get(position);
    }

    @JsonProperty("tips")
    public void setTips(String tips) {
        this.tips = tips;
        Log.d("HistoryAdapter", "setTips");
    }
}
