package net.caltano.news;

import android.app.Service;
import android.content.Intent;

/**
 * A service the system keeps running: started, it is restarted after being killed (sticky).
 */
public abstract class PriorityService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky: once killed, the system recreates the service and calls this again, possibly
        // with a null intent.
        return START_STICKY;
    }
}
