package quanedor.xinweitech.cn.yj.model;

import java.io.Serializable;

/**
 * The constants are plain strings. DOUBLE_SHARP uses a hyphen where FLAT_FLAT uses an underscore,
 * so keep each spelling exactly as it stands.
 */
public class Note implements Serializable {

    public static final String SHARP = "sharp";         //升号
    public static final String FLAT = "flat";           //降号
    public static final String FLAT_FLAT = "flat_flat"; //重降号
    public static final String NATURAL = "natural";     //还原号
    public static final String DOUBLE_SHARP = "double-sharp";   //重升号


    public static final String START = "start";             //符干和连音线标示的抬头
    public static final String BEGIN = "begin";             //五连音等标示的开始
    public static final String STOP = "stop";               //符干和连音线标示的结束
    public static final String END = "end";                 //五连音等标示的结束
    public static final String CONTINUE = "continue";       //五连音等标示的连续

    public int duration;//音符时长
    public int markId;  //标示ID,连音线，符干等标示

    // <step>G</step>
    public String step; //音名 CDEFGAB
    public int octave;  //音高、组别（音域）

    public String type; //音符种类 全/二分/四分/八分

    public int dot; //符点 附点
    public String accidental; //升号/降号/重升/重降 自然

    public String beam;//横梁
    public String tie;   //连音线
    public String tuplet; //连音标示
    /**
     * rest is an int here, while NoteBean marks a rest with the boolean isRest.
     */
    public int rest;    //休止符
}
