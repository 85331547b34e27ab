/*
 * Holds one seventh-chord record: its chord and MIDI ids, the four MIDI numbers and four
 * single-tone ids of its notes, the chord property, inversion and arrangement, the range, a
 * display flag, a sight-singing range flag and an audio file name. All twenty values go in through
 * one positional constructor, and each field then has a plain getter and setter that neither
 * checks nor converts what it stores.
 */
package quanedor.xinweitech.cn.yj.model;

import java.io.Serializable;

public class SevenChordBean implements Serializable {
    private int id;
    /**
     * These chord-level ids are Strings, while the per-note MIDI values below are ints, and the
     * class does not check one against the other.
     */
    private String svn_chd_id;  //七和弦id
    private String svn_chd_midi_id;  //七和弦midi_id
    /**
     * The four MIDI numbers and the four single-tone ids are each numbered 1 to 4, and the class
     * stores them independently with no link between them.
     */
    private int midi_id_1;
    private int midi_id_2;
    private int midi_id_3;
    private int midi_id_4;
    private String sngl_tn_id_1;  //第一单音id
    private String sngl_tn_id_2;  //第二单音id
    private String sngl_tn_id_3;  //第三单音id
    private String sngl_tn_id_4;  //第四单音id
    private String chd_ppty_id;  //和弦属性id
    /**
     * Inversion and range ids are ints, but the property and arrangement ids are Strings, so
     * compare those with equals rather than ==.
     */
    private int chd_invsn_id;  //和弦转位id
    private String chd_arng_id;  //和弦排列id
    private int rng_id;  //音域 id
    private String rng_nm;  //音域名称
    private String chd_ppty_nm;  //和弦属性名称
    private String dsply_fg;  //显示标识
    private String sghtsng_rng_fg;  //视唱音域标识
    private String aud_nm;  //音频文件名

    /**
     * Parameters are positional and many share the String type, so swapping two of them still
     * compiles; each argument is copied straight into the field of the same name, in declaration
     * order.
     */
    public SevenChordBean(int id, String svn_chd_id, String svn_chd_midi_id, int midi_id_1, int midi_id_2, int midi_id_3,
                          int midi_id_4, String sngl_tn_id_1, String sngl_tn_id_2, String sngl_tn_id_3, String sngl_tn_id_4,
                          String chd_ppty_id, int chd_invsn_id, String chd_arng_id, int rng_id, String rng_nm, String chd_ppty_nm,
                          String dsply_fg, String sghtsng_rng_fg, String aud_nm) {
        // There is no no-argument constructor, so every instance needs all twenty values up front.
        this.id = id;
        this.svn_chd_id = svn_chd_id;
        this.svn_chd_midi_id = svn_chd_midi_id;
        this.midi_id_1 = midi_id_1;
        this.midi_id_2 = midi_id_2;
        this.midi_id_3 = midi_id_3;
        this.midi_id_4 = midi_id_4;
        this.sngl_tn_id_1 = sngl_tn_id_1;
        this.sngl_tn_id_2 = sngl_tn_id_2;
        this.sngl_tn_id_3 = sngl_tn_id_3;
        this.sngl_tn_id_4 = sngl_tn_id_4;
        this.chd_ppty_id = chd_ppty_id;
        this.chd_invsn_id = chd_invsn_id;
        this.chd_arng_id = chd_arng_id;
        this.rng_id = rng_id;
        this.rng_nm = rng_nm;
        this.chd_ppty_nm = chd_ppty_nm;
        this.dsply_fg = dsply_fg;
        this.sghtsng_rng_fg = sghtsng_rng_fg;
        this.aud_nm = aud_nm;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Accessor names keep the underscored field names, so JavaBeans-style tools see properties
     * such as svn_chd_id rather than camel-case names.
     */
    public String getSvn_chd_id() {
        return svn_chd_id;
    }

    public void setSvn_chd_id(String svn_chd_id) {
        this.svn_chd_id = svn_chd_id;
    }

    public String getSvn_chd_midi_id() {
        return svn_chd_midi_id;
    }

    public void setSvn_chd_midi_id(String svn_chd_midi_id) {
        this.svn_chd_midi_id = svn_chd_midi_id;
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

    public int getMidi_id_3() {
        return midi_id_3;
    }

    public void setMidi_id_3(int midi_id_3) {
        this.midi_id_3 = midi_id_3;
    }

    public int getMidi_id_4() {
        return midi_id_4;
    }

    public void setMidi_id_4(int midi_id_4) {
        this.midi_id_4 = midi_id_4;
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

    public String getSngl_tn_id_3() {
        return sngl_tn_id_3;
    }

    public void setSngl_tn_id_3(String sngl_tn_id_3) {
        this.sngl_tn_id_3 = sngl_tn_id_3;
    }

    public String getSngl_tn_id_4() {
        return sngl_tn_id_4;
    }

    public void setSngl_tn_id_4(String sngl_tn_id_4) {
        this.sngl_tn_id_4 = sngl_tn_id_4;
    }

    public String getChd_ppty_id() {
        return chd_ppty_id;
    }

    public void setChd_ppty_id(String chd_ppty_id) {
        this.chd_ppty_id = chd_ppty_id;
    }

    public int getChd_invsn_id() {
        return chd_invsn_id;
    }

    public void setChd_invsn_id(int chd_invsn_id) {
        this.chd_invsn_id = chd_invsn_id;
    }

    public String getChd_arng_id() {
        return chd_arng_id;
    }

    public void setChd_arng_id(String chd_arng_id) {
        this.chd_arng_id = chd_arng_id;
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

    public String getChd_ppty_nm() {
        return chd_ppty_nm;
    }

    public void setChd_ppty_nm(String chd_ppty_nm) {
        this.chd_ppty_nm = chd_ppty_nm;
    }

    /**
     * dsply_fg and sghtsng_rng_fg are String flags, so the values they can take come from whatever
     * data fills them.
     */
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

    /**
     * aud_nm is stored as a bare name, and building a path or loading the audio is left to
     * callers.
     */
    public String getAud_nm() {
        return aud_nm;
    }

    public void setAud_nm(String aud_nm) {
        this.aud_nm = aud_nm;
    }
}
