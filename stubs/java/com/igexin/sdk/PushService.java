// Stand-in for the Getui push SDK's background service (com.igexin.sdk.PushService); not the real
// SDK. The real one holds the connection to the push server; there is none here, so it offers no
// binding.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
