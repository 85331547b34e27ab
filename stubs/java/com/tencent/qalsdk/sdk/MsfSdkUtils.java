// Stand-in for the Tencent qalsdk process helper (com.tencent.qalsdk.sdk.MsfSdkUtils); not the real
// SDK. It tells whether this is the app's main process (named after the package).
package com.tencent.qalsdk.sdk;

import android.app.Application;
import android.content.Context;

public class MsfSdkUtils {
    public static boolean isMainProcess(Context context) {
        String name = Application.getProcessName();
        return name == null || name.equals(context.getPackageName());
    }
}
