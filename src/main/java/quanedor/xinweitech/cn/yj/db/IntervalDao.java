/*
 * Reads rows of the interval and noise tables from the music.db database and turns each row into
 * an IntervalBean or NoiseBean. One lazily created instance opens a readable database in its
 * constructor, and every query method reuses that handle; none of the methods here closes it. Each
 * query runs rawQuery, walks the cursor from its first row to its last, builds beans from named
 * columns, closes the cursor and returns. List queries give an empty list when nothing matches.
 * selectById and selectBySngl_Id give a default IntervalBean when nothing matches, and otherwise
 * the bean of the last matching row.
 */
package quanedor.xinweitech.cn.yj.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.model.IntervalBean;
import quanedor.xinweitech.cn.yj.model.NoiseBean;
import quanedor.xinweitech.cn.yj.utils.AssetDatabaseOpenHelper;

public class IntervalDao {
    /**
     * Shared instance, set on the first getInstance call and never replaced, so all callers use
     * one helper and one database handle.
     */
    private static IntervalDao instance;                      //单例对象

    private AssetDatabaseOpenHelper helper;
    /**
     * Readable handle obtained once in the constructor; every query method reads through it.
     */
    private SQLiteDatabase db;

    private IntervalDao(Context context){
        // The helper is built for music.db and asked at once for a readable handle, so a failure
        // to open surfaces from the first getInstance call.
        helper = new AssetDatabaseOpenHelper(context, "music.db");
        db = helper.getReadableDatabase();          //获取可读数据库
    }

    /**
     * Creates the instance on the first call, under a lock on the class so that two threads cannot
     * both build one. The context is used only then; later calls return the existing instance
     * whatever context they pass.
     */
    public static IntervalDao getInstance(Context context){
        synchronized (IntervalDao.class){
            if(instance == null){
                instance = new IntervalDao(context);
            }
        }
        return instance;
    }


    /**
     * Returns one IntervalBean per interval row, in ascending id order.
     */
    public List<IntervalBean> selectAllInterval() {
        String sql = "select * from interval ORDER BY id ASC";
        Cursor cursor = db.rawQuery(sql,null);
        String[] columnNames = cursor.getColumnNames();

        List<IntervalBean> data = new ArrayList<>();

        // moveToFirst is false for an empty result, so the loop is skipped and an empty list is
        // returned.
        if(cursor.moveToFirst()){
            do{
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String chd_id = cursor.getString(cursor.getColumnIndex("chd_id"));
                // The column is named inte_midi_id; only the local variable carries the _1 suffix.
                String inte_midi_id_1 = cursor.getString(cursor.getColumnIndex("inte_midi_id"));
                int midi_id_1 = cursor.getInt(cursor.getColumnIndex("midi_id_1"));
                int midi_id_2 = cursor.getInt(cursor.getColumnIndex("midi_id_2"));
                String sngl_tn_id_1 = cursor.getString(cursor.getColumnIndex("sngl_tn_id_1"));
                String sngl_tn_id_2 = cursor.getString(cursor.getColumnIndex("sngl_tn_id_2"));
                int rng_id = cursor.getInt(cursor.getColumnIndex("rng_id"));
                String rng_nm = cursor.getString(cursor.getColumnIndex("rng_nm"));
                String ntl_alt_fg = cursor.getString(cursor.getColumnIndex("ntl_alt_fg"));
                String dsply_fg = cursor.getString(cursor.getColumnIndex("dsply_fg"));
                int difficultyFg = cursor.getInt(cursor.getColumnIndex("difficulty_fg"));
                String sghtsng_rng_fg = cursor.getString(cursor.getColumnIndex("sghtsng_rng_fg"));


                // The argument order puts sghtsng_rng_fg before difficultyFg, unlike the order the
                // columns are read in; it has to match the parameter order of the IntervalBean
                // constructor.
                data.add(new IntervalBean(id,chd_id,inte_midi_id_1,midi_id_1,midi_id_2,
                                            sngl_tn_id_1,sngl_tn_id_2,rng_id,rng_nm,ntl_alt_fg,dsply_fg,
                                            sghtsng_rng_fg,difficultyFg));

            }while(cursor.moveToNext());
        }

        // The cursor is closed once every row has been turned into a bean, since the beans no
        // longer need it.
        if(cursor !=null)
            cursor.close();


        return data;
    }

    /**
     * Looks up the interval whose chd_id equals chordId. The number is written straight into the
     * SQL text, which works because a long prints only as digits and an optional minus sign. With
     * chordId 12 the query is: select * from interval where chd_id = 12.
     */
    public IntervalBean selectById(long chordId){
        String sql = "select * from interval where chd_id = "+chordId;
        Cursor cursor = db.rawQuery(sql,null);
        String[] columnNames = cursor.getColumnNames();

        // Returned unchanged when no row matches, so callers get a bean from the no-argument
        // constructor rather than null.
        IntervalBean intervalBean = new IntervalBean();

        if(cursor.moveToFirst()){
            do{
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String chd_id = cursor.getString(cursor.getColumnIndex("chd_id"));
                String inte_midi_id_1 = cursor.getString(cursor.getColumnIndex("inte_midi_id"));
                int midi_id_1 = cursor.getInt(cursor.getColumnIndex("midi_id_1"));
                int midi_id_2 = cursor.getInt(cursor.getColumnIndex("midi_id_2"));
                String sngl_tn_id_1 = cursor.getString(cursor.getColumnIndex("sngl_tn_id_1"));
                String sngl_tn_id_2 = cursor.getString(cursor.getColumnIndex("sngl_tn_id_2"));
                int rng_id = cursor.getInt(cursor.getColumnIndex("rng_id"));
                String rng_nm = cursor.getString(cursor.getColumnIndex("rng_nm"));
                String ntl_alt_fg = cursor.getString(cursor.getColumnIndex("ntl_alt_fg"));
                String dsply_fg = cursor.getString(cursor.getColumnIndex("dsply_fg"));
                int difficultyFg = cursor.getInt(cursor.getColumnIndex("difficulty_fg"));
                String sghtsng_rng_fg = cursor.getString(cursor.getColumnIndex("sghtsng_rng_fg"));



                // Each row replaces the previous bean, so if several rows share the chd_id, the
                // last one read is returned.
                intervalBean = new IntervalBean(id,chd_id,inte_midi_id_1,midi_id_1,midi_id_2,
                        sngl_tn_id_1,sngl_tn_id_2,rng_id,rng_nm,ntl_alt_fg,dsply_fg,
                        sghtsng_rng_fg,difficultyFg);

            }while(cursor.moveToNext());
        }

        if(cursor !=null)
            cursor.close();

        if(cursor !=null)
            cursor.close();

        return intervalBean;
    }

    /**
     * Finds the interval whose two single-tone ids equal the given values. Both are bound as ?
     * parameters, so the strings are never parsed as SQL.
     */
    public IntervalBean selectBySngl_Id(String sngl_tn_id_1 ,String sngl_tn_id_2){
        String sql= "select * from interval where sngl_tn_id_1 = ?"+
                " and sngl_tn_id_2 = ?" ;

        // String.valueOf turns a null argument into the text "null", so a null id matches only a
        // column holding that literal text rather than failing.
        String[] param = {String.valueOf(sngl_tn_id_1), String.valueOf(sngl_tn_id_2)};

        Cursor cursor = db.rawQuery(sql,param);
        String[] columnNames = cursor.getColumnNames();

        IntervalBean intervalBean = new IntervalBean();

        if(cursor.moveToFirst()){
            do{
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String chd_id = cursor.getString(cursor.getColumnIndex("chd_id"));
                String inte_midi_id_1 = cursor.getString(cursor.getColumnIndex("inte_midi_id"));
                int midi_id_1 = cursor.getInt(cursor.getColumnIndex("midi_id_1"));
                int midi_id_2 = cursor.getInt(cursor.getColumnIndex("midi_id_2"));
                // Suffixed with 2 so they do not clash with the method parameters of the same
                // names.
                String sngl_tn_id_12 = cursor.getString(cursor.getColumnIndex("sngl_tn_id_1"));
                String sngl_tn_id_22 = cursor.getString(cursor.getColumnIndex("sngl_tn_id_2"));
                int rng_id = cursor.getInt(cursor.getColumnIndex("rng_id"));
                String rng_nm = cursor.getString(cursor.getColumnIndex("rng_nm"));
                String ntl_alt_fg = cursor.getString(cursor.getColumnIndex("ntl_alt_fg"));
                String dsply_fg = cursor.getString(cursor.getColumnIndex("dsply_fg"));
                int difficultyFg = cursor.getInt(cursor.getColumnIndex("difficulty_fg"));
                String sghtsng_rng_fg = cursor.getString(cursor.getColumnIndex("sghtsng_rng_fg"));



                // As in selectById, the last matching row wins.
                intervalBean = new IntervalBean(id,chd_id,inte_midi_id_1,midi_id_1,midi_id_2,
                        sngl_tn_id_12,sngl_tn_id_22,rng_id,rng_nm,ntl_alt_fg,dsply_fg,
                        sghtsng_rng_fg,difficultyFg);

            }while(cursor.moveToNext());
        }

        if(cursor !=null)
            cursor.close();

        return intervalBean;
    }

    /**
     * Returns the rows flagged Y in both sghtsng_rng_fg and dsply_fg, narrowed further by idStr,
     * in ascending id order.
     */
    public List<IntervalBean> getQuestionData(String idStr){

        // idStr is pasted in unchanged between the flag test and ORDER BY, so it must be blank or
        // a complete extra condition starting with and or or. For example, " and rng_id = 3"
        // yields: ... dsply_fg = 'Y'  and rng_id = 3 ORDER BY id ASC.
        String sql = "select * from interval where sghtsng_rng_fg = 'Y' and dsply_fg = 'Y' "+idStr+ " ORDER BY id ASC";

        Cursor cursor = db.rawQuery(sql,null);
        String[] columnNames = cursor.getColumnNames();

        List<IntervalBean> data = new ArrayList<>();

        if(cursor.moveToFirst()){
            do{
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String chd_id = cursor.getString(cursor.getColumnIndex("chd_id"));
                String inte_midi_id_1 = cursor.getString(cursor.getColumnIndex("inte_midi_id"));
                int midi_id_1 = cursor.getInt(cursor.getColumnIndex("midi_id_1"));
                int midi_id_2 = cursor.getInt(cursor.getColumnIndex("midi_id_2"));
                String sngl_tn_id_1 = cursor.getString(cursor.getColumnIndex("sngl_tn_id_1"));
                String sngl_tn_id_2 = cursor.getString(cursor.getColumnIndex("sngl_tn_id_2"));
                int rng_id = cursor.getInt(cursor.getColumnIndex("rng_id"));
                String rng_nm = cursor.getString(cursor.getColumnIndex("rng_nm"));
                String ntl_alt_fg = cursor.getString(cursor.getColumnIndex("ntl_alt_fg"));
                String dsply_fg = cursor.getString(cursor.getColumnIndex("dsply_fg"));
                int difficultyFg = cursor.getInt(cursor.getColumnIndex("difficulty_fg"));
                String sghtsng_rng_fg = cursor.getString(cursor.getColumnIndex("sghtsng_rng_fg"));


                data.add(new IntervalBean(id,chd_id,inte_midi_id_1,midi_id_1,midi_id_2,
                        sngl_tn_id_1,sngl_tn_id_2,rng_id,rng_nm,ntl_alt_fg,dsply_fg,sghtsng_rng_fg,difficultyFg));

            }while(cursor.moveToNext());
        }

        if(cursor !=null)
            cursor.close();

        return data;
    }


    /**
     * Returns the noise rows for both tones of the interval whose chd_id equals str. These are the
     * rows whose sngl_tn_id matches sngl_tn_id_1 and the rows whose sngl_tn_id matches
     * sngl_tn_id_2, combined into one result.
     */
    public List<NoiseBean> selectDataStr(String str){

        // union all keeps duplicates. When both tone ids are equal, or several intervals share the
        // chd_id, the same noise row can appear more than once.
        String sql = "select * from noise where " +
                "sngl_tn_id in (select sngl_tn_id_1 from interval where chd_id =?) " +
                "union all " +
                "select * from noise where sngl_tn_id in (select sngl_tn_id_2 from interval where chd_id = ?)";

        // The query has two placeholders, one per subquery, so str is bound twice.
        String[] param = {str,str};

        Cursor cursor = db.rawQuery(sql,param);

        List<NoiseBean> data = new ArrayList<>();

        if(cursor.moveToFirst()){
            do{
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int note_id = cursor.getInt(cursor.getColumnIndex("note_id"));
                int note_row = cursor.getInt(cursor.getColumnIndex("note_row"));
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
                String dsply_fg = cursor.getString(cursor.getColumnIndex("dsply_fg"));
                String ntl_alt_fg = cursor.getString(cursor.getColumnIndex("ntl_alt_fg"));
                String aud_nm = cursor.getString(cursor.getColumnIndex("aud_nm"));
                String sghtsng_rng_fg = cursor.getString(cursor.getColumnIndex("sghtsng_rng_fg"));
                String business_meaning = cursor.getString(cursor.getColumnIndex("business_meaning"));

                // Nineteen values, passed in the order the NoiseBean constructor expects, with
                // sghtsng_rng_fg and business_meaning last.
                data.add(new NoiseBean(id,note_id,note_row,mark_id,rng_id,octave,rng_nm,note_name,symbol,midi_nr,
                        fqncy_nr,stave_id,sngl_tn_id,stnd_fg,dsply_fg,ntl_alt_fg,aud_nm,sghtsng_rng_fg,business_meaning));

            }while(cursor.moveToNext());
        }

        if(cursor !=null)
            cursor.close();

        return data;
    }


}
