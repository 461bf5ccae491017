/*
 * Shows the list of apps a user can try and reports the time spent in one. AppCacheAdapter is
 * filled from a JSON request. AppViewHolder launches an app by its deep link and records it here
 * through setActiveApp. onResume then checks, on return, whether enough time has passed to report
 * it. The launched app and its start time are static, so every instance and the view holders share
 * them; they are cleared on construction, after a report and when the view is destroyed.
 */
package net.caltano.task.active;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import net.caltano.account.AccountContext;
import net.caltano.json.JsonMapper;
import net.caltano.news.R2;
import net.caltano.ui.TitleBarFragment;

import org.json.JSONObject;

public class AppActiveFragment extends TitleBarFragment {

    private static AppInfo activeApp;
    private static long activeSince;
    private AppCacheAdapter adapter;

    public AppActiveFragment() {
        setTitle("应用试玩");
        setLayoutId(R2.Layout.fragment_list);

        // Dropping any app left from an earlier instance means a new screen never reports a launch
        // made before it.
        activeApp = null;
    }

    private void clearActiveApp() {
        if (activeApp != null) {
            activeApp = null;
            Log.d("AppActiveFragment", "cleanCurrentActiveApp");

        }
    }

    protected static void setActiveApp(AppInfo app) {
        activeApp = app;
        activeSince = System.currentTimeMillis();
        Log.d("AppActiveFragment", "onAppActive");
    }

    private void reportActiveTime() {
        if (activeApp != null) {
            int elapsedMillis = (int) (System.currentTimeMillis() - activeSince);
            // Elapsed time since the launch is in milliseconds. A report needs more than 5000 and
            // at least the app's own time, which is 30000 unless the server sent another. Resuming
            // after 40000 reports 40000 and clears the app. Resuming after 20000 reports nothing
            // and keeps the app, so a later resume, still timed from the same launch, can qualify.
            if (elapsedMillis > 5000) {
                if (elapsedMillis >= activeApp.getTime()) {
                    AccountContext.getInstance(getActivity())
                            .reportAppActive(activeApp.getId(), elapsedMillis);
                    clearActiveApp();
                }
                Log.d("AppActiveFragment", "onActiveAppSuccess");
            }
        }
    }

    private void loadAppList(Context context) {
        AccountContext accountContext = AccountContext.getInstance(context);
        accountContext.getUsableSchema(true);
        accountContext.ajax("https://tasks.example/app/list/",
                new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject object, AjaxStatus status) {
                        JsonMapper mapper = new JsonMapper();
                        // Each entry under "apps" goes through AppCacheAdapter.addApp, which
                        // filters it.
                        if (object != null) {
                            mapper.fromJson(object, adapter);
                        }
                        // This runs even when the response body is null, so the list redraws in
                        // both cases.
                        adapter.notifyDataSetChanged();

                    }
                });
    }

    @Override
    public boolean onBackPressed() {
        AccountContext.getInstance(getActivity()).fetchPoints(null);
        return super.onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();

        // The adapter must exist before loadAppList, since the response callback writes into this
        // field.
        adapter = new AppCacheAdapter(context);

        loadAppList(context);

        RecyclerView list = (RecyclerView) view.findViewById(R2.Id.list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        reportActiveTime();
        Log.d("AppActiveFragment", "onResume");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the screen forgets the launched app, so no time is reported for it later.
        clearActiveApp();
    }
}
