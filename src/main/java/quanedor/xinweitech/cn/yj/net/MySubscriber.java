package quanedor.xinweitech.cn.yj.net;

import android.util.Log;

import rx.Subscriber;

/**
 * Subscriber of the ApiService calls: callers handle onNext; a failed call is logged unless the
 * caller overrides onError.
 */
public abstract class MySubscriber<T> extends Subscriber<T> {

    private static final String TAG = "MySubscriber";

    @Override
    public void onCompleted() {
        // a single response: all work happens in onNext
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "request failed", e);
    }
}
