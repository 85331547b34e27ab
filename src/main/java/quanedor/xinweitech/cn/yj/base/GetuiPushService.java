package quanedor.xinweitech.cn.yj.base;

import com.igexin.sdk.PushService;

/**
 * The push service that BaseApplication.initGetui hands to PushManager.initialize. The push SDK
 * does all the work; the app only names its own subclass in the manifest.
 */
public class GetuiPushService extends PushService {
}
