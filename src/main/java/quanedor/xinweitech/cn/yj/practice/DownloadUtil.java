/*
 * Downloads files with FileDownloader in two ways. fileDownLoad posts progress through EventBus,
 * capped at 89 percent. On completion it hands the zip path and its identifiers to UnzipTask as
 * strings; on error it posts a failure event. downloadFile only tells a DownloadCallback whether
 * the transfer succeeded. Both methods call setup before each task and force a fresh download over
 * any file already at the path.
 */
package quanedor.xinweitech.cn.yj.practice;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import de.greenrobot.event.EventBus;

import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.event.DownloadProcessEvent;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

public class DownloadUtil {

    /**
     * 文件下载并解压
     */
    public void fileDownLoad(String fileUrl, final String zipPath, final int position, final int sceneType,
                             final int qcsId) {
        FileDownloader.setup(BaseApplication.mContext);
        FileDownloader.getImpl().create(fileUrl)
                .setPath(zipPath)
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Percent done from the byte counts: 450 of 1000 bytes gives 45.
                        int result = (int) (((float) soFarBytes / totalBytes) * 100);
                        // Capped, so 950 of 1000 bytes (95) is posted as 89; progress events never
                        // reach 100.
                        result = result > 89 ? 89 : result;
                        LogUtil.d("---fileDownLoad sing ::" + result + "," + soFarBytes + "***" + totalBytes);
                        // Each event carries the zip path, position, scene type and qcsId, so
                        // listeners can tell which download it belongs to. true marks it as not
                        // failed.
                        EventBus.getDefault().post(new DownloadProcessEvent(0,zipPath,result,position,sceneType,
                                true,qcsId));
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        //下载成功后执行unzip操作
                        new UnzipTask().execute(zipPath, String.valueOf(position), String.valueOf(sceneType)
                                ,String.valueOf(qcsId));
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Posted with progress 0 and false, and it names the failed download by
                        // the same values as the progress events.
                        EventBus.getDefault().post(new DownloadProcessEvent(0,zipPath,0,position,sceneType,
                                false,qcsId));
                    }

                    @Override
                    protected void warn(BaseDownloadTask baseDownloadTask) {

                    }
                })
                .start();
    }


    public void downloadFile(final String fileUrl,final String path,final DownloadCallback callback){
        FileDownloader.setup(BaseApplication.mContext);
        FileDownloader.getImpl().create(fileUrl)
                .addHeader("Accept-Encoding", "identity")
                .setPath(path)
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // With a null callback, the outcome is not reported to anyone.
                        if(callback!=null)callback.onSuccess();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        if(callback !=null) callback.onFailed(e);
                    }

                    @Override
                    protected void warn(BaseDownloadTask baseDownloadTask) {

                    }
                })
                .start();
    }
}
