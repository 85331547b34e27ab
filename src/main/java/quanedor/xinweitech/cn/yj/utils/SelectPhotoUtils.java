package quanedor.xinweitech.cn.yj.utils;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The avatar picked or taken on the profile screen.
 */
public class SelectPhotoUtils {

    /** The picture cut to a circle as wide as its shorter side. uri is where it came from. */
    public static Bitmap toRoundBitmap(Bitmap bitmap, Uri uri) {
        return CommonUtil.getCircleBitmap(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2);
    }

    /** Saves dir/name.png and returns its path, or null when that fails. */
    public static String savePhoto(Bitmap bitmap, String dir, String name) {
        new File(dir).mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.e("savePhoto failed", e);
            return null;
        }
    }
}
