// Stand-in for afinal's request callback (net.tsz.afinal.http.AjaxCallBack); not the library. All
// calls come on the main thread: onStart, onLoading as bytes arrive, then onSuccess or onFailure.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    public void onStart() {
    }

    /** count is the full size (-1 if the server does not say), current the bytes received so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
