package quanedor.xinweitech.cn.yj;

import android.app.Application;

import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.tinker.util.SampleApplicationContext;

/**
 * The app's Application (named in the manifest). It records itself in SampleApplicationContext
 * and then runs BaseApplication.init on the main thread, before any screen touches HttpManager.
 */
public class YjApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SampleApplicationContext.application = this;
        SampleApplicationContext.context = getApplicationContext();
        BaseApplication.getInstance().init(this);
    }
}
