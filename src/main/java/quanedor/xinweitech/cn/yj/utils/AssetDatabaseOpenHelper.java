package quanedor.xinweitech.cn.yj.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a ready-made SQLite file shipped in the assets (e.g. "music.db"). The first time, the file
 * is copied to the app's database folder; later opens use that copy.
 */
public class AssetDatabaseOpenHelper extends SQLiteOpenHelper {

    public AssetDatabaseOpenHelper(Context context, String databaseName) {
        super(context, databaseName, null, 1);
        copyFromAssets(context, databaseName);
    }

    private static void copyFromAssets(Context context, String databaseName) {
        File db = context.getDatabasePath(databaseName);
        if (db.exists()) {
            return;
        }
        db.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(databaseName); OutputStream out = new FileOutputStream(db)) {
            IOUtils.copy(in, out);
        } catch (IOException e) {
            LogUtil.e("copy of asset database " + databaseName + " failed", e);
            db.delete();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables and rows come with the asset file; nothing is created here.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
