/*
 * Bitmap helpers. grey draws the source through a zero-saturation colour matrix into a new ARGB
 * bitmap. getThumbImage decodes a file in two passes: first only its bounds, to pick a
 * power-of-two sample size, then the pixels. If the result is still wider than width, it is scaled
 * down to that width.
 */
package quanedor.xinweitech.cn.yj.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class BitmapUtil {

    /** A grey-scale copy (for locked items). */
    public static Bitmap grey(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(output).drawBitmap(source, 0, 0, paint);
        return output;
    }

    /** The picture file decoded no wider than width (aspect kept); null when it can't be read. */
    public static Bitmap getThumbImage(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the halved width still reaches width: a 1000 px picture for
        // width 200 stops at 4 and decodes 250 px, which the exact scale then brings to 200. An
        // unreadable file leaves the sample at 1 and the second decode returns null.
        while (options.outWidth / (sample * 2) >= width) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || bitmap.getWidth() <= width) {
            return bitmap;
        }
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
