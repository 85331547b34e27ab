/*
 * Reads three-chord rows, and the tone rows behind them, from music.db and maps each row into a
 * ThreeChordBean or a NoiseBean. One instance is kept in a static field and handed out by
 * getInstance, which opens a readable handle the first time it is called. The query methods close
 * only their cursors, so that handle stays open across repeated calls. closeDao drops the stored
 * instance and closes its handle, so the next getInstance builds a fresh instance with a new
 * handle.
 */
package quanedor.xinweitech.cn.yj.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.model.NoiseBean;
import quanedor.xinweitech.cn.yj.model.ThreeChordBean;
import quanedor.xinweitech.cn.yj.utils.AssetDatabaseOpenHelper;

public class ThreeChordDao {

    private SQLiteDatabase db;
    private AssetDatabaseOpenHelper helper;
    /**
     * Written only while holding the lock on ThreeChordDao.class, in getInstance and closeDao, so
     * creation and clearing cannot interleave.
     */
    private static ThreeChordDao instance;

    /**
     * Private, so instances come only from getInstance.
     */
    private ThreeChordDao(Context context) {
        this.helper = new AssetDatabaseOpenHelper(context, "music.db");
        this.db = helper.getReadableDatabase();
    }
    /**
     * Creates the instance on the first call and reuses it afterwards. The Context of the creating
     * call is the one handed to the helper, and contexts passed to later calls are ignored.
     */
    public static ThreeChordDao getInstance(Context context) {
        synchronized (ThreeChordDao.class){
            if (instance == null){
                instance = new ThreeChordDao(context);
            }
        }
        return instance;
    }

    /**
     * 三和弦
     */
    public List<ThreeChordBean> selectQuestionData(String str) {
        // str is pasted between the flag tests and the ORDER BY with no space before it, so it
        // must begin with a space. For example, " and RNG_ID = 3" gives "... DSPLY_FG = 'Y' and
        // RNG_ID = 3  ORDER BY id ASC". Because the fixed ordering follows str, str cannot carry
        // its own ORDER BY or LIMIT. An empty string returns every row with both flags 'Y', in
        // ascending id order.
        String sql = "select * from threeChord where SGHTSNG_RNG_FG = 'Y' and DSPLY_FG = 'Y'"+str +"  ORDER BY id ASC";
        Cursor cursor = db.rawQuery(sql, null);
        //存储data的数据类型
        List<ThreeChordBean> datas = new ArrayList<ThreeChordBean>();

        // An empty result skips the loop and returns an empty list, not null.
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String three_Chord_id = cursor.getString(cursor.getColumnIndex("THREE_CHD_ID"));
                String three_Chord_midi_id = cursor.getString(cursor.getColumnIndex("THREE_CHD_MIDI_ID"));
                int midi_Id_1 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_1"));
                int midi_Id_2 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_2"));
                int midi_Id_3 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_3"));
                String sm_Id_1 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_1"));
                String sm_Id_2 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_2"));
                String sm_Id_3 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_3"));
                String engPty_Id = cursor.getString(cursor.getColumnIndex("CHD_PPTY_ID"));
                int ctvInv_Id = cursor.getInt(cursor.getColumnIndex("CHD_INVSN_ID"));
                String chdArng_Id = cursor.getString(cursor.getColumnIndex("CHD_ARNG_ID"));
                int rng_Id = cursor.getInt(cursor.getColumnIndex("RNG_ID"));
                String rng_Nm = cursor.getString(cursor.getColumnIndex("RNG_NM"));
                String chdPpty_nm = cursor.getString(cursor.getColumnIndex("CHD_PPTY_NM"));

                // These three hold DSPLY_FG, SGHTSNG_RNG_FG and AUD_NM, and they go into the same
                // constructor slots that selectById fills.
                String Pepc_fg = cursor.getString(cursor.getColumnIndex("DSPLY_FG"));
                String Spcl_fg = cursor.getString(cursor.getColumnIndex("SGHTSNG_RNG_FG"));
                String Spcl_rower_fg = cursor.getString(cursor.getColumnIndex("AUD_NM"));

                // Arguments follow the bean constructor's order, and selectById repeats the same
                // mapping, so both must change together.
                ThreeChordBean data = new ThreeChordBean(id, three_Chord_id, three_Chord_midi_id, midi_Id_1, midi_Id_2, midi_Id_3, sm_Id_1, sm_Id_2, sm_Id_3, engPty_Id, ctvInv_Id, chdArng_Id, rng_Id, rng_Nm, chdPpty_nm, Pepc_fg, Spcl_fg, Spcl_rower_fg);
                // 把data存入List
                datas.add(data);
            } while (cursor.moveToNext());
        }
        // Only the cursor is closed. db stays open because the shared instance keeps serving
        // queries until closeDao.
        if (cursor != null) {
            cursor.close();
        }
        return datas;

    }

    public ThreeChordBean selectById(long long_three_id) {
        // The id is concatenated into the SQL, so 7 yields "select * from threeChord where
        // THREE_CHD_ID = 7".
        String sql = "select * from threeChord where THREE_CHD_ID = " + long_three_id;
        Cursor cursor = db.rawQuery(sql, null);
        ThreeChordBean data = null;

        // When several rows share the id, the last row read wins. With no match, null is returned.
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String three_Chord_id = cursor.getString(cursor.getColumnIndex("THREE_CHD_ID"));
                String three_Chord_midi_id = cursor.getString(cursor.getColumnIndex("THREE_CHD_MIDI_ID"));
                int midi_Id_1 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_1"));
                int midi_Id_2 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_2"));
                int midi_Id_3 = cursor.getInt(cursor.getColumnIndex("MIDI_ID_3"));
                String sm_Id_1 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_1"));
                String sm_Id_2 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_2"));
                String sm_Id_3 = cursor.getString(cursor.getColumnIndex("SNGL_TN_ID_3"));
                String engPty_Id = cursor.getString(cursor.getColumnIndex("CHD_PPTY_ID"));
                int ctvInv_Id = cursor.getInt(cursor.getColumnIndex("CHD_INVSN_ID"));
                String chdArng_Id = cursor.getString(cursor.getColumnIndex("CHD_ARNG_ID"));
                int rng_Id = cursor.getInt(cursor.getColumnIndex("RNG_ID"));
                String rng_Nm = cursor.getString(cursor.getColumnIndex("RNG_NM"));
                String chdPpty_nm = cursor.getString(cursor.getColumnIndex("CHD_PPTY_NM"));

                String dsplyFg = cursor.getString(cursor.getColumnIndex("DSPLY_FG"));
                String sghtsngRngFg = cursor.getString(cursor.getColumnIndex("SGHTSNG_RNG_FG"));
                String AUD_NM = cursor.getString(cursor.getColumnIndex("AUD_NM"));

                data = new ThreeChordBean(id, three_Chord_id, three_Chord_midi_id, midi_Id_1, midi_Id_2, midi_Id_3, sm_Id_1, sm_Id_2, sm_Id_3, engPty_Id, ctvInv_Id, chdArng_Id, rng_Id, rng_Nm, chdPpty_nm,dsplyFg,sghtsngRngFg,AUD_NM);

            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return data;

    }

    public List<NoiseBean> selectNoises(String strChordId) {
        // Collects the noise rows for the three tones of one chord, binding the id once per ?.
        // UNION ALL keeps duplicates, so a tone id shared by two positions returns its noise row
        // twice, and an unknown id gives an empty list.
        Cursor cursor = db.rawQuery(
                "select * from noise where sngl_tn_id in (select SNGL_TN_ID_1 from threeChord where THREE_CHD_ID =?) " +
                        "union all select * from noise where sngl_tn_id in (select SNGL_TN_ID_2 from threeChord where THREE_CHD_ID =?) " +
                        "union all select * from noise where sngl_tn_id in (select SNGL_TN_ID_3 from threeChord where THREE_CHD_ID = ?)", new String[]{strChordId, strChordId, strChordId});
        //存储data的数据类型
        List<NoiseBean> noiseBeanList = new ArrayList<>();
        NoiseBean noiseBean;

        if (cursor.moveToFirst()) {
            do {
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


                noiseBean = new NoiseBean(id, note_id, note_row, mark_id, rng_id, octave, rng_nm, note_name, symbol, midi_nr, fqncy_nr, stave_id, sngl_tn_id, stnd_fg, dsplyFg, ntl_alt_fg, audNm, sghtsng_rng_fg, business_meaning);

                // 把data存入List
                noiseBeanList.add(noiseBean);
            } while (cursor.moveToNext());
        }
        // As in the other queries, the handle stays open for later calls on the shared instance.
        if (cursor != null) {
            cursor.close();
        }
        return noiseBeanList;
    }


    /**
     * Clears the static field only if it still points at this object. This way, an older instance
     * closing itself cannot discard a newer one created after an earlier close. It then closes
     * this instance's handle.
     */
    public void closeDao() {
        synchronized (ThreeChordDao.class) {
            if (instance == this) {
                instance = null;
            }
        }
        db.close();
    }

}
