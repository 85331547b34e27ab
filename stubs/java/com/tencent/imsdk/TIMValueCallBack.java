// Stand-in for the Tencent IM SDK's result callback; not the real SDK.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T result);
}
