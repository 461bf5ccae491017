/*
 * Background service that starts the update monitor and sends heartbeats through UpdateChecker.
 * The first heartbeat goes out 5 seconds after creation, and each one schedules the next, 30
 * minutes later. It also obtains the clipboard listener instance at startup, and on destroy it
 * stops both the heartbeat chain and the monitor.
 */
package net.caltano.push;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import net.caltano.conf.update.UpdateChecker;
import net.caltano.monitor.ClipboardListener;
import net.caltano.news.PriorityService;

public class PushService extends PriorityService implements android.os.Handler.Callback {

    private final static int HEART_BEAT = 0;
    private Handler heartbeatHandler;
    private UpdateChecker updateChecker;

    private void sendHeartbeat() {
        Log.d("PushService", "HEART_BEAT");
        updateChecker.sendHeartbeat();
        // 30 * 60 * 1000 = 1,800,000 ms. Rescheduling from inside the handler is what keeps the
        // chain running.
        heartbeatHandler.sendEmptyMessageDelayed(HEART_BEAT, 30 * 60 * 1000);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case HEART_BEAT:
                sendHeartbeat();
                break;
        }
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to the service; it can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        heartbeatHandler = new Handler(this);
        updateChecker = new UpdateChecker(this);
        updateChecker.startMonitor();
        heartbeatHandler.sendEmptyMessageDelayed(HEART_BEAT, 5 * 1000);
        ClipboardListener.getInstance(this);
        Log.d("PushService", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing queued messages ends the chain, since each heartbeat only runs from a delivered
        // message.
        heartbeatHandler.removeMessages(HEART_BEAT);
        updateChecker.stopMonitor();
    }
}
