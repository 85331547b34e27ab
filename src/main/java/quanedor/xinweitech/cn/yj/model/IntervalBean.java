/*
 * Holds one row of interval data in private fields that are reached only through plain getters and
 * setters. Callers build it either empty or in one step through the thirteen-argument constructor.
 * Some ids are stored as ints and some as Strings, so a caller must use the matching type when
 * comparing them. No method checks or changes a value, so whatever is stored is returned
 * unchanged.
 */
package quanedor.xinweitech.cn.yj.model;

import java.io.Serializable;

/**
 * It implements Serializable directly and declares no serialVersionUID, so Java derives one from
 * the class shape.
 */
public class IntervalBean implements Serializable {
    private int id;
    private String chd_id;
    private String inte_midi_id;
    private int midi_id_1;
    private int midi_id_2;
    private String sngl_tn_id_1;
    private String sngl_tn_id_2;
    private int rng_id;
    private String rng_nm;
    private String ntl_alt_fg;
    private String dsply_fg;
    private String sghtsng_rng_fg;
    private int difficulty_fg;

    /**
     * The empty constructor leaves every int at 0 and every String at null until the setters fill
     * them.
     */
    public IntervalBean() {
    }

    /**
     * Arguments are assigned in declaration order, so swapping two adjacent Strings such as
     * sngl_tn_id_1 and sngl_tn_id_2 compiles but stores the wrong values. For example, new
     * IntervalBean(1, "a", "b", 60, 64, ...) gives getMidi_id_1() 60 and getMidi_id_2() 64.
     */
    public IntervalBean(int id, String chd_id, String inte_midi_id, int midi_id_1, int midi_id_2, String sngl_tn_id_1, String sngl_tn_id_2, int rng_id, String rng_nm, String ntl_alt_fg, String dsply_fg, String sghtsng_rng_fg, int difficulty_fg) {
        this.id = id;
        this.chd_id = chd_id;
        this.inte_midi_id = inte_midi_id;
        this.midi_id_1 = midi_id_1;
        this.midi_id_2 = midi_id_2;
        this.sngl_tn_id_1 = sngl_tn_id_1;
        this.sngl_tn_id_2 = sngl_tn_id_2;
        this.rng_id = rng_id;
        this.rng_nm = rng_nm;
        this.ntl_alt_fg = ntl_alt_fg;
        this.dsply_fg = dsply_fg;
        this.sghtsng_rng_fg = sghtsng_rng_fg;
        this.difficulty_fg = difficulty_fg;
    }

    /**
     * Every accessor returns or assigns its field as is, with no validation.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChd_id() {
        return chd_id;
    }

    public void setChd_id(String chd_id) {
        this.chd_id = chd_id;
    }

    public String getInte_midi_id() {
        return inte_midi_id;
    }

    public void setInte_midi_id(String inte_midi_id) {
        this.inte_midi_id = inte_midi_id;
    }

    public int getMidi_id_1() {
        return midi_id_1;
    }

    public void setMidi_id_1(int midi_id_1) {
        this.midi_id_1 = midi_id_1;
    }

    public int getMidi_id_2() {
        return midi_id_2;
    }

    public void setMidi_id_2(int midi_id_2) {
        this.midi_id_2 = midi_id_2;
    }

    public String getSngl_tn_id_1() {
        return sngl_tn_id_1;
    }

    public void setSngl_tn_id_1(String sngl_tn_id_1) {
        this.sngl_tn_id_1 = sngl_tn_id_1;
    }

    public String getSngl_tn_id_2() {
        return sngl_tn_id_2;
    }

    public void setSngl_tn_id_2(String sngl_tn_id_2) {
        this.sngl_tn_id_2 = sngl_tn_id_2;
    }

    public int getRng_id() {
        return rng_id;
    }

    public void setRng_id(int rng_id) {
        this.rng_id = rng_id;
    }

    public String getRng_nm() {
        return rng_nm;
    }

    public void setRng_nm(String rng_nm) {
        this.rng_nm = rng_nm;
    }

    public String getNtl_alt_fg() {
        return ntl_alt_fg;
    }

    public void setNtl_alt_fg(String ntl_alt_fg) {
        this.ntl_alt_fg = ntl_alt_fg;
    }

    public String getDsply_fg() {
        return dsply_fg;
    }

    public void setDsply_fg(String dsply_fg) {
        this.dsply_fg = dsply_fg;
    }

    public String getSghtsng_rng_fg() {
        return sghtsng_rng_fg;
    }

    public void setSghtsng_rng_fg(String sghtsng_rng_fg) {
        this.sghtsng_rng_fg = sghtsng_rng_fg;
    }

    public int getDifficulty_fg() {
        return difficulty_fg;
    }

    public void setDifficulty_fg(int difficulty_fg) {
        this.difficulty_fg = difficulty_fg;
    }
}
