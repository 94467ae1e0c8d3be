// Stand-in for Getui push's PushService (com.igexin.sdk, not served by any registry): the service that
// holds the connection to the push server. No push server is reached from this build, so a started
// service stops again at once.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
