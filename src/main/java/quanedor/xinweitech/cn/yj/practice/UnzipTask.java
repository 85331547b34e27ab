/*
 * Unpacks a downloaded file off the main thread with NoteUtil.afterDownload and reports the
 * outcome through a DownloadProcessEvent. If the unpacking failed, it then shows a toast on the
 * main thread.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.os.AsyncTask;

import de.greenrobot.event.EventBus;

import java.io.File;

import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.event.DownloadProcessEvent;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;

/**
 * Takes four string params: path, position, scene and qcsId. The last three go through
 * parseInt, so a non-numeric value throws NumberFormatException.
 */
public class UnzipTask extends AsyncTask<String, Void, Boolean> {
    @Override
    protected Boolean doInBackground(String... strings) {
        boolean isSucc = false;
        String path = strings[0];
        int position = Integer.parseInt(strings[1]);
        int scene = Integer.parseInt(strings[2]);
        int qcsId = Integer.parseInt(strings[3]);
        isSucc = NoteUtil.afterDownload(new File(path), true);
        // Both branches post the same event with the same values except the success flag, so
        // subscribers learn the result either way.
        if (isSucc) {
            EventBus.getDefault().post(new DownloadProcessEvent(0, path, 90, position, scene, true, qcsId));
        } else {
            EventBus.getDefault().post(new DownloadProcessEvent(0, path, 90, position, scene, false, qcsId));
        }
        return isSucc;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(Boolean isSucc) {
        super.onPostExecute(isSucc);
        // onPostExecute runs on the main thread, so the toast is shown here, and only on failure.
        if (!isSucc) {
            BaseApplication.showToast("解压失败");
        }
    }

}
