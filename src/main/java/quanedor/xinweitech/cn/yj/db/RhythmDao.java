/*
 * Reads rhythmXML rows with mType 1 as RhythmBean objects, and counts them, through one shared
 * instance. initializeInstance must create that instance before getInstance is called; otherwise
 * getInstance throws IllegalStateException. openDatabase and closeDatabase keep a count of opens,
 * fetching a writable handle into mDatabase on the first and closing it when the count returns to
 * zero. Every query reads mDatabase directly without opening it, so callers pair openDatabase
 * before the queries with closeDatabase after them.
 */
package quanedor.xinweitech.cn.yj.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import quanedor.xinweitech.cn.yj.model.CuontNum;
import quanedor.xinweitech.cn.yj.model.RhythmBean;
import quanedor.xinweitech.cn.yj.utils.AssetDatabaseOpenHelper;

public class RhythmDao
{
    /**
     * The field is public as well as returned by getInstance, so other code can read it without
     * the initialization check.
     */
    public static RhythmDao instance;                      //单例对象
    private static AssetDatabaseOpenHelper mDatabaseHelper;
    private SQLiteDatabase mDatabase;
    private AtomicInteger mOpenCounter = new AtomicInteger();

    private RhythmDao()
    {
    }

    public static synchronized void initializeInstance(AssetDatabaseOpenHelper helper)
    {
        if (instance == null)
        {
            instance = new RhythmDao();
            mDatabaseHelper = helper;
        }
    }

    public static synchronized RhythmDao getInstance()
    {
        if (instance == null)
        {
            throw new IllegalStateException(RhythmDao.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }

        return instance;
    }

    /**
     * Only the call that moves the counter from 0 to 1 asks the helper for a database; every other
     * call returns the handle already held.
     */
    public synchronized SQLiteDatabase openDatabase()
    {
        if (mOpenCounter.incrementAndGet() == 1)
        {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }


    /**
     * Closes only when the counter reaches exactly 0, so a close without a matching open drives
     * the counter negative and closes nothing.
     */
    public synchronized void closeDatabase()
    {
        if (mOpenCounter.decrementAndGet() == 0)
        {
            mDatabase.close();

        }
    }

    public List<RhythmBean> rhythmId()
    {
        Cursor cursor = null;
        try
        {
            cursor = mDatabase.rawQuery("select id from rhythmXML where mType = 1", null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // The failure is wrapped in a RuntimeException, so it reaches the caller as an
            // unchecked exception.
            throw new RuntimeException(e);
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

    public List<RhythmBean> xmlByBeatId(int beatId)
    {

        Cursor cursor = null;
        try
        {
            // This rawQuery overload takes a cancellation signal as its third argument; null means
            // the query cannot be cancelled.
            cursor = mDatabase.rawQuery("select content from rhythmXML where id =? and mType = 1", new String[]{beatId + ""}, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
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
     * count(*) yields exactly one row, so the list holds a single CuontNum with row 0 and the
     * number of mType 1 rows.
     */
    public List<CuontNum> beatXMLNum()
    {
        Cursor cursor = null;
        try
        {
            cursor = mDatabase.rawQuery("select count(*) from rhythmXML where mType = 1", null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        List<CuontNum> data = new ArrayList<>();

        if (cursor.moveToFirst())
        {
            do
            {
                // Position of the current row, which is 0 for the single count row.
                int row = cursor.getPosition();
                // count(*) has no alias, so it is read by column index 0.
                int count = cursor.getInt(0);
                data.add(new CuontNum(row, count));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    /**
     * Returns full rows for one id; the int is bound as text, as in xmlByBeatId.
     */
    public List<RhythmBean> soundFileByBeatId(int beatId)
    {

        Cursor cursor = null;
        try
        {
            cursor = mDatabase.rawQuery("select * from rhythmXML where id = ? and mType = 1", new String[]{beatId + ""});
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
        return data;
    }

}
