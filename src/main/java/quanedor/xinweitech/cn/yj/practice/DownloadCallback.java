/*
 * Reports the outcome of a downloadFile call: success, or failure with its cause.
 */
package quanedor.xinweitech.cn.yj.practice;

public interface DownloadCallback{
    void onSuccess();

    void onFailed(Throwable e);
}
