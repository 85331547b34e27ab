// Stand-in for the Getui push SDK's receiving service (com.igexin.sdk.GTIntentService); not the
// real SDK. The app subclasses it to receive its client id and push messages; with no push server,
// neither callback is ever made by this stand-in.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {
    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
