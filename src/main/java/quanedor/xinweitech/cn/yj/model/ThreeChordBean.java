/*
 * Holds one triad record: its chord and MIDI ids, the three MIDI numbers and three single-tone ids
 * of its notes, the chord property, inversion and arrangement, the range, a display flag, a
 * sight-singing range flag and an audio file name. It follows the same layout as SevenChordBean
 * with one note fewer, but its fields carry a leading underscore while the constructor parameters
 * do not.
 */
package quanedor.xinweitech.cn.yj.model;

import java.io.Serializable;

public class ThreeChordBean implements Serializable {
    private int id;
    private String _three_chd_id;  //三和弦id
    private String _three_chd_midi_id;  //三和弦midi_id
    /**
     * The three MIDI numbers and three single-tone ids are each numbered 1 to 3, and the class
     * stores them independently with no link between them.
     */
    private int _midi_id_1;
    private int _midi_id_2;
    private int _midi_id_3;
    private String _sngl_tn_id_1;  //第一单音id
    private String _sngl_tn_id_2;  //第二单音id
    private String _sngl_tn_id_3;  //第三单音id
    private String _chd_ppty_id;  //和弦属性id
    /**
     * Inversion and range ids are ints, while the property and arrangement ids are Strings, so
     * compare the latter with equals.
     */
    private int _chd_invsn_id;  //和弦转位id
    private String _chd_arng_id;  //和弦排列id
    private int _rng_id;  //音域 id
    private String _rng_nm;  //音域名称
    private String _chd_ppty_nm;  //和弦属性名称
    private String _dsply_fg;  //显示标识
    private String _sghtsng_rng_fg;  //视唱音域标识
    private String _aud_nm;  //音频文件名

    /**
     * Parameters are positional and many share the String type, so swapping two still compiles;
     * each unprefixed argument is copied into its underscored field, and since there is no
     * no-argument constructor, every instance needs all eighteen values.
     */
    public ThreeChordBean(
            int id,
            String three_chd_id,
            String three_chd_midi_id,
            int midi_id_1,
            int midi_id_2,
            int midi_id_3,
            String sngl_tn_id_1,
            String sngl_tn_id_2,
            String sngl_tn_id_3,
            String chd_ppty_id,
            int chd_invsn_id,
            String chd_arng_id,
            int rng_id,
            String rng_nm,
            String chd_ppty_nm,
            String dsply_fg,
            String sghtsng_rng_fg,
            String aud_nm){
        this.id = id;
        this._three_chd_id = three_chd_id;
        this._three_chd_midi_id = three_chd_midi_id;
        this._midi_id_1 = midi_id_1;
        this._midi_id_2 = midi_id_2;
        this._midi_id_3 = midi_id_3;
        this._sngl_tn_id_1 = sngl_tn_id_1;
        this._sngl_tn_id_2 = sngl_tn_id_2;
        this._sngl_tn_id_3 = sngl_tn_id_3;
        this._chd_ppty_id = chd_ppty_id;
        this._chd_invsn_id = chd_invsn_id;
        this._chd_arng_id = chd_arng_id;
        this._rng_id = rng_id;
        this._rng_nm = rng_nm;
        this._chd_ppty_nm = chd_ppty_nm;
        this._dsply_fg = dsply_fg;
        this._sghtsng_rng_fg = sghtsng_rng_fg;
        this._aud_nm = aud_nm;
    }

    /**
     * getId and setId are the only accessors without an underscore, to match the unprefixed id
     * field.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Accessor names keep the underscore, as in get_three_chd_id, so JavaBeans-style tools see
     * properties such as _three_chd_id rather than camel-case names.
     */
    public String get_three_chd_id() {
        return _three_chd_id;
    }

    public void set_three_chd_id(String _three_chd_id) {
        this._three_chd_id = _three_chd_id;
    }

    public String get_three_chd_midi_id() {
        return _three_chd_midi_id;
    }

    public void set_three_chd_midi_id(String _three_chd_midi_id) {
        this._three_chd_midi_id = _three_chd_midi_id;
    }

    public int get_midi_id_1() {
        return _midi_id_1;
    }

    public void set_midi_id_1(int _midi_id_1) {
        this._midi_id_1 = _midi_id_1;
    }

    public int get_midi_id_2() {
        return _midi_id_2;
    }

    public void set_midi_id_2(int _midi_id_2) {
        this._midi_id_2 = _midi_id_2;
    }

    public int get_midi_id_3() {
        return _midi_id_3;
    }

    public void set_midi_id_3(int _midi_id_3) {
        this._midi_id_3 = _midi_id_3;
    }

    public String get_sngl_tn_id_1() {
        return _sngl_tn_id_1;
    }

    public void set_sngl_tn_id_1(String _sngl_tn_id_1) {
        this._sngl_tn_id_1 = _sngl_tn_id_1;
    }

    public String get_sngl_tn_id_2() {
        return _sngl_tn_id_2;
    }

    public void set_sngl_tn_id_2(String _sngl_tn_id_2) {
        this._sngl_tn_id_2 = _sngl_tn_id_2;
    }

    public String get_sngl_tn_id_3() {
        return _sngl_tn_id_3;
    }

    public void set_sngl_tn_id_3(String _sngl_tn_id_3) {
        this._sngl_tn_id_3 = _sngl_tn_id_3;
    }

    public String get_chd_ppty_id() {
        return _chd_ppty_id;
    }

    public void set_chd_ppty_id(String _chd_ppty_id) {
        this._chd_ppty_id = _chd_ppty_id;
    }

    public int get_chd_invsn_id() {
        return _chd_invsn_id;
    }

    public void set_chd_invsn_id(int _chd_invsn_id) {
        this._chd_invsn_id = _chd_invsn_id;
    }

    public String get_chd_arng_id() {
        return _chd_arng_id;
    }

    public void set_chd_arng_id(String _chd_arng_id) {
        this._chd_arng_id = _chd_arng_id;
    }

    public int get_rng_id() {
        return _rng_id;
    }

    public void set_rng_id(int _rng_id) {
        this._rng_id = _rng_id;
    }

    /**
     * rng_nm and chd_ppty_nm are names that sit beside rng_id and _chd_ppty_id, and each setter
     * changes one field alone, so keep each pair consistent when editing.
     */
    public String get_rng_nm() {
        return _rng_nm;
    }

    public void set_rng_nm(String _rng_nm) {
        this._rng_nm = _rng_nm;
    }

    public String get_chd_ppty_nm() {
        return _chd_ppty_nm;
    }

    public void set_chd_ppty_nm(String _chd_ppty_nm) {
        this._chd_ppty_nm = _chd_ppty_nm;
    }

    /**
     * The two flags are Strings, so the values they can take come from whatever data fills them.
     */
    public String get_dsply_fg() {
        return _dsply_fg;
    }

    public void set_dsply_fg(String _dsply_fg) {
        this._dsply_fg = _dsply_fg;
    }

    public String get_sghtsng_rng_fg() {
        return _sghtsng_rng_fg;
    }

    public void set_sghtsng_rng_fg(String _sghtsng_rng_fg) {
        this._sghtsng_rng_fg = _sghtsng_rng_fg;
    }

    /**
     * Returns the audio file name as stored, and turning it into a path or playing it is left to
     * callers.
     */
    public String get_aud_nm() {
        return _aud_nm;
    }

    public void set_aud_nm(String _aud_nm) {
        this._aud_nm = _aud_nm;
    }
}
