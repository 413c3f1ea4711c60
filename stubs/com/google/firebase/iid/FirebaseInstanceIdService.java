/*
 * Stand-in for Firebase's FirebaseInstanceIdService (not served): a Service that handles each
 * INSTANCE_ID_EVENT it is started with as a token refresh.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
