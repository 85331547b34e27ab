// Stand-in for the lidong PDF view (com.lidong.pdf.PDFView); not the library. It fetches the file
// (kept in the cache directory under the given name; a local path is used as it is), counts its
// pages from the PDF's page objects and reports the count. It renders no pages: it shows a
// placeholder page with the file name and page count, or the reason it could not open the file.
// The load listener is the only result channel, so a failure is reported as 0 pages.
package com.lidong.pdf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.lidong.pdf.listener.OnDrawListener;
import com.lidong.pdf.listener.OnLoadCompleteListener;
import com.lidong.pdf.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loading runs on a new background thread, and its result is handed to the main looper before any
 * field is updated or any listener is called. A remote file is downloaded under fileName in the
 * cache directory only when that file does not yet exist, so a later call with the same name
 * reuses it. The download goes to a ".part" file that is renamed only after every byte is written,
 * so a cached copy is never partial. Unlike the library, which draws the document's pages, onDraw
 * only paints a white rectangle with two lines of text.
 */
public class PDFView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnDrawListener drawListener;
    private String fileName;
    private String status;
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void fileFromLocalStorage(final OnPageChangeListener pageListener, final OnLoadCompleteListener loadListener,
                                     OnDrawListener drawListener, final String url, String fileName) {
        this.drawListener = drawListener;
        this.fileName = fileName;
        status = "…";
        pageCount = 0;
        invalidate();
        final boolean remote = url.startsWith("http://") || url.startsWith("https://");
        final File file = remote ? new File(getContext().getCacheDir(), fileName)
                : new File(url.startsWith("file://") ? url.substring(7) : url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int pages = 0;
                String result;
                try {
                    if (remote && !file.exists()) {
                        download(url, file);
                    }
                    pages = countPages(file);
                    result = pages + " pages";
                } catch (IOException e) {
                    result = "cannot open: " + e.getMessage();
                }
                final int count = pages;
                final String text = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        pageCount = count;
                        status = text;
                        invalidate();
                        loadListener.loadComplete(count);
                        if (count > 0) {
                            pageListener.onPageChanged(1, count);
                        }
                    }
                });
            }
        }).start();
    }

    private static void download(String url, File file) throws IOException {
        File part = new File(file.getPath() + ".part");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
        }
        if (!part.renameTo(file)) {
            throw new IOException("cannot save " + file);
        }
    }

    /** Counts the page objects, also inside compressed object streams. */
    static int countPages(File file) throws IOException {
        byte[] data = Files.readAllBytes(file.toPath());
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            throw new IOException("not a PDF file");
        }
        StringBuilder all = new StringBuilder(text);
        Matcher stream = Pattern.compile("(?<!end)stream\r?\n").matcher(text);
        while (stream.find()) {
            int end = text.indexOf("endstream", stream.end());
            int dict = text.lastIndexOf(" obj", stream.start());
            if (end < 0 || dict < 0 || !text.substring(dict, stream.start()).contains("/ObjStm")) {
                continue;
            }
            Inflater inflater = new Inflater();
            inflater.setInput(data, stream.end(), end - stream.end());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            try {
                for (int n; (n = inflater.inflate(buf)) > 0 || !(inflater.finished() || inflater.needsInput()); ) {
                    out.write(buf, 0, n);
                }
            } catch (DataFormatException e) {
                // Not a Flate stream: its objects cannot be read.
            } finally {
                inflater.end();
            }
            all.append(new String(out.toByteArray(), StandardCharsets.ISO_8859_1));
        }
        int pages = 0;
        Matcher page = Pattern.compile("/Type\\s*/Page(?![A-Za-z])").matcher(all);
        while (page.find()) {
            pages++;
        }
        if (pages == 0) {
            throw new IOException("no pages found");
        }
        return pages;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fileName == null) {
            return;
        }
        float margin = 16 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRect(margin, margin, getWidth() - margin, getHeight() - margin, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(margin);
        canvas.drawText(fileName, getWidth() / 2f, getHeight() / 2f, paint);
        canvas.drawText(status, getWidth() / 2f, getHeight() / 2f + paint.getFontSpacing(), paint);
        if (pageCount > 0 && drawListener != null) {
            drawListener.onLayerDrawn(canvas, getWidth() - 2 * margin, getHeight() - 2 * margin, 1);
        }
    }
}
