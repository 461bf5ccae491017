/*
 * Backs the share task list. The constructor records which share types the installed apps support
 * and starts a request for the list. When the response arrives, the list is cleared and the JSON
 * mapper calls the annotated methods. These add task_share items whose type is allowed and show
 * any toast or dialog the server sends, and then the view is told to refresh. Each row is a
 * HistoryItemHolder built by createItemHolder and filled by bindItem.
 */
package net.caltano.task.sharehistory;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import net.caltano.account.AccountContext;
import net.caltano.conf.alert.DialogInfo;
import net.caltano.stat.DeviceInfo;
import net.caltano.json.JsonMapper;
import net.caltano.json.JsonProperty;
import net.caltano.ui.BaseActivity;

import org.json.JSONObject;

public class HistoryAdapter extends RecyclerView.Adapter {

    private ArrayList<TaskShareItem> items = new ArrayList<>();
    /**
     * Filled only in the constructor. addItem drops any item whose type is not in this set.
     */
    private HashSet<String> allowedTypes = new HashSet<>();          //有效的类型

    private Context appContext;

    public HistoryAdapter(Context context) {
        // The application context outlives the screen, so the pending request holds no activity
        // reference.
        this.appContext = context.getApplicationContext();
        // The request starts before allowedTypes is filled. addItem reads that set only inside the
        // response callback, which AQuery delivers later, so the order works.
        loadHistory();

        if (DeviceInfo.isWechatInstalled(context)) {
            allowedTypes.add("timeline");
            allowedTypes.add("wechat");
            allowedTypes.add("timeline_ex");
            allowedTypes.add("wechat_ex");
        }
        if (DeviceInfo.isQqInstalled(context)) {
            allowedTypes.add("qq");
            allowedTypes.add("qzone");
            allowedTypes.add("");
            allowedTypes.add("qzone_ex");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((HistoryItemHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindItem(HistoryItemHolder holder, int position) {
        holder.bind(items.get(position));
        Log.d("HistoryAdapter", "onBindViewHolder");
    }

    @JsonProperty("task_share")
    public void addItem(TaskShareItem info) {
        // For example, a "wechat" item is kept only when DeviceInfo reports the matching app as
        // installed; otherwise it never reaches the list.
        if (allowedTypes.contains(info.getType())) {
            items.add(info);
        }
        Log.d("HistoryAdapter", "addItem");
    }

    @JsonProperty("toast")
    public void addToast(String info) {
        BaseActivity.showToast(info);
        Log.d("HistoryAdapter", "addToast");
    }

    @JsonProperty("dialog")
    public void addDialog(DialogInfo dialogInfo) {
        BaseActivity.showCurrentDialog(dialogInfo);
        Log.d("HistoryAdapter", "addDialog");
    }

    /**
     * viewType is ignored, because every row uses the same layout.
     */
    public HistoryItemHolder createItemHolder(ViewGroup parent, int viewType) {
        Log.d("HistoryAdapter", "onCreateViewHolder");
        return new HistoryItemHolder(parent);
    }

    public void loadHistory() {
        AccountContext account = AccountContext.getInstance(appContext);
        Map<String, String> params = account.getUserParams();
        AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                if (object != null) {
                    // Clearing first makes each response replace the list rather than append to
                    // it.
                    items.clear();
                    new JsonMapper().fromJson(object, HistoryAdapter.this);
                    Log.d("HistoryAdapter", object.toString());
                    // Runs after mapping, so one refresh covers all the items added.
                    notifyDataSetChanged();
                }else{
                    // On a failed request the list keeps its previous contents.
                    BaseActivity.showToast("");
                }
            }
        };
        // Attaches the account's cookies for the list URL's host to this request.
        AccountContext.addCookies(callback, account.getCookies(Uri.parse("https://task.apphost.example/share/list/").getHost()));
        // AQuery sends this as a POST, with the account's user parameters as the form fields.
        new AQuery(appContext).ajax("https://task.apphost.example/share/list/", params, JSONObject.class, callback);
    }
}
