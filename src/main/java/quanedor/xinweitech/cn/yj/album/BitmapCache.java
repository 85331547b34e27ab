package quanedor.xinweitech.cn.yj.album;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import quanedor.xinweitech.cn.yj.utils.BitmapUtil;
import quanedor.xinweitech.cn.yj.utils.ThreadUtils;

/**
 * Loads small bitmaps of album pictures off the main thread and keeps them in memory (soft
 * references, so they go when memory runs short). displayBmp tags the view with the path it loads,
 * and hands the bitmap with that path back on the main thread; the callback shows it only while the
 * view's tag still holds that path, since list rows are recycled.
 */
public class BitmapCache {

    static final int THUMB_WIDTH = 200;
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);

    private final Map<String, SoftReference<Bitmap>> mCache = new HashMap<>();

    public interface ImageCallback {
        /** params[0] is the path that was loaded. */
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }

    /** Shows the thumbnail, or a scaled-down copy of the picture when there is no thumbnail file. */
    public void displayBmp(final ImageView imageView, final String thumbPath, final String sourcePath,
                           final ImageCallback callback) {
        final String path = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        imageView.setTag(path);
        Bitmap cached = get(path);
        if (cached != null) {
            callback.imageLoad(imageView, cached, path);
            return;
        }
        imageView.setImageBitmap(null);
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = TextUtils.isEmpty(thumbPath) ? null : BitmapUtil.getThumbImage(thumbPath, THUMB_WIDTH);
                if (bitmap == null && !TextUtils.isEmpty(sourcePath)) {
                    bitmap = BitmapUtil.getThumbImage(sourcePath, THUMB_WIDTH);
                }
                if (bitmap == null) {
                    return;
                }
                put(path, bitmap);
                final Bitmap loaded = bitmap;
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.imageLoad(imageView, loaded, path);
                    }
                });
            }
        });
    }

    private synchronized Bitmap get(String path) {
        SoftReference<Bitmap> ref = mCache.get(path);
        return ref == null ? null : ref.get();
    }

    private synchronized void put(String path, Bitmap bitmap) {
        mCache.put(path, new SoftReference<>(bitmap));
    }
}
