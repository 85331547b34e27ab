// Stand-in for the Getui push SDK entry point (com.igexin.sdk.PushManager); not the real SDK.
// Initialising works (the app's push service is started and its intent service remembered), but
// there is no push server to reach: no client id and no message is ever delivered, and tags
// cannot be set.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {
    /** setTag result: the push service has no connection, so nothing was set. */
    public static final int TAG_NOT_CONNECTED = -1;

    private static final PushManager instance = new PushManager();
    private Class<?> intentService;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<?> pushService) {
        context.startService(new Intent(context, pushService));
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
    }

    public int setTag(Context context, Tag[] tags, String sn) {
        return TAG_NOT_CONNECTED;
    }
}
