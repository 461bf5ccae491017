/*
 * Keeps the process-wide title and remaining task count from the points search endpoint. Listeners
 * are notified after each successful load and each consumeTask. loadConfig skips requests until
 * expiresAt has passed, giving a short guard while a request is in flight and a longer one after
 * success. taskCount is -1 until a response arrives.
 */
package net.caltano.task.search;

import android.content.Context;
import android.util.Log;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.List;

import net.caltano.account.AccountContext;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskStatusManager {
    /**
     * The application context avoids holding on to whichever activity first created the singleton.
     */
    private Context appContext;
    private List<TaskStatusListener> listeners = new ArrayList<>();

    private String title;
    /**
     * -1 means not loaded yet; consumeTask leaves it alone and the search screen hides the
     * description for it.
     */
    private int taskCount = -1;
    private long expiresAt;


    private static TaskStatusManager instance;

    private TaskStatusManager(Context context) {
        appContext = context.getApplicationContext();
        // Loads on creation; the loadConfig call SearchFragment makes right after is then skipped
        // by the expiry check.
        loadConfig();
    }

    public static TaskStatusManager getInstance(Context c) {
        // Created lazily from the first Context passed in; later Contexts are ignored.
        if (instance == null) {
            instance = new TaskStatusManager(c);
        }
        return instance;
    }

    private void notifyListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            TaskStatusListener listener = listeners.get(i);
            listener.onTaskCountChanged(title, taskCount);
        }
    }

    public void addListener(TaskStatusListener listener) {
        listeners.add(listener);
        // New listeners get the current values at once, which may still be a null title and -1.
        listener.onTaskCountChanged(title, taskCount);
    }

    public void removeListener(TaskStatusListener l) {
        listeners.remove(l);
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void loadConfig() {
        // 5秒内不重复请求，成功后60秒内不再刷新
        if (System.currentTimeMillis() > expiresAt) {
            // Example: a request at t=0 blocks further calls until t=5000. A success at t=800
            // pushes the block to t=60800, while a failure leaves it at t=5000 so a retry can
            // follow.
            expiresAt = System.currentTimeMillis() + 5000;
            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject object, AjaxStatus status) {
                    handleResponse(url, object, status);
                }

                protected void handleResponse(String url, JSONObject result, AjaxStatus status) {
                    try {
                        // A null result changes nothing, so only the 5-second guard applies.
                        if (result != null) {
                            // A missing key throws and is logged; title may already be updated
                            // while taskCount and listeners are not.
                            title = result.getString("title");
                            taskCount = result.getInt("task");
                            expiresAt = System.currentTimeMillis() + 60000;
                            notifyListeners();
                        }
                    } catch (JSONException e) {
                        Log.e("SearchConfig", e.getMessage(), e);
                    }
                }
            };
            AccountContext.getInstance(appContext).ajax("https://i.service.example/points/search/", cb);
        }
    }

    public void consumeTask() {
        // Never goes below zero, and does not notify when nothing changed.
        if (taskCount > 0) {
            taskCount--;
            notifyListeners();
        }
    }

    public interface TaskStatusListener {
        void onTaskCountChanged(String title, int taskCount);
    }
}
