/*
 * Reads rhythmXML rows with mType 2 and maps them to RhythmBean objects through one shared
 * instance. initializeInstance must set that instance up before getInstance is called; otherwise
 * getInstance throws IllegalStateException. mDatabase is assigned only in openDatabase, which
 * counts open requests and fetches a writable database on the first one; closeDatabase closes it
 * when the count drops back to zero. rhythmXMLNum opens and closes around its own query.
 * rhythmIds, xmlByRhythmId and soundFileByRhythmId use mDatabase as it stands, so a caller opens
 * it first and closes it afterwards.
 */
package quanedor.xinweitech.cn.yj.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import quanedor.xinweitech.cn.yj.model.RhythmBean;
import quanedor.xinweitech.cn.yj.utils.AssetDatabaseOpenHelper;

public class MelodyDao
{
    private static MelodyDao instance;
    /**
     * Static helper, stored only by the first initializeInstance call; later calls with another
     * helper leave it unchanged.
     */
    private static AssetDatabaseOpenHelper mDatabaseHelper;
    private SQLiteDatabase mDatabase;
    /**
     * Number of openDatabase calls not yet matched by closeDatabase.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    private MelodyDao()
    {
    }

    public static synchronized void initializeInstance(AssetDatabaseOpenHelper helper)
    {
        if (instance == null)
        {
            instance = new MelodyDao();
            mDatabaseHelper = helper;
        }
    }

    public static synchronized MelodyDao getInstance()
    {
        if (instance == null)
        {
            throw new IllegalStateException(MelodyDao.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }

        return instance;
    }

    /**
     * Returns a bean holding only the id of each mType 2 row.
     */
    public List<RhythmBean> rhythmIds()
    {
        Cursor cursor = null;
        try
        {
            cursor = mDatabase.rawQuery("select id from rhythmXML where mType = 2", null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // The failure is printed and then rethrown, so the caller still receives it.
            throw e;
        }
        List<RhythmBean> data = new ArrayList<>();
        if (cursor.moveToFirst())
        {
            do
            {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                data.add(new RhythmBean(id));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    public List<RhythmBean> xmlByRhythmId(int beatId)
    {
        Cursor cursor = null;
        try
        {
            // The int id is turned into text for the ? placeholder; with beatId 7 the bound value
            // is "7".
            cursor = mDatabase.rawQuery("select content from rhythmXML where id = ? and mType = 2", new String[]{beatId + ""});
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }

        List<RhythmBean> data = new ArrayList<>();

        if (cursor.moveToFirst())
        {
            do
            {
                String xml = cursor.getString(cursor.getColumnIndex("content"));

                data.add(new RhythmBean(xml));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return data;
    }

    /**
     * Returns full rows for one id, which arrives here as a string and is bound directly.
     */
    public List<RhythmBean> soundFileByRhythmId(String beatId)
    {

        Cursor cursor = null;
        try
        {
            cursor = mDatabase.rawQuery("select * from rhythmXML where id = ? and mType = 2", new String[]{beatId});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        List<RhythmBean> data = new ArrayList<>();

        if (cursor.moveToFirst())
        {
            do
            {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int quId = cursor.getInt(cursor.getColumnIndex("quId"));
                int mClsType = cursor.getInt(cursor.getColumnIndex("mClsType"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                // The lock column fills the isLock argument of the bean.
                int isLock = cursor.getInt(cursor.getColumnIndex("lock"));
                String soundFileName = cursor.getString(cursor.getColumnIndex("soundFileName"));


                data.add(new RhythmBean(id, quId, mClsType, content, isLock, soundFileName));

            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    /**
     * Despite the name, returns every mType 2 row in full. This is the only query here that opens
     * and closes the database itself.
     */
    public List<RhythmBean> rhythmXMLNum()
    {
        openDatabase();
        Cursor cursor = null;
        try
        {
            cursor = mDatabase.rawQuery("select * from rhythmXML where mType = 2", null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        List<RhythmBean> data = new ArrayList<>();

        if (cursor.moveToFirst())
        {
            do
            {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int quId = cursor.getInt(cursor.getColumnIndex("quId"));
                int mClsType = cursor.getInt(cursor.getColumnIndex("mClsType"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                int isLock = cursor.getInt(cursor.getColumnIndex("lock"));
                String soundFileName = cursor.getString(cursor.getColumnIndex("soundFileName"));
                data.add(new RhythmBean(id, quId, mClsType, content, isLock, soundFileName));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Only lowers the count; the database is closed only if no other open is still
        // outstanding.
        closeDatabase();

        return data;
    }

    /**
     * Moving the counter from 0 to 1 fetches a new writable handle, and further opens reuse it.
     * For example, open, open, close leaves the count at 1 and the database open; a second close
     * takes it to 0 and closes it.
     */
    public synchronized SQLiteDatabase openDatabase()
    {
        if (mOpenCounter.incrementAndGet() == 1)
        {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }


    public synchronized void closeDatabase()
    {
        if (mOpenCounter.decrementAndGet() == 0)
        {
            mDatabase.close();
        }
    }
}
