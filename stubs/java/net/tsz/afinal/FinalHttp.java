// Stand-in for afinal's HTTP client (net.tsz.afinal.FinalHttp); not the library. Downloads go
// through OkHttp. With resume, a partly written target is continued with a Range request.
// errorNo is the HTTP status, or 0 when no response came.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads run on OkHttp's threads, with progress, success and failure posted to the main looper.
 * afinal's download returns an HttpHandler that can stop the transfer, but download here returns
 * nothing, so a started download cannot be cancelled.
 */
public class FinalHttp {
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public void download(String url, final String target, final boolean isResume, final AjaxCallBack<File> callBack) {
        final File file = new File(target);
        final long have = isResume && file.exists() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (have > 0) {
            request.header("Range", "bytes=" + have + "-");
        }
        callBack.onStart();
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, e, 0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        fail(callBack, new IOException("HTTP " + r.code()), r.code());
                        return;
                    }
                    boolean append = r.code() == 206;
                    long done = append ? have : 0;
                    long length = r.body().contentLength();
                    final long total = length < 0 ? -1 : length + done;
                    long lastReport = 0;
                    File parent = file.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            if (SystemClock.uptimeMillis() - lastReport >= 200) {
                                lastReport = SystemClock.uptimeMillis();
                                final long current = done;
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onLoading(total, current);
                                    }
                                });
                            }
                        }
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(file);
                        }
                    });
                } catch (IOException e) {
                    fail(callBack, e, 0);
                }
            }
        });
    }

    private void fail(final AjaxCallBack<File> callBack, final Throwable t, final int code) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, code, t.getMessage());
            }
        });
    }
}
