/*
 * Runs the search screen. A text field submits a keyword into the account's search URL template
 * and opens a web task page for it. A two-column grid shows hot search tasks fetched from the
 * server into a SearchTaskAdapter. A gift-count label follows TaskStatusManager. onViewCreated
 * wires the views, starts the hot-list load and registers as a status listener. Every count change
 * reloads the hot list, and onDestroyView unregisters. The loading flag stops a second hot-list
 * request from starting while one is pending.
 */
package net.caltano.task.search;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.net.URLEncoder;

import net.caltano.account.AccountContext;
import net.caltano.json.JsonMapper;
import net.caltano.news.R2;
import net.caltano.news.nav.NewsCache;
import net.caltano.ui.TitleBarFragment;
import net.caltano.util.SystemUiUtils;

import org.json.JSONObject;

public class SearchFragment extends TitleBarFragment implements TextView.OnEditorActionListener, TaskStatusManager.TaskStatusListener {

    /**
     * Read from AccountContext in onViewCreated, so submitSearch can only run once the view
     * exists.
     */
    private String searchTemplate;
    private EditText searchInput;
    private SearchTaskAdapter adapter;
    private TextView giftCountView;
    /**
     * Set before a hot-list request and cleared in its callback whether or not data arrived, so
     * calls made while a request is pending are ignored.
     */
    private boolean loading = false;

    public SearchFragment() {
        setLayoutId(R2.Layout.fragment_news_search);
    }

    private void loadHotSearches() {
        if (!loading) {
            loading = true;
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject object, AjaxStatus status) {
                    handleResponse(url, object, status);
                }

                protected void handleResponse(String url, JSONObject result, AjaxStatus status) {
                    // A null result leaves the current grid as it is; only a successful response
                    // replaces it.
                    if (result != null) {
                        adapter.clearTasks();
                        // The adapter is the mapping target; its addTask carries
                        // @JsonProperty("info"), and the adapter neither clears nor notifies by
                        // itself, hence the calls around this line.
                        new JsonMapper().fromJson(result, adapter);
                        adapter.notifyDataSetChanged();
                    }
                    loading = false;
                    Log.d("SearchFragment", "callback");
                }
            };
            String url = "https://task.service.example/search/hot/?type=api";
            AccountContext.getInstance(getActivity()).ajax(url, cb);
        }
    }

    private void submitSearch() {
        // The keyword is URL-encoded first, so "a b" becomes "a+b" before it goes into the
        // template.
        String keyword = searchInput.getText().toString();
        try {
            keyword = URLEncoder.encode(keyword, "utf-8");
        } catch (Exception ignore) {

        }
        // A template holding %s gets the encoded keyword substituted there, so "…q=%s" with "a+b"
        // gives "…q=a+b". Any other template has the keyword appended to its end.
        if (searchTemplate.contains("%s")) {
            String url = String.format(searchTemplate, keyword);
            // The keyword variable is reused to hold the full URL from here on.
            keyword = url;
        } else {
            keyword = searchTemplate + keyword;
        }
        SystemUiUtils.hideSoftInput(searchInput);
        SearchTaskFragment fragment = new SearchTaskFragment();
        // setUrl builds a bare task with only this URL, so it keeps the default 12000 ms timeout
        // and cookies enabled.
        fragment.setUrl(keyword);
        NewsCache.forward(fragment);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMenuText("搜索");
        searchInput = (EditText) view.findViewById(R2.Id.text);
        searchInput.setOnEditorActionListener(this);
        RecyclerView list = (RecyclerView) view.findViewById(R2.Id.list);
        list.setLayoutManager(new GridLayoutManager(view.getContext(), 2));
        adapter = new SearchTaskAdapter();
        list.setAdapter(adapter);
        searchTemplate = AccountContext.getInstance(view.getContext()).getSearchUrl();

        // The fragment handles this click itself; onClick sends refresh here and everything else
        // to the superclass.
        view.findViewById(R2.Id.refresh).setOnClickListener(this);
        loadHotSearches();
        giftCountView = (TextView) view.findViewById(R2.Id.search_gift_count);
        // addListener calls back at once, which calls loadHotSearches again. That second call is
        // skipped if the request from the line above is still pending.
        TaskStatusManager.getInstance(getActivity()).addListener(this);
        // loadConfig is throttled by its own expiry time, so repeated screen openings do not
        // always hit the network.
        TaskStatusManager.getInstance(getActivity()).loadConfig();
    }


    @Override
    public void onTaskCountChanged(String title, int taskCount) {
        // Before the first config response the count is -1, which hides the description; a count
        // of 0 still shows "0".
        if (taskCount >= 0) {
            giftCountView.setText(taskCount + "");
            getView().findViewById(R2.Id.search_gift_desc).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R2.Id.search_gift_desc).setVisibility(View.GONE);
        }
        // The hot list reloads on every count change, including the decrement made when a task
        // page completes.
        loadHotSearches();
    }

    @Override
    protected void onMenuClick(View v) {
        submitSearch();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R2.Id.refresh) {
            loadHotSearches();
        } else
            super.onClick(v);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            submitSearch();
        }
        // Returning false lets the editor go on with its default handling of the action.
        return false;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here matters because onTaskCountChanged calls getView(), which has no view
        // after it is destroyed.
        TaskStatusManager.getInstance(getActivity()).removeListener(this);
        super.onDestroyView();
    }
}
