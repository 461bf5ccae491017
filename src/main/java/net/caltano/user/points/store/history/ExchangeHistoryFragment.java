package net.caltano.user.points.store.history;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.List;

import net.caltano.account.AccountContext;
import net.caltano.account.points.StoreItemInfo;
import net.caltano.json.JsonMapper;
import net.caltano.json.JsonProperty;
import net.caltano.news.R2;
import net.caltano.ui.TitleBarFragment;
import net.caltano.util.ViewUtils;

import org.json.JSONObject;

/**
 * The user's exchange orders, newest first: what, when, for how many points, and their status.
 * A list of records from the server, each mapped from its "item" array.
 */
public class ExchangeHistoryFragment extends TitleBarFragment {
    /**
     * Fixed per instance. PointsHistoryFragment passes its own URL through the protected
     * constructor.
     */
    private final String url;
    private final List<StoreItemInfo> records = new ArrayList<>();
    private final RecordAdapter adapter = new RecordAdapter();

    public ExchangeHistoryFragment() {
        this("兑换记录", "https://i.appserver.example/store/history/");
    }

    /**
     * Protected for subclasses that show the same record list from another endpoint.
     */
    protected ExchangeHistoryFragment(String title, String url) {
        this.url = url;
        setTitle(title);
        setLayoutId(R2.Layout.fragment_user_exchange);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = (RecyclerView) view.findViewById(R2.Id.list);
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        list.setAdapter(adapter);
        // Loaded once per view creation. The records are kept on the fragment itself.
        AccountContext.getInstance(getActivity()).ajax(url, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (json == null) {
                    showToast("请检查网络");
                } else if (json.optInt("error", -1) != 0) {
                    // optString gives an empty text when the response has no msg.
                    showToast(json.optString("msg"));
                } else {
                    // Cleared so returning to the page does not duplicate records. The mapper
                    // calls addRecord once per item.
                    records.clear();
                    new JsonMapper().fromJson(json, ExchangeHistoryFragment.this);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @JsonProperty("item")
    public void addRecord(StoreItemInfo record) {
        records.add(record);
    }

    private class RecordAdapter extends RecyclerView.Adapter<RecordHolder> {
        @Override
        public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecordHolder(ViewUtils.inflateView(parent, R2.Layout.item_point_exchange_history));
        }

        @Override
        public void onBindViewHolder(RecordHolder holder, int position) {
            StoreItemInfo record = records.get(position);
            holder.title.setText(record.getTitle());
            holder.time.setText(record.getSubmitTime());
            holder.points.setText(record.formatPoints());
            holder.status.setText(record.getStatus());
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }

    /**
     * Static, with final views the adapter sets directly. It needs no reference to the fragment.
     */
    private static class RecordHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final TextView points;
        final TextView status;

        RecordHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R2.Id.title);
            time = (TextView) itemView.findViewById(R2.Id.time);
            points = (TextView) itemView.findViewById(R2.Id.points);
            status = (TextView) itemView.findViewById(R2.Id.status);
        }
    }
}
