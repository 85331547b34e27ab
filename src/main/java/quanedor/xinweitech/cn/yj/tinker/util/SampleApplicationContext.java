package quanedor.xinweitech.cn.yj.tinker.util;

import android.app.Application;
import android.content.Context;

/**
 * Holds the running Application and its context. YjApplication fills both in onCreate, before
 * BaseApplication.init reads them.
 */
public class SampleApplicationContext {
    public static Application application = null;
    public static Context context = null;
}
