/*
 * Reads seven-chord rows, and the tone rows behind them, from music.db and turns each row into a
 * SevenChordBean or a NoiseBean. The constructor opens one readable handle through
 * AssetDatabaseOpenHelper. Each of the three query methods runs raw SQL on that shared handle,
 * walks the cursor row by row and copies each column by name into a bean constructor. Each query
 * method closes db before it returns, so a SevenChordDao instance serves a single query and the
 * next query needs a new instance.
 */
package quanedor.xinweitech.cn.yj.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.model.NoiseBean;
import quanedor.xinweitech.cn.yj.model.SevenChordBean;
import quanedor.xinweitech.cn.yj.utils.AssetDatabaseOpenHelper;

public class SevenChordDao {

    /**
     * Opened once in the constructor and shared by every query method; each query method and
     * closeDao close it, and it is never reassigned afterwards.
     */
    private SQLiteDatabase db;
    private AssetDatabaseOpenHelper helper;

    public SevenChordDao(Context context) {
        helper = new AssetDatabaseOpenHelper(context, "music.db");
        db = helper.getReadableDatabase();
    }

    /**
     * 七和弦
     */
    public List<SevenChordBean> selectQuestionData(String str) {
        // str is pasted verbatim after the two flag tests (the literal already ends in a space),
        // so it must be a SQL fragment that can follow a WHERE clause. For example, "and RNG_ID =
        // 3" gives "... DSPLY_FG = 'Y' and RNG_ID = 3". An empty string keeps only the flag
        // filter, and a null str is appended as the text null. Rows pass only when both flags are
        // exactly 'Y'.
        String sql = "select * from sevenChord where SGHTSNG_RNG_FG = 'Y' and DSPLY_FG = 'Y' "+str;
        Cursor cursor = db.rawQuery(sql, null);
        //存储data的数据类型
        List<SevenChordBean> datas = new ArrayList<SevenChordBean>();

        // moveToFirst is false for an empty result, so the loop is skipped and an empty list, not
        // null, is returned.
        if (cursor.moveToFirst())
            do {
                // Columns are looked up by name on every row, so their order in the table does not
                // matter, but each named column must exist in sevenChord.
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String svnChd_Id = cursor.getString(cursor.getColumnIndex("SVN_CHD_ID"));
                String svnChd_MIDI_id = cursor.getString(cursor.getColumnIndex("SVN_CHD_MIDI_ID"));
                int midi_Id_1 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_1"));
                int midi_Id_2 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_2"));
                int midi_Id_3 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_3"));
                int midi_Id_4 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_4"));
                String sm_Id_1 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_1"));
                String sm_Id_2 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_2"));
                String sm_Id_3 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_3"));
                String sm_Id_4 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_4"));
                String engPty_Id = cursor.getString(cursor.getColumnIndex("CHD_PPTY_ID"));
                int ctvInv_Id = cursor.getInt(cursor.getColumnIndex("CHD_INVSN_ID"));
                String chdArng_Id = cursor.getString(cursor.getColumnIndex("CHD_ARNG_ID"));
                int rng_Id = cursor.getInt(cursor.getColumnIndex("RNG_ID"));
                String rng_Nm = cursor.getString(cursor.getColumnIndex("RNG_NM"));
                String chdPpty_nm = cursor.getString(cursor.getColumnIndex("CHD_PPTY_NM"));

                String dsplyFg = cursor.getString(cursor.getColumnIndex("DSPLY_FG"));
                String sghtsngRngFg = cursor.getString(cursor.getColumnIndex("SGHTSNG_RNG_FG"));
                String AUD_NM = cursor.getString(cursor.getColumnIndex("AUD_NM"));

                // Arguments follow the bean constructor's order. Adding a column means changing
                // both the reads above and this call, and selectById repeats the same mapping.
                SevenChordBean data = new SevenChordBean(id, svnChd_Id, svnChd_MIDI_id, midi_Id_1, midi_Id_2, midi_Id_3, midi_Id_4, sm_Id_1, sm_Id_2, sm_Id_3, sm_Id_4, engPty_Id, ctvInv_Id, chdArng_Id, rng_Id, rng_Nm, chdPpty_nm,dsplyFg,sghtsngRngFg,AUD_NM);
                // 把data存入List
                datas.add(data);
            } while (cursor.moveToNext());


        // Closes the shared handle once the rows are copied out. The cursor is closed just after,
        // and because db is not reopened this instance cannot run a further query.
        db.close();
        if (cursor != null) {
            cursor.close();
        }
        return datas;

    }

    public SevenChordBean selectById(long long_chord_id) {
        // The id is concatenated into the SQL, so 12 yields "select * from sevenChord where
        // SVN_CHD_ID = 12".
        String sql = "select * from sevenChord where SVN_CHD_ID = " + long_chord_id;
        Cursor cursor = db.rawQuery(sql, null);
        SevenChordBean data = null;

        // If several rows share the id, each one overwrites data and the last row read is
        // returned. With no match, data stays null.
        if (cursor.moveToFirst())
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String svnChd_Id = cursor.getString(cursor.getColumnIndex("SVN_CHD_ID"));
                String svnChd_MIDI_id = cursor.getString(cursor.getColumnIndex("SVN_CHD_MIDI_ID"));
                int midi_Id_1 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_1"));
                int midi_Id_2 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_2"));
                int midi_Id_3 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_3"));
                int midi_Id_4 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_4"));
                String sm_Id_1 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_1"));
                String sm_Id_2 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_2"));
                String sm_Id_3 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_3"));
                String sm_Id_4 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_4"));
                String engPty_Id = cursor.getString(cursor.getColumnIndex("CHD_PPTY_ID"));
                int ctvInv_Id = cursor.getInt(cursor.getColumnIndex("CHD_INVSN_ID"));
                String chdArng_Id = cursor.getString(cursor.getColumnIndex("CHD_ARNG_ID"));
                int rng_Id = cursor.getInt(cursor.getColumnIndex("RNG_ID"));
                String rng_Nm = cursor.getString(cursor.getColumnIndex("RNG_NM"));
                String chdPpty_nm = cursor.getString(cursor.getColumnIndex("CHD_PPTY_NM"));

                String dsplyFg = cursor.getString(cursor.getColumnIndex("DSPLY_FG"));
                String sghtsngRngFg = cursor.getString(cursor.getColumnIndex("SGHTSNG_RNG_FG"));
                String AUD_NM = cursor.getString(cursor.getColumnIndex("AUD_NM"));

                data = new SevenChordBean(id, svnChd_Id, svnChd_MIDI_id, midi_Id_1, midi_Id_2, midi_Id_3, midi_Id_4, sm_Id_1, sm_Id_2, sm_Id_3, sm_Id_4, engPty_Id, ctvInv_Id, chdArng_Id, rng_Id, rng_Nm, chdPpty_nm,dsplyFg,sghtsngRngFg,AUD_NM);

            } while (cursor.moveToNext());
        // Closes db just as selectQuestionData does, whether a row was found or not.
        db.close();
        if (cursor != null) {
            cursor.close();
        }
        return data;

    }

    public List<NoiseBean> selectDataStr(String str_chord_id) {

        // Collects the noise rows for the four tones of one chord. Each subquery reads one
        // SNGL_TN_ID_n column of the chord row, and UNION ALL appends the matches, so the id is
        // bound four times, once per ?. UNION ALL keeps duplicates, so a chord whose positions
        // share a tone id returns that noise row once per position, and an unknown chord id gives
        // an empty list.
        Cursor cursor = db.rawQuery("select * from noise where sngl_tn_id in (select SNGL_TN_ID_1 from sevenChord where SVN_CHD_ID = ?) union all select * from noise where sngl_tn_id in (select SNGL_TN_ID_2 from sevenChord where SVN_CHD_ID = ?) union all select * from noise where sngl_tn_id in (select SNGL_TN_ID_3 from sevenChord where SVN_CHD_ID = ?) union all select * from noise where sngl_tn_id in (select SNGL_TN_ID_4 from sevenChord where SVN_CHD_ID = ?)", new String[]{str_chord_id, str_chord_id, str_chord_id, str_chord_id});

        //存储data的数据类型
        List<NoiseBean> datas = new ArrayList<NoiseBean>();
        NoiseBean data;

        if (cursor.moveToFirst()) {
            do {
                // Noise columns are read by their lowercase names, matching the noise table's own
                // column names.
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int note_id = cursor.getInt(cursor.getColumnIndex("note_id"));
                int note_row = cursor.getInt(cursor.getColumnIndex("note_row"));// 对应到行
                String mark_id = cursor.getString(cursor.getColumnIndex("mark_id"));
                int rng_id = cursor.getInt(cursor.getColumnIndex("rng_id"));
                int octave = cursor.getInt(cursor.getColumnIndex("octave"));
                String rng_nm = cursor.getString(cursor.getColumnIndex("rng_nm"));
                String note_name = cursor.getString(cursor.getColumnIndex("note_name"));
                String symbol = cursor.getString(cursor.getColumnIndex("symbol"));
                int midi_nr = cursor.getInt(cursor.getColumnIndex("midi_nr"));
                double fqncy_nr = cursor.getDouble(cursor.getColumnIndex("fqncy_nr"));
                String stave_id = cursor.getString(cursor.getColumnIndex("stave_id"));
                int sngl_tn_id = cursor.getInt(cursor.getColumnIndex("sngl_tn_id"));
                String stnd_fg = cursor.getString(cursor.getColumnIndex("stnd_fg"));
                String dsplyFg = cursor.getString(cursor.getColumnIndex("dsply_fg"));
                String ntl_alt_fg = cursor.getString(cursor.getColumnIndex("ntl_alt_fg"));
                String audNm = cursor.getString(cursor.getColumnIndex("aud_nm"));
                String sghtsng_rng_fg = cursor.getString(cursor.getColumnIndex("sghtsng_rng_fg"));
                String business_meaning = cursor.getString(cursor.getColumnIndex("business_meaning"));


                data = new NoiseBean(id, note_id, note_row, mark_id, rng_id, octave, rng_nm, note_name, symbol, midi_nr, fqncy_nr, stave_id, sngl_tn_id, stnd_fg, dsplyFg, ntl_alt_fg, audNm, sghtsng_rng_fg, business_meaning);

                // 把data存入List
                datas.add(data);
            } while (cursor.moveToNext());
        }
        // Closes db as the other queries do, which ends this instance's use.
        db.close();
        if (cursor != null) {
            cursor.close();
        }
        return datas;

    }


    /**
     * Closes the handle opened in the constructor, the same object every query method closes.
     */
    public void closeDao() {
        db.close();
    }

}
