package net.caltano.conf.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import net.caltano.account.AccountContext;
import net.caltano.json.JsonMapper;
import net.caltano.json.JsonProperty;
import net.caltano.util.IntentUtils;

import org.json.JSONObject;

/**
 * PushService's line to the server. Its heartbeat fetches what the server has for this device:
 * settings links ("settings", run as an UpdateTask) and push messages ("push", PushTask). Its
 * monitor sends a heartbeat when the network comes back.
 */
public class UpdateChecker extends BroadcastReceiver {
    private static final String URL = "https://i.appserver.example/push/heartbeat/";
    private final Context context;

    public UpdateChecker(Context context) {
        this.context = context;
    }

    public void startMonitor() {
        IntentUtils.registerReceiver(context, this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stopMonitor() {
        IntentUtils.unregisterReceiver(context, this);
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        if (!isInitialStickyBroadcast() && !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            sendHeartbeat();
        }
    }

    public void sendHeartbeat() {
        AccountContext.getInstance(context).ajax(URL, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (json != null) {
                    new JsonMapper(context).fromJson(json, UpdateChecker.this);
                }
            }
        });
    }

    @JsonProperty("settings")
    public void setUpdateTask(UpdateTask task) {
        task.execute(context);
    }

    @JsonProperty("push")
    public void addPushTask(PushTask task) {
        task.show(context);
    }
}
