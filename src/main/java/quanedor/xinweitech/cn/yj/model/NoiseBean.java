/*
 * Holds one row of note data: ids, an octave, names and symbols, an int, a double and several
 * String flags. Only the nineteen fields after isUsing and mark go through the full constructor,
 * the accessors and toString. isUsing and mark are set and read only as public fields. Because the
 * fields are public and also have accessors, both paths change the same state.
 */
package quanedor.xinweitech.cn.yj.model;

import java.io.Serializable;

public class NoiseBean implements Serializable {
    /**
     * 白噪音表
     */
    public  boolean isUsing;
    /**
     * Neither mark nor isUsing is a constructor argument, so a new NoiseBean starts with mark 0
     * and isUsing false.
     */
    public int mark;
    public int id;
    public int note_id;
    public int note_row;
    public String mark_id;
    public int rng_id;
    public int octave;
    public String rng_nm;
    public String note_name;
    public String symbol;
    public int midi_nr;
    public double fqncy_nr;
    public String stave_id;
    public int sngl_tn_id;
    public String stnd_fg;
    public String dsply_fg;
    public String ntl_alt_fg;
    public String aud_nm;
    public String sghtsng_rng_fg;
    public String business_meaning;

    /**
     * The empty constructor leaves ints at 0, fqncy_nr at 0.0 and Strings at null.
     */
    public NoiseBean() {

    }

    /**
     * Values are stored in parameter order with no checks. Many adjacent parameters share a type,
     * such as rng_id and octave or the three String flags, so a swapped argument compiles without
     * error.
     */
    public NoiseBean(int id, int note_id, int note_row, String mark_id, int rng_id, int octave, String rng_nm, String note_name, String symbol, int midi_nr, double fqncy_nr, String stave_id, int sngl_tn_id, String stnd_fg, String dsply_fg, String ntl_alt_fg, String aud_nm, String sghtsng_rng_fg, String business_meaning) {
        this.id = id;
        this.note_id = note_id;
        this.note_row = note_row;
        this.mark_id = mark_id;
        this.rng_id = rng_id;
        this.octave = octave;
        this.rng_nm = rng_nm;
        this.note_name = note_name;
        this.symbol = symbol;
        this.midi_nr = midi_nr;
        this.fqncy_nr = fqncy_nr;
        this.stave_id = stave_id;
        this.sngl_tn_id = sngl_tn_id;
        this.stnd_fg = stnd_fg;
        this.dsply_fg = dsply_fg;
        this.ntl_alt_fg = ntl_alt_fg;
        this.aud_nm = aud_nm;
        this.sghtsng_rng_fg = sghtsng_rng_fg;
        this.business_meaning = business_meaning;
    }

    /**
     * Each getter and setter reads or assigns one field directly. isUsing and mark have none.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNote_id() {
        return note_id;
    }

    public void setNote_id(int note_id) {
        this.note_id = note_id;
    }

    public int getNote_row() {
        return note_row;
    }

    public void setNote_row(int note_row) {
        this.note_row = note_row;
    }

    public String getMark_id() {
        return mark_id;
    }

    public void setMark_id(String mark_id) {
        this.mark_id = mark_id;
    }

    public int getRng_id() {
        return rng_id;
    }

    public void setRng_id(int rng_id) {
        this.rng_id = rng_id;
    }

    public int getOctave() {
        return octave;
    }

    public void setOctave(int octave) {
        this.octave = octave;
    }

    public String getRng_nm() {
        return rng_nm;
    }

    public void setRng_nm(String rng_nm) {
        this.rng_nm = rng_nm;
    }

    public String getNote_name() {
        return note_name;
    }

    public void setNote_name(String note_name) {
        this.note_name = note_name;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getMidi_nr() {
        return midi_nr;
    }

    public void setMidi_nr(int midi_nr) {
        this.midi_nr = midi_nr;
    }

    public double getFqncy_nr() {
        return fqncy_nr;
    }

    public void setFqncy_nr(double fqncy_nr) {
        this.fqncy_nr = fqncy_nr;
    }

    public String getStave_id() {
        return stave_id;
    }

    public void setStave_id(String stave_id) {
        this.stave_id = stave_id;
    }

    public int getSngl_tn_id() {
        return sngl_tn_id;
    }

    public void setSngl_tn_id(int sngl_tn_id) {
        this.sngl_tn_id = sngl_tn_id;
    }

    public String getStnd_fg() {
        return stnd_fg;
    }

    public void setStnd_fg(String stnd_fg) {
        this.stnd_fg = stnd_fg;
    }

    public String getDsply_fg() {
        return dsply_fg;
    }

    public void setDsply_fg(String dsply_fg) {
        this.dsply_fg = dsply_fg;
    }

    public String getNtl_alt_fg() {
        return ntl_alt_fg;
    }

    public void setNtl_alt_fg(String ntl_alt_fg) {
        this.ntl_alt_fg = ntl_alt_fg;
    }

    public String getAud_nm() {
        return aud_nm;
    }

    public void setAud_nm(String aud_nm) {
        this.aud_nm = aud_nm;
    }

    public String getSghtsng_rng_fg() {
        return sghtsng_rng_fg;
    }

    public void setSghtsng_rng_fg(String sghtsng_rng_fg) {
        this.sghtsng_rng_fg = sghtsng_rng_fg;
    }

    public String getBusiness_meaning() {
        return business_meaning;
    }

    public void setBusiness_meaning(String business_meaning) {
        this.business_meaning = business_meaning;
    }

    /**
     * Builds a string from the nineteen constructor fields in declaration order. Strings are
     * wrapped in single quotes and ints and the double are left bare. A null String prints as
     * 'null', so new NoiseBean().toString() begins NoiseBean{id=0, note_id=0, note_row=0,
     * mark_id='null'. isUsing and mark never appear in the output.
     */
    @Override
    public String toString() {
        return "NoiseBean{" +
                "id=" + id +
                ", note_id=" + note_id +
                ", note_row=" + note_row +
                ", mark_id='" + mark_id + '\'' +
                ", rng_id=" + rng_id +
                ", octave=" + octave +
                ", rng_nm='" + rng_nm + '\'' +
                ", note_name='" + note_name + '\'' +
                ", symbol='" + symbol + '\'' +
                ", midi_nr=" + midi_nr +
                ", fqncy_nr=" + fqncy_nr +
                ", stave_id='" + stave_id + '\'' +
                ", sngl_tn_id=" + sngl_tn_id +
                ", stnd_fg='" + stnd_fg + '\'' +
                ", dsply_fg='" + dsply_fg + '\'' +
                ", ntl_alt_fg='" + ntl_alt_fg + '\'' +
                ", aud_nm='" + aud_nm + '\'' +
                ", sghtsng_rng_fg='" + sghtsng_rng_fg + '\'' +
                ", business_meaning='" + business_meaning + '\'' +
                '}';
    }
}
