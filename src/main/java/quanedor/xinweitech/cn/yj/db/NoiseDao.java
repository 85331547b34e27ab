/*
 * Answers lookups on the noise table of the music.db database bundled as an asset, turning each
 * result row into a NoiseBean built from the same 19 columns read by name. A single shared
 * instance comes from getInstance. Every query method runs on the one mDatabase handle that is
 * opened when that instance is constructed. Some methods bind their arguments as SQL parameters,
 * while others splice caller text straight into the statement, so those callers must pass
 * well-formed SQL fragments. openDatabase and closeDatabase keep a reference count that can
 * replace or close that shared handle underneath the query methods.
 */
package quanedor.xinweitech.cn.yj.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.model.NoiseBean;
import quanedor.xinweitech.cn.yj.utils.AssetDatabaseOpenHelper;

/**
 * noise 表 的 对应查询方法
 *
 */

public class NoiseDao {
    /**
     * Lazily created singleton; it is assigned only inside initializeInstance, under the class
     * lock.
     */
    private static NoiseDao instance = null;
    /**
     * Built when the class is first loaded, so it receives whatever BaseApplication.mContext holds
     * at that moment; initializeInstance can replace it, but only while no instance exists yet.
     */
    private static AssetDatabaseOpenHelper mDatabaseHelper = new AssetDatabaseOpenHelper(BaseApplication.mContext, "music.db");
    /**
     * Counts openDatabase calls not yet matched by closeDatabase; the query methods never read or
     * change it.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    /**
     * Initialised during construction from whichever helper sits in the static field at that
     * moment. Every query method reads through this field, and openDatabase or closeDatabase can
     * later swap it or close it.
     */
    private SQLiteDatabase mDatabase = mDatabaseHelper.getReadableDatabase();

    /**
     * Private so that instances come only from initializeInstance.
     */
    private NoiseDao() {
    }

    /**
     * Creates the singleton at most once; once an instance exists, later calls do nothing, and
     * their helper argument is ignored too.
     */
    public static synchronized void initializeInstance(AssetDatabaseOpenHelper helper) {
        if (instance == null) {
            // The instance is constructed before the helper is stored, so its mDatabase comes from
            // the helper held before this call; the argument only affects later openDatabase
            // calls.
            instance = new NoiseDao();
            mDatabaseHelper = helper;
        }
    }

    /**
     * Passes the current static helper back in, so the first call builds the instance from the
     * class-load helper unless initializeInstance ran earlier. The nested call is allowed because
     * both methods lock the same class monitor.
     */
    public static synchronized NoiseDao getInstance() {
        if (instance == null) {
            initializeInstance(mDatabaseHelper);
        }
        return instance;
    }


    public void simpleAdapter(Context context) {
    }

    /**
     * Returns every row whose stnd_fg is Y, lowest midi_nr first, or an empty list when none
     * match.
     */
    public List<NoiseBean> selectStndFGNoise() {
        Cursor cursor = null;
        try {
            cursor = mDatabase.rawQuery("select * from noise where noise.stnd_fg=\"Y\" ORDER BY noise.midi_nr ASC", null);
        } catch (Exception exception) {
            // A failing query is printed and rethrown unchecked, so past this try block cursor is
            // non-null.
            exception.printStackTrace();
            throw new RuntimeException(exception);
        }
        List<NoiseBean> data = new ArrayList<>();
        // moveToFirst returns false on an empty result, which skips the do-while entirely;
        // otherwise the body reads the current row before advancing, so the first row is not
        // skipped.
        if (cursor.moveToFirst()) {
            do {
                // Column positions are looked up by name on every row rather than once before the
                // loop; the result must contain all 19 columns, which select * provides.
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int note_id = cursor.getInt(cursor.getColumnIndex("note_id"));
                int noteRow = cursor.getInt(cursor.getColumnIndex("note_row"));
                String mark_id = cursor.getString(cursor.getColumnIndex("mark_id"));
                int rngId = cursor.getInt(cursor.getColumnIndex("rng_id"));
                int octave = cursor.getInt(cursor.getColumnIndex("octave"));
                String rngNm = cursor.getString(cursor.getColumnIndex("rng_nm"));
                String noteName = cursor.getString(cursor.getColumnIndex("note_name"));
                String symbol = cursor.getString(cursor.getColumnIndex("symbol"));
                int midiNr = cursor.getInt(cursor.getColumnIndex("midi_nr"));
                double fqncyNr = cursor.getDouble(cursor.getColumnIndex("fqncy_nr"));
                String stave_id = cursor.getString(cursor.getColumnIndex("stave_id"));
                int snglTnId = cursor.getInt(cursor.getColumnIndex("sngl_tn_id"));
                String stndFg = cursor.getString(cursor.getColumnIndex("stnd_fg"));
                String dsplyFg = cursor.getString(cursor.getColumnIndex("dsply_fg"));
                String ntlAltFg = cursor.getString(cursor.getColumnIndex("ntl_alt_fg"));
                String audNm = cursor.getString(cursor.getColumnIndex("aud_nm"));
                String sghtsngRngFg = cursor.getString(cursor.getColumnIndex("sghtsng_rng_fg"));
                String businessMeaning = cursor.getString(cursor.getColumnIndex("business_meaning"));
                // Arguments are positional and follow the NoiseBean constructor's order; each copy
                // of this mapping in the class passes them in this same order, so a column change
                // has to be repeated in every copy.
                NoiseBean noiseBean = new NoiseBean(id, note_id, noteRow, mark_id, rngId, octave, rngNm, noteName, symbol, midiNr,
                        fqncyNr, stave_id, snglTnId, stndFg, dsplyFg, ntlAltFg, audNm, sghtsngRngFg, businessMeaning);
                data.add(noiseBean);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            // Closed only after all rows are copied into beans, so the returned list does not
            // depend on the cursor.
            cursor.close();
        }
        return data;
    }


    /**
     * @param condition 条件
     */
    public List<NoiseBean> selectQuestionData(String condition) {
        // condition is inserted verbatim after the two fixed filters and before ORDER BY, so it
        // must be empty or start with a connective. Example: " and octave = 4" gives ... dsply_fg
        // = 'Y'  and octave = 4 ORDER BY noise.midi_nr ASC. A condition carrying its own ORDER BY
        // would make the statement invalid.
        String sql = "select * from noise where sghtsng_rng_fg = 'Y' and dsply_fg = 'Y' " + condition + " ORDER BY noise.midi_nr ASC";
        // Unlike selectStndFGNoise, whatever rawQuery throws reaches the caller unchanged.
        Cursor cursor = mDatabase.rawQuery(sql, null);
        List<NoiseBean> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int note_id = cursor.getInt(cursor.getColumnIndex("note_id"));
                int noteRow = cursor.getInt(cursor.getColumnIndex("note_row"));
                String mark_id = cursor.getString(cursor.getColumnIndex("mark_id"));
                int rngId = cursor.getInt(cursor.getColumnIndex("rng_id"));
                int octave = cursor.getInt(cursor.getColumnIndex("octave"));
                String rngNm = cursor.getString(cursor.getColumnIndex("rng_nm"));
                String noteName = cursor.getString(cursor.getColumnIndex("note_name"));
                String symbol = cursor.getString(cursor.getColumnIndex("symbol"));
                int midiNr = cursor.getInt(cursor.getColumnIndex("midi_nr"));
                double fqncyNr = cursor.getDouble(cursor.getColumnIndex("fqncy_nr"));
                String stave_id = cursor.getString(cursor.getColumnIndex("stave_id"));
                int snglTnId = cursor.getInt(cursor.getColumnIndex("sngl_tn_id"));
                String stndFg = cursor.getString(cursor.getColumnIndex("stnd_fg"));
                String dsplyFg = cursor.getString(cursor.getColumnIndex("dsply_fg"));
                String ntlAltFg = cursor.getString(cursor.getColumnIndex("ntl_alt_fg"));
                String audNm = cursor.getString(cursor.getColumnIndex("aud_nm"));
                String sghtsngRngFg = cursor.getString(cursor.getColumnIndex("sghtsng_rng_fg"));
                String businessMeaning = cursor.getString(cursor.getColumnIndex("business_meaning"));
                data.add(new NoiseBean(id, note_id, noteRow, mark_id, rngId, octave, rngNm, noteName, symbol, midiNr,
                        fqncyNr, stave_id, snglTnId, stndFg, dsplyFg, ntlAltFg, audNm, sghtsngRngFg, businessMeaning));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    /**
     * 查询数据表中相应的数据行
     *
     * @param symbol 音阶
     * @param octave 八度
     * @return List<NoiseBean> 集合 NoiseBean
     */
    public List<NoiseBean> selectNoiseRow(String symbol, int octave) {
        // symbol goes to the ? placeholder while octave, an int, is concatenated as decimal
        // digits. Example: symbol C with octave 4 runs where symbol = ? and octave =4 with C
        // bound.
        String sql = "select * from noise where symbol = ? and octave =" + octave;
        // String.valueOf turns a null symbol into the four-letter text null, which is then
        // compared literally rather than as SQL NULL.
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(symbol)});
        List<NoiseBean> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int note_id = cursor.getInt(cursor.getColumnIndex("note_id"));
                int noteRow = cursor.getInt(cursor.getColumnIndex("note_row"));
                String mark_id = cursor.getString(cursor.getColumnIndex("mark_id"));
                int rngId = cursor.getInt(cursor.getColumnIndex("rng_id"));
                // octave1 and symbol1 avoid clashing with the parameters; they hold the row's own
                // values, which satisfied the filter.
                int octave1 = cursor.getInt(cursor.getColumnIndex("octave"));
                String rngNm = cursor.getString(cursor.getColumnIndex("rng_nm"));
                String noteName = cursor.getString(cursor.getColumnIndex("note_name"));
                String symbol1 = cursor.getString(cursor.getColumnIndex("symbol"));
                int midiNr = cursor.getInt(cursor.getColumnIndex("midi_nr"));
                double fqncyNr = cursor.getDouble(cursor.getColumnIndex("fqncy_nr"));
                String stave_id = cursor.getString(cursor.getColumnIndex("stave_id"));
                int snglTnId = cursor.getInt(cursor.getColumnIndex("sngl_tn_id"));
                String stndFg = cursor.getString(cursor.getColumnIndex("stnd_fg"));
                String dsplyFg = cursor.getString(cursor.getColumnIndex("dsply_fg"));
                String ntlAltFg = cursor.getString(cursor.getColumnIndex("ntl_alt_fg"));
                String audNm = cursor.getString(cursor.getColumnIndex("aud_nm"));
                String sghtsngRngFg = cursor.getString(cursor.getColumnIndex("sghtsng_rng_fg"));
                String businessMeaning = cursor.getString(cursor.getColumnIndex("business_meaning"));
                data.add(new NoiseBean(id, note_id, noteRow, mark_id, rngId, octave1, rngNm, noteName, symbol1, midiNr,
                        fqncyNr, stave_id, snglTnId, stndFg, dsplyFg, ntlAltFg, audNm, sghtsngRngFg, businessMeaning));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    /**
     * 按自定义条件查询数据表中的数据行
     *
     * @param condition 自定义条件
     * @return List<NoiseBean> 集合 NoiseBean
     */
    public List<NoiseBean> selectNoiseByCon(String condition) {
        // condition follows the table name directly, so it must carry its own WHERE and any ORDER
        // BY; an empty string returns the whole table in no guaranteed order.
        String sql = "select * from noise " + condition;
        Cursor cursor = mDatabase.rawQuery(sql, null);
        List<NoiseBean> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int note_id = cursor.getInt(cursor.getColumnIndex("note_id"));
                int noteRow = cursor.getInt(cursor.getColumnIndex("note_row"));
                String mark_id = cursor.getString(cursor.getColumnIndex("mark_id"));
                int rngId = cursor.getInt(cursor.getColumnIndex("rng_id"));
                int octave1 = cursor.getInt(cursor.getColumnIndex("octave"));
                String rngNm = cursor.getString(cursor.getColumnIndex("rng_nm"));
                String noteName = cursor.getString(cursor.getColumnIndex("note_name"));
                String symbol1 = cursor.getString(cursor.getColumnIndex("symbol"));
                int midiNr = cursor.getInt(cursor.getColumnIndex("midi_nr"));
                double fqncyNr = cursor.getDouble(cursor.getColumnIndex("fqncy_nr"));
                String stave_id = cursor.getString(cursor.getColumnIndex("stave_id"));
                int snglTnId = cursor.getInt(cursor.getColumnIndex("sngl_tn_id"));
                String stndFg = cursor.getString(cursor.getColumnIndex("stnd_fg"));
                String dsplyFg = cursor.getString(cursor.getColumnIndex("dsply_fg"));
                String ntlAltFg = cursor.getString(cursor.getColumnIndex("ntl_alt_fg"));
                String audNm = cursor.getString(cursor.getColumnIndex("aud_nm"));
                String sghtsngRngFg = cursor.getString(cursor.getColumnIndex("sghtsng_rng_fg"));
                String businessMeaning = cursor.getString(cursor.getColumnIndex("business_meaning"));
                data.add(new NoiseBean(id, note_id, noteRow, mark_id, rngId, octave1, rngNm, noteName, symbol1, midiNr,
                        fqncyNr, stave_id, snglTnId, stndFg, dsplyFg, ntlAltFg, audNm, sghtsngRngFg, businessMeaning));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    /**
     * Matches sngl_tn_id, not the id column; the long is concatenated into the SQL as digits.
     */
    public NoiseBean selectById(long id) {
        String sql = "select * from noise where sngl_tn_id = " + id;
        Cursor cursor = mDatabase.rawQuery(sql, null);
        List<NoiseBean> data = new ArrayList<>();
        NoiseBean noiseBean = null;
        // Each row overwrites noiseBean, so with several matches the last row read is returned,
        // and with none the result is null.
        if (cursor.moveToFirst()) {
            do {
                int id1 = cursor.getInt(cursor.getColumnIndex("id"));
                int note_id = cursor.getInt(cursor.getColumnIndex("note_id"));
                int noteRow = cursor.getInt(cursor.getColumnIndex("note_row"));
                String mark_id = cursor.getString(cursor.getColumnIndex("mark_id"));
                int rngId = cursor.getInt(cursor.getColumnIndex("rng_id"));
                int octave1 = cursor.getInt(cursor.getColumnIndex("octave"));
                String rngNm = cursor.getString(cursor.getColumnIndex("rng_nm"));
                String noteName = cursor.getString(cursor.getColumnIndex("note_name"));
                String symbol1 = cursor.getString(cursor.getColumnIndex("symbol"));
                int midiNr = cursor.getInt(cursor.getColumnIndex("midi_nr"));
                double fqncyNr = cursor.getDouble(cursor.getColumnIndex("fqncy_nr"));
                String stave_id = cursor.getString(cursor.getColumnIndex("stave_id"));
                int snglTnId = cursor.getInt(cursor.getColumnIndex("sngl_tn_id"));
                String stndFg = cursor.getString(cursor.getColumnIndex("stnd_fg"));
                String dsplyFg = cursor.getString(cursor.getColumnIndex("dsply_fg"));
                String ntlAltFg = cursor.getString(cursor.getColumnIndex("ntl_alt_fg"));
                String audNm = cursor.getString(cursor.getColumnIndex("aud_nm"));
                String sghtsngRngFg = cursor.getString(cursor.getColumnIndex("sghtsng_rng_fg"));
                String businessMeaning = cursor.getString(cursor.getColumnIndex("business_meaning"));
                noiseBean = new NoiseBean(id1, note_id, noteRow, mark_id, rngId, octave1, rngNm, noteName, symbol1, midiNr,
                        fqncyNr, stave_id, snglTnId, stndFg, dsplyFg, ntlAltFg, audNm, sghtsngRngFg, businessMeaning);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return noiseBean;
    }

    public List<NoiseBean> selectFGNoiseBySoundHz(int soundHz) {
        // The same frequency fills both placeholders, one in the outer comparison and one in the
        // subquery; SQLite converts the bound text to a number for the subtraction.
        String[] selectionArgs = {soundHz + "", soundHz + ""};
        // The subquery takes the smallest distance over the whole table, not only Y rows, and the
        // outer query keeps Y rows at exactly that distance. Example: rows at 415.3, 440.0 and
        // 466.16 with soundHz 450 give distances 34.7, 10 and 16.16, so the 440.0 row is returned
        // if its stnd_fg is Y, and the list is empty if not. Ties at the minimum return every tied
        // Y row.
        Cursor cursor = mDatabase.rawQuery("select * from noise where abs(fqncy_nr-?)=(select min(abs(fqncy_nr-?)) from noise) and noise.stnd_fg='Y'", selectionArgs);
        List<NoiseBean> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int id1 = cursor.getInt(cursor.getColumnIndex("id"));
                int note_id = cursor.getInt(cursor.getColumnIndex("note_id"));
                int noteRow = cursor.getInt(cursor.getColumnIndex("note_row"));
                String mark_id = cursor.getString(cursor.getColumnIndex("mark_id"));
                int rngId = cursor.getInt(cursor.getColumnIndex("rng_id"));
                int octave1 = cursor.getInt(cursor.getColumnIndex("octave"));
                String rngNm = cursor.getString(cursor.getColumnIndex("rng_nm"));
                String noteName = cursor.getString(cursor.getColumnIndex("note_name"));
                String symbol1 = cursor.getString(cursor.getColumnIndex("symbol"));
                int midiNr = cursor.getInt(cursor.getColumnIndex("midi_nr"));
                double fqncyNr = cursor.getDouble(cursor.getColumnIndex("fqncy_nr"));
                String stave_id = cursor.getString(cursor.getColumnIndex("stave_id"));
                int snglTnId = cursor.getInt(cursor.getColumnIndex("sngl_tn_id"));
                String stndFg = cursor.getString(cursor.getColumnIndex("stnd_fg"));
                String dsplyFg = cursor.getString(cursor.getColumnIndex("dsply_fg"));
                String ntlAltFg = cursor.getString(cursor.getColumnIndex("ntl_alt_fg"));
                String audNm = cursor.getString(cursor.getColumnIndex("aud_nm"));
                String sghtsngRngFg = cursor.getString(cursor.getColumnIndex("sghtsng_rng_fg"));
                String businessMeaning = cursor.getString(cursor.getColumnIndex("business_meaning"));
                data.add(new NoiseBean(id1, note_id, noteRow, mark_id, rngId, octave1, rngNm, noteName, symbol1, midiNr,
                        fqncyNr, stave_id, snglTnId, stndFg, dsplyFg, ntlAltFg, audNm, sghtsngRngFg, businessMeaning));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    /**
     * 查找比频率对应音高一个八度(midi_nr + 12)且 mark_id 相同的键音
     *
     * @param soundHz 频率
     * @return List<NoiseBean> List<NoiseBean>
     */
    public List<NoiseBean> selectMenFGNoiseBySoundHz(String soundHz) {
        // All four placeholders receive the same frequency text, filled in the order the ? marks
        // appear in the statement below.
        String[] selectionArgs = {soundHz, soundHz, soundHz, soundHz};
        // Both scalar subqueries find the Y row nearest soundHz, one yielding its midi_nr and the
        // other its mark_id; the outer query keeps Y rows 12 midi numbers higher with that
        // mark_id. Example: a nearest row with midi_nr 57 selects Y rows with midi_nr 69. If the
        // row nearest overall is not Y, the subqueries yield NULL and nothing matches; on ties
        // SQLite uses the first row each scalar subquery produces.
        String str = "select * from noise where " +
                "noise.midi_nr = (select noise.midi_nr from noise where abs(fqncy_nr-?)" +
                "=(select min(abs(fqncy_nr-?)) from noise) and noise.stnd_fg='Y') + 12 " +
                "and noise.mark_id = (select noise.mark_id from noise where abs(fqncy_nr-?)" +
                "=(select min(abs(fqncy_nr-?)) from noise) and noise.stnd_fg='Y') and noise.stnd_fg='Y'";
        Cursor cursor = mDatabase.rawQuery(str, selectionArgs);
        List<NoiseBean> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int note_id = cursor.getInt(cursor.getColumnIndex("note_id"));
                int noteRow = cursor.getInt(cursor.getColumnIndex("note_row"));
                String mark_id = cursor.getString(cursor.getColumnIndex("mark_id"));
                int rngId = cursor.getInt(cursor.getColumnIndex("rng_id"));
                int octave = cursor.getInt(cursor.getColumnIndex("octave"));
                String rngNm = cursor.getString(cursor.getColumnIndex("rng_nm"));
                String noteName = cursor.getString(cursor.getColumnIndex("note_name"));
                String symbol = cursor.getString(cursor.getColumnIndex("symbol"));
                int midiNr = cursor.getInt(cursor.getColumnIndex("midi_nr"));
                double fqncyNr = cursor.getDouble(cursor.getColumnIndex("fqncy_nr"));
                String stave_id = cursor.getString(cursor.getColumnIndex("stave_id"));
                int snglTnId = cursor.getInt(cursor.getColumnIndex("sngl_tn_id"));
                String stndFg = cursor.getString(cursor.getColumnIndex("stnd_fg"));
                String dsplyFg = cursor.getString(cursor.getColumnIndex("dsply_fg"));
                String ntlAltFg = cursor.getString(cursor.getColumnIndex("ntl_alt_fg"));
                String audNm = cursor.getString(cursor.getColumnIndex("aud_nm"));
                String sghtsngRngFg = cursor.getString(cursor.getColumnIndex("sghtsng_rng_fg"));
                String businessMeaning = cursor.getString(cursor.getColumnIndex("business_meaning"));
                data.add(new NoiseBean(id, note_id, noteRow, mark_id, rngId, octave, rngNm, noteName, symbol, midiNr,
                        fqncyNr, stave_id, snglTnId, stndFg, dsplyFg, ntlAltFg, audNm, sghtsngRngFg, businessMeaning));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    public List<NoiseBean> selectManFGNoiseById(String id) {
        String para1 = id;
        // id is bound and matched against the id column; the list holds one bean per matching row
        // and is empty when none match.
        Cursor cursor = mDatabase.rawQuery("select * from noise where noise.id = ?", new String[]{para1});
        List<NoiseBean> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int id1 = cursor.getInt(cursor.getColumnIndex("id"));
                int note_id = cursor.getInt(cursor.getColumnIndex("note_id"));
                int noteRow = cursor.getInt(cursor.getColumnIndex("note_row"));
                String mark_id = cursor.getString(cursor.getColumnIndex("mark_id"));
                int rngId = cursor.getInt(cursor.getColumnIndex("rng_id"));
                int octave = cursor.getInt(cursor.getColumnIndex("octave"));
                String rngNm = cursor.getString(cursor.getColumnIndex("rng_nm"));
                String noteName = cursor.getString(cursor.getColumnIndex("note_name"));
                String symbol = cursor.getString(cursor.getColumnIndex("symbol"));
                int midiNr = cursor.getInt(cursor.getColumnIndex("midi_nr"));
                double fqncyNr = cursor.getDouble(cursor.getColumnIndex("fqncy_nr"));
                String stave_id = cursor.getString(cursor.getColumnIndex("stave_id"));
                int snglTnId = cursor.getInt(cursor.getColumnIndex("sngl_tn_id"));
                String stndFg = cursor.getString(cursor.getColumnIndex("stnd_fg"));
                String dsplyFg = cursor.getString(cursor.getColumnIndex("dsply_fg"));
                String ntlAltFg = cursor.getString(cursor.getColumnIndex("ntl_alt_fg"));
                String audNm = cursor.getString(cursor.getColumnIndex("aud_nm"));
                String sghtsngRngFg = cursor.getString(cursor.getColumnIndex("sghtsng_rng_fg"));
                String businessMeaning = cursor.getString(cursor.getColumnIndex("business_meaning"));
                data.add(new NoiseBean(id1, note_id, noteRow, mark_id, rngId, octave, rngNm, noteName, symbol, midiNr,
                        fqncyNr, stave_id, snglTnId, stndFg, dsplyFg, ntlAltFg, audNm, sghtsngRngFg, businessMeaning));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    public List<NoiseBean> selectNoiseMidinrByStr(String str) {
        String para = str;
        // str lands between the table name and GROUP BY, so it must be empty or a WHERE clause
        // without ordering. Grouping keeps one row per midi_nr; when several rows share one,
        // SQLite fills the other columns from one row of the group without saying which, so the
        // bean's id or mark_id may come from any of them.
        Cursor cursor = mDatabase.rawQuery("select * from noise " + para + " GROUP BY noise.midi_nr ORDER BY noise.midi_nr ASC", null);
        List<NoiseBean> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int note_id = cursor.getInt(cursor.getColumnIndex("note_id"));
                int noteRow = cursor.getInt(cursor.getColumnIndex("note_row"));
                String mark_id = cursor.getString(cursor.getColumnIndex("mark_id"));
                int rngId = cursor.getInt(cursor.getColumnIndex("rng_id"));
                int octave = cursor.getInt(cursor.getColumnIndex("octave"));
                String rngNm = cursor.getString(cursor.getColumnIndex("rng_nm"));
                String noteName = cursor.getString(cursor.getColumnIndex("note_name"));
                String symbol = cursor.getString(cursor.getColumnIndex("symbol"));
                int midiNr = cursor.getInt(cursor.getColumnIndex("midi_nr"));
                double fqncyNr = cursor.getDouble(cursor.getColumnIndex("fqncy_nr"));
                String stave_id = cursor.getString(cursor.getColumnIndex("stave_id"));
                int snglTnId = cursor.getInt(cursor.getColumnIndex("sngl_tn_id"));
                String stndFg = cursor.getString(cursor.getColumnIndex("stnd_fg"));
                String dsplyFg = cursor.getString(cursor.getColumnIndex("dsply_fg"));
                String ntlAltFg = cursor.getString(cursor.getColumnIndex("ntl_alt_fg"));
                String audNm = cursor.getString(cursor.getColumnIndex("aud_nm"));
                String sghtsngRngFg = cursor.getString(cursor.getColumnIndex("sghtsng_rng_fg"));
                String businessMeaning = cursor.getString(cursor.getColumnIndex("business_meaning"));
                data.add(new NoiseBean(id, note_id, noteRow, mark_id, rngId, octave, rngNm, noteName, symbol, midiNr,
                        fqncyNr, stave_id, snglTnId, stndFg, dsplyFg, ntlAltFg, audNm, sghtsngRngFg, businessMeaning));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    public List<NoiseBean> selectSnglIdByStr(String str) {
        String para = str;
        // Same splice rule as selectNoiseMidinrByStr but without grouping, so rows sharing a
        // midi_nr each appear, still ordered by midi_nr.
        Cursor cursor = mDatabase.rawQuery("select * from noise " + para + " ORDER BY noise.midi_nr ASC", null);
        List<NoiseBean> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int note_id = cursor.getInt(cursor.getColumnIndex("note_id"));
                int noteRow = cursor.getInt(cursor.getColumnIndex("note_row"));
                String mark_id = cursor.getString(cursor.getColumnIndex("mark_id"));
                int rngId = cursor.getInt(cursor.getColumnIndex("rng_id"));
                int octave = cursor.getInt(cursor.getColumnIndex("octave"));
                String rngNm = cursor.getString(cursor.getColumnIndex("rng_nm"));
                String noteName = cursor.getString(cursor.getColumnIndex("note_name"));
                String symbol = cursor.getString(cursor.getColumnIndex("symbol"));
                int midiNr = cursor.getInt(cursor.getColumnIndex("midi_nr"));
                double fqncyNr = cursor.getDouble(cursor.getColumnIndex("fqncy_nr"));
                String stave_id = cursor.getString(cursor.getColumnIndex("stave_id"));
                int snglTnId = cursor.getInt(cursor.getColumnIndex("sngl_tn_id"));
                String stndFg = cursor.getString(cursor.getColumnIndex("stnd_fg"));
                String dsplyFg = cursor.getString(cursor.getColumnIndex("dsply_fg"));
                String ntlAltFg = cursor.getString(cursor.getColumnIndex("ntl_alt_fg"));
                String audNm = cursor.getString(cursor.getColumnIndex("aud_nm"));
                String sghtsngRngFg = cursor.getString(cursor.getColumnIndex("sghtsng_rng_fg"));
                String businessMeaning = cursor.getString(cursor.getColumnIndex("business_meaning"));
                data.add(new NoiseBean(id, note_id, noteRow, mark_id, rngId, octave, rngNm, noteName, symbol, midiNr,
                        fqncyNr, stave_id, snglTnId, stndFg, dsplyFg, ntlAltFg, audNm, sghtsngRngFg, businessMeaning));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    public void tableName() {
        Cursor cursor = mDatabase.rawQuery("select name from sqlite_master where type='table' order by name", null);
        while (cursor.moveToNext()) {
            //遍历出表名
            cursor.getString(0);
        }
        cursor.close();
    }

    /**
     * 所有频率值
     *
     * @return List<NoiseBean> 集合 NoiseBean
     */
    public List<NoiseBean> selectAllSoundHz() {
        // Restricted to Y rows and ordered by fqncy_nr rather than midi_nr, so the list runs from
        // lowest to highest frequency.
        String str = "select * from noise where stnd_fg = 'Y' " +
                "order by fqncy_nr asc";
        Cursor cursor = mDatabase.rawQuery(str, null);
        List<NoiseBean> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int note_id = cursor.getInt(cursor.getColumnIndex("note_id"));
                int noteRow = cursor.getInt(cursor.getColumnIndex("note_row"));
                String mark_id = cursor.getString(cursor.getColumnIndex("mark_id"));
                int rngId = cursor.getInt(cursor.getColumnIndex("rng_id"));
                int octave = cursor.getInt(cursor.getColumnIndex("octave"));
                String rngNm = cursor.getString(cursor.getColumnIndex("rng_nm"));
                String noteName = cursor.getString(cursor.getColumnIndex("note_name"));
                String symbol = cursor.getString(cursor.getColumnIndex("symbol"));
                int midiNr = cursor.getInt(cursor.getColumnIndex("midi_nr"));
                double fqncyNr = cursor.getDouble(cursor.getColumnIndex("fqncy_nr"));
                String stave_id = cursor.getString(cursor.getColumnIndex("stave_id"));
                int snglTnId = cursor.getInt(cursor.getColumnIndex("sngl_tn_id"));
                String stndFg = cursor.getString(cursor.getColumnIndex("stnd_fg"));
                String dsplyFg = cursor.getString(cursor.getColumnIndex("dsply_fg"));
                String ntlAltFg = cursor.getString(cursor.getColumnIndex("ntl_alt_fg"));
                String audNm = cursor.getString(cursor.getColumnIndex("aud_nm"));
                String sghtsngRngFg = cursor.getString(cursor.getColumnIndex("sghtsng_rng_fg"));
                String businessMeaning = cursor.getString(cursor.getColumnIndex("business_meaning"));
                NoiseBean noiseBean = new NoiseBean(id, note_id, noteRow, mark_id, rngId, octave,
                        rngNm, noteName, symbol, midiNr, fqncyNr, stave_id, snglTnId, stndFg, dsplyFg,
                        ntlAltFg, audNm, sghtsngRngFg, businessMeaning);
                data.add(noiseBean);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    public List<NoiseBean> getKeyboardData() {
        // First pass: mark_id M rows in octaves 2 to 6, ordered only by octave, so the order
        // within one octave is whatever SQLite returns.
        String str = "select * from noise where mark_id = 'M' and octave in (2,3,4,5,6) ORDER BY octave ASC";
        Cursor cursor = mDatabase.rawQuery(str, null);
        List<NoiseBean> data = new ArrayList<>();
        // cursorToList closes the cursor it is given, so reusing the variable below leaves no open
        // cursor behind.
        data.addAll(cursorToList(cursor));
        // Second pass: mark_id H rows in the same octaves except symbols E and B. They are
        // appended after every M row, so the list holds M rows for all octaves followed by H rows,
        // not interleaved by octave.
        cursor = mDatabase.rawQuery("select * from noise where mark_id = 'H' and octave in (2,3,4,5,6) and symbol not in ('E','B') ORDER BY octave ASC", null);
        data.addAll(cursorToList(cursor));
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    public List<Double> getNoteListFre() {
        // Combines getKeyboardData's two filters in one query and keeps only frequencies. Because
        // M and H rows are ordered together by octave here, position i in this list need not match
        // position i in getKeyboardData's list.
        String str = "select * from noise where (mark_id = 'M' or (mark_id = 'H' and symbol not in ('E','B') )) and octave in (2,3,4,5,6) ORDER BY octave ASC";
        Cursor cursor = mDatabase.rawQuery(str, null);
        List<Double> data = new ArrayList<>();
        // freqToList leaves its cursor open, which is why this method closes it itself.
        data.addAll(freqToList(cursor));
        cursor.close();
        return data;
    }

    public NoiseBean getNoiseBeanBystr(String symbol, int octave, String markId) {
        // symbol and markId are bound while octave is concatenated as digits; the last matching
        // row is returned, or null when none match.
        String sql = "select * from noise where symbol =? and octave=" + octave + " and mark_id=?";
        // As in selectNoiseRow, a null symbol or markId becomes the literal text null.
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(symbol), String.valueOf(markId)});
        NoiseBean noiseBean = null;
        if (cursor.moveToFirst()) {
            do {
                int id1 = cursor.getInt(cursor.getColumnIndex("id"));
                int note_id = cursor.getInt(cursor.getColumnIndex("note_id"));
                int noteRow = cursor.getInt(cursor.getColumnIndex("note_row"));
                String mark_id = cursor.getString(cursor.getColumnIndex("mark_id"));
                int rngId = cursor.getInt(cursor.getColumnIndex("rng_id"));
                int octave1 = cursor.getInt(cursor.getColumnIndex("octave"));
                String rngNm = cursor.getString(cursor.getColumnIndex("rng_nm"));
                String noteName = cursor.getString(cursor.getColumnIndex("note_name"));
                String symbol1 = cursor.getString(cursor.getColumnIndex("symbol"));
                int midiNr = cursor.getInt(cursor.getColumnIndex("midi_nr"));
                double fqncyNr = cursor.getDouble(cursor.getColumnIndex("fqncy_nr"));
                String stave_id = cursor.getString(cursor.getColumnIndex("stave_id"));
                int snglTnId = cursor.getInt(cursor.getColumnIndex("sngl_tn_id"));
                String stndFg = cursor.getString(cursor.getColumnIndex("stnd_fg"));
                String dsplyFg = cursor.getString(cursor.getColumnIndex("dsply_fg"));
                String ntlAltFg = cursor.getString(cursor.getColumnIndex("ntl_alt_fg"));
                String audNm = cursor.getString(cursor.getColumnIndex("aud_nm"));
                String sghtsngRngFg = cursor.getString(cursor.getColumnIndex("sghtsng_rng_fg"));
                String businessMeaning = cursor.getString(cursor.getColumnIndex("business_meaning"));
                noiseBean = new NoiseBean(id1, note_id, noteRow, mark_id, rngId, octave1, rngNm, noteName, symbol1, midiNr,
                        fqncyNr, stave_id, snglTnId, stndFg, dsplyFg, ntlAltFg, audNm, sghtsngRngFg, businessMeaning);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return noiseBean;
    }

    /**
     * Collects fqncy_nr from every row, starting from the first whatever the cursor's position,
     * and leaves the cursor open for the caller to close.
     */
    public List<Double> freqToList(Cursor cursor) {
        List<Double> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                double fqncyNr = cursor.getDouble(cursor.getColumnIndex("fqncy_nr"));
                data.add(fqncyNr);
            } while (cursor.moveToNext());
        }
        return data;
    }

    /**
     * Maps every row, from the first, with the same column reads as the query methods, then closes
     * the cursor, so callers must not use it afterwards.
     */
    public List<NoiseBean> cursorToList(Cursor cursor) {
        List<NoiseBean> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int note_id = cursor.getInt(cursor.getColumnIndex("note_id"));
                int noteRow = cursor.getInt(cursor.getColumnIndex("note_row"));
                String mark_id = cursor.getString(cursor.getColumnIndex("mark_id"));
                int rngId = cursor.getInt(cursor.getColumnIndex("rng_id"));
                int octave = cursor.getInt(cursor.getColumnIndex("octave"));
                String rngNm = cursor.getString(cursor.getColumnIndex("rng_nm"));
                String noteName = cursor.getString(cursor.getColumnIndex("note_name"));
                String symbol = cursor.getString(cursor.getColumnIndex("symbol"));
                int midiNr = cursor.getInt(cursor.getColumnIndex("midi_nr"));
                double fqncyNr = cursor.getDouble(cursor.getColumnIndex("fqncy_nr"));
                String stave_id = cursor.getString(cursor.getColumnIndex("stave_id"));
                int snglTnId = cursor.getInt(cursor.getColumnIndex("sngl_tn_id"));
                String stndFg = cursor.getString(cursor.getColumnIndex("stnd_fg"));
                String dsplyFg = cursor.getString(cursor.getColumnIndex("dsply_fg"));
                String ntlAltFg = cursor.getString(cursor.getColumnIndex("ntl_alt_fg"));
                String audNm = cursor.getString(cursor.getColumnIndex("aud_nm"));
                String sghtsngRngFg = cursor.getString(cursor.getColumnIndex("sghtsng_rng_fg"));
                String businessMeaning = cursor.getString(cursor.getColumnIndex("business_meaning"));
                data.add(new NoiseBean(id, note_id, noteRow, mark_id, rngId, octave, rngNm, noteName, symbol, midiNr,
                        fqncyNr, stave_id, snglTnId, stndFg, dsplyFg, ntlAltFg, audNm, sghtsngRngFg, businessMeaning));

            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    /**
     * Only the call that raises the count from 0 to 1 replaces mDatabase with the helper's
     * writable database; nested calls just return the current handle.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        // Only the call that brings the count back to 0 closes mDatabase, and the field keeps the
        // closed handle until the next openDatabase. Unbalanced calls shift the count: a close
        // with no open makes it -1, so the next open reaches only 0 and opens nothing.
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            mDatabase.close();

        }
    }
}
