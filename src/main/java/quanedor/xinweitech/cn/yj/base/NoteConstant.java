/*
 * Holds the shared constants for training: category keys and codes, Chinese option labels, note
 * names with base frequencies, staff row limits, the one-character symbols of a rhythm and melody
 * notation, tag names, audio path parts and comma-separated number lists. The class has no logic
 * and every member is static. Its int, boolean and String constants are compile-time constants, so
 * Java copies their values into each class that reads them, and those classes must be recompiled
 * after a value changes. The arrays and maps can be changed from anywhere despite final, because
 * final fixes only the reference.
 */
package quanedor.xinweitech.cn.yj.base;

import java.util.HashMap;

public class NoteConstant {
    // 训练类别
    public final static String KEY_DY = "dy";    // 单音
    /**
     * KEY_YC through KEY_XL are further category keys after KEY_DY, and their suffixes match
     * CATEGORY_YC through CATEGORY_XL, whose codes run 2 to 6.
     */
    public final static String KEY_YC = "yc";
    public final static String KEY_SHX = "shx";
    public final static String KEY_QHX = "qhx";
    public final static String KEY_JZ = "jz";
    public final static String KEY_XL = "xl";

    /**
     * Nine strings: after "0" they come in pairs ending in 1 then 0, with leading digits 1 to 4.
     * NoteDic.TUNEARRAY holds the same values as a separate array, so changing one does not change
     * the other.
     */
    public final static String[] TUNEARRAY = {"0", "11", "10", "21", "20", "31", "30", "41", "40"};
    public final static String NOTE_C4 = "C4";

    /**
     * Label arrays are indexed from 0, so a stored index picks its label directly; for example,
     * index 2 gives 附点. CLASS_RHYTHM and CLASS_MELODY here hold the same eight labels, while
     * NoteDic.CLASS_MELODY is a different list of 20.
     */
    public static final String[] CLASS_RHYTHM = new String[]{"二分音符、四分音符、八分音符", "十六分音符", "附点", "切分", "三连音", "延音线", "弱起", "综合节奏"};
    public static final String[] CLASS_MELODY = new String[]{"二分音符、四分音符、八分音符", "十六分音符", "附点", "切分", "三连音", "延音线", "弱起", "综合节奏"};
    public static final String[] BEAT_NUM = new String[]{"四小节", "六小节", "八小节", "八小节以上"};
    /**
     * There are five levels here but six in NoteDic.DEGREE_OF_DIFFICULT, so an index valid there
     * (5) is out of range here.
     */
    public static final String[] DEGREE_OF_DIFFICULT = new String[]{"入门", "简单", "中级","高级","专业"};
    public static final String[] SOUND_FOUND = new String[]{"钢琴", "鼓", "小提琴"};

    public static final String[] QUESTION_TYPE = new String[]{"练习题", "古典音乐", "流行歌曲", "民歌" };

    public static final String[] BEAT_TYPE = new String[]{"2/4拍", "3/4拍", "4/4拍", "3/8拍", "6/8拍", "其他拍"};

    /**
     * These three maps start empty and nothing in this class fills them. NoteDic.init fills
     * NoteDic's own maps with the first two names, not these.
     */
    public static HashMap<Integer /* key */, String /* value */>BEAT_NUM_MAP = new HashMap<>();
    public static HashMap<Integer /* key */, String /* value */>BEAT_TYPE_MAP = new HashMap<>();
    public static HashMap<Integer /* key */, String /* value */>BEAT_MAP = new HashMap<>();



    /**
     * Both arrays have 12 entries and pair by index: index 0 is C with 16.35 and index 9 is A with
     * 27.5, so a name's index gives its frequency.
     */
    public final static String[] NOTE_NAMES_WITH_SHARPS = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
    public final static double[] NOTE_FREQUENCIES = {16.35, 17.32, 18.35, 19.45, 20.6, 21.83, 23.12, 24.5, 25.96, 27.5, 29.14, 30.87};

    public final static boolean IS_DANYIN_UPDATE = true;
    public final static String DANYIN_RES_DIR = "danyin";

    /**
     * Short (700) and long (4000) are in the same unit, and HEXIAN_SHORT_DURATION at the end
     * (2000) falls between them.
     */
    public static final int DANYIN_SHORT_DURATION = 700;
    public static final int DANYIN_LONG_DURATION = 4000;


    /**
     * Treble and bass have separate limits, 70 and 58. TREBLE_CENTER_NOTE_ROW (57) and
     * TREBLE_CENTER_NOTE_B3 (50) differ, so the two cannot be swapped.
     */
    public static final int MAX_NOTE_ROW_TREBLE = 70;
    public static final int MAX_NOTE_ROW_BASS = 58;

    public static final int TREBLE_CENTER_NOTE_ROW = 57;
    public static final int TREBLE_CENTER_NOTE_B3 = 50;

    public static final int BASS_CENTER_NOTE_ROW = 45;

    /**
     * 拍子表达式中的各个符号
     */
    // 括线头
    public final static String CHAR_TIES_BEGIN = "(";
    // 括线尾
    public final static String CHAR_TIES_END = ")";
    // 点
    public final static String CHAR_POINT = ".";
    /**
     * The colon is a second dot-like symbol beside CHAR_POINT. Symbols in this block are one
     * character each, except CHAR_MARK (six marks) and CHAR_MELODY (26 Latin then 24 Greek
     * lowercase letters, 50 in all), which each put many characters in one string.
     */
    public final static String CHAR_POINT_TWO = ":";
    // 连接线
    public final static String link_line = "_";
    // 标记符号
    public final static String CHAR_MARK = "~+*-♭?";
    // 小节线
    public final static String CHAR_BEAT = "|";
    // 音阶
    public final static String CHAR_MELODY = "abcdefghijklmnopqrstuvwxyzαβγδεζηθικλμνξοπρστυφχψω";
    // 四分音符
    public final static String CHAR_NOTE_4 = "3";
    // 二分音符
    public final static String CHAR_NOTE_2 = "2";
    // 全音
    public final static String CHAR_NOTE_1 = "1";
    // 八分音符
    public final static String CHAR_NOTE_8 = "4";
    // 十六分音符
    public final static String CHAR_NOTE_16 = "5";
    // 三十二分音符
    public final static String CHAR_NOTE_32 = "6";

    // 休止符全音
    public final static String CHAR_REST_1 = "!";
    // 休止符二分
    public final static String CHAR_REST_2 = "@";
    // 休止符4分音符
    public final static String CHAR_REST_4 = "#";
    // 休止符8分音符
    public final static String CHAR_REST_8 = "$";
    // 休止符16分音符
    public final static String CHAR_REST_16 = "%";
    // 休止符32分音符
    public final static String CHAR_REST_32 = "^";
    // 连音
    public final static String CHAR_TUPLET_BEGIN = "[";
    /**
     * The duration digits above are not the note fraction: "1" is a whole note, "2" a half, "3" a
     * quarter, "4" an eighth, "5" a sixteenth and "6" a thirty-second. Rests use ! @ # $ % ^ in
     * the same order.
     */
    public final static String CHAR_TUPLET_END = "]";
    // 符杠
    public final static String CHAR_BEAM_BEGIN = "<";
    /**
     * Beam groups open with "<" and close with ">", just as tuplets use "[" and "]".
     */
    public final static String CHAR_BEAM_END = ">";

    // 同音
    public static final int MARK_NONE = 0;

    // 升半音
    public static final int MARK_UP = 1;

    // 升全音
    public static final int MARK_DOUBLE_UP = 2;

    // 还原
    public static final int MARK_RETURN = 3;

    // 降半音
    public static final int MARK_DOWN = 4;

    // 降全音
    public static final int MARK_DOUBLE_DOWN = 5;

    // 均分之和
    public static final int TIME_0 = 0;

    // 一等分
    public static final int TIME_1 = 1;

    // 二等分
    public static final int TIME_2 = 2;

    // 四等分
    public static final int TIME_4 = 4;

    // 八等分
    public static final int TIME_8 = 8;

    // 十六等分
    public static final int TIME_16 = 16;

    // 三十二等分
    public static final int TIME_32 = 32;

    /**
     * FIFTH_1 to FIFTH_7 each equal their suffix, 1 to 7.
     */
    public static final int FIFTH_1 = 1;

    public static final int FIFTH_2 = 2;

    public static final int FIFTH_3 = 3;

    public static final int FIFTH_4 = 4;

    public static final int FIFTH_5 = 5;

    public static final int FIFTH_6 = 6;

    public static final int FIFTH_7 = 7;

    /**
     * Category codes run 1 to 12 with no gaps. The first six share suffixes with the KEY_ strings
     * above, for example KEY_DY "dy" and CATEGORY_DY 1.
     */
    public static final int CATEGORY_DY = 1;

    public static final int CATEGORY_YC = 2;

    public static final int CATEGORY_SHX = 3;

    public static final int CATEGORY_QHX = 4;

    public static final int CATEGORY_JZ = 5;

    public static final int CATEGORY_XL = 6;

    public static final int CATEGORY_THEORY = 7;

    public static final int CATEGORY_SIGHTSING = 8;

    public static final int CATEGORY_EAR = 9;

    public static final int CATEGORY_DS = 10;

    public static final int CATEGORY_YJ = 11;

    public static final int CATEGORY_ZT = 12;


    public static final String TAG_NOTE = "note";

    public static final String TAG_TWO_POINT = "two_point";

    /**
     * The value is "dot", not "point", despite the constant's name.
     */
    public static final String TAG_POINT = "dot";

    public static final String TAG_TIE = "tie";

    public static final String TAG_REST = "rest";

    public static final String TAG_LAYOUT = "layout";
    public static final String TAG_BEAT = "beat";
    public static final String TAG_BEAT_TIE = "beat_tie";
    public static final String TAG_TUPLET = "tuplet";

    public final static String AUDIO_PRE = "audios/";

    /**
     * The two prefixes differ only in separator: "\\" in source is a single backslash, so this
     * value is seven characters long and ends in "\", while AUDIO_PRE ends in "/".
     */
    public final static String AUDIO_PRE_NEW = "audios\\";

    public final static String AUDIO_SUFF = "_1s";

    public static final String STANDARD_FILE = "origina.mp3";

    /**
     * Time signatures are two-digit strings compared as text, so "24" and "42" are different
     * values and digit order matters.
     */
    public static final String TIME_SIGNATURE_24 = "24";
    public static final String TIME_SIGNATURE_44 = "44";
    public static final String TIME_SIGNATURE_42 = "42";
    public static final String TIME_SIGNATURE_43 = "43";
    public static final String TIME_SIGNATURE_83 = "83";
    public static final String TIME_SIGNATURE_86 = "86";
    public static final String TIME_SIGNATURE_23 = "23";

    public static final int DEFAULT_SPEED = 60;

    public static final int CLEF_BASS = 0;

    public static final int CLEF_TREBLE = 1;

    public final static String INDEX_LAST_VIEW = "index_last_view";

    public static final int SCALE_DEFAULT_SPEED = 100;

    /**
     * This is the prefix of a data URI: appending base64-encoded MIDI bytes gives a complete
     * audio/midi data URL.
     */
    public final static String MIDI_FILE_HEADER = "data:audio/midi;base64,";

    /**
     * Each list is comma-separated integers with no spaces, so splitting on "," yields the entries
     * directly; this one has 12. Every _EDGE list in this group is shorter than its matching _ALL
     * list.
     */
    public static final String A_MIN_ALL = "1063,1068,1073,1078,1083,1088,1094,1098,1103,1108,1113,1118";

    public static final String A_MIN_EDGE = "1063,1073,1083,1098,1108,1118";

    public static final String C_MAX_EDGE = "1073,1083,1093,1108,1118";

    public static final String C_MAX_ALL = "1058,1063,1068,1073,1078,1083,1088,1093,1098,1103,1108,1113,1118";

    public static final String ONE_UP_MAX_EDGE = "1058,1068,1078,1093,1103,1113";

    public static final String ONE_UP_MIN_EDGE = "1058,1068,1083,1093,1103,1118";

    /**
     * ONE_UP_MAX_ALL and ONE_UP_MIN_ALL hold the same text, as do the TWO_UP, ONE_DOWN and
     * TWO_DOWN _MAX_ALL/_MIN_ALL pairs. They are separate constants, so editing one leaves its
     * twin unchanged.
     */
    public static final String ONE_UP_MAX_ALL = "1058,1063,1068,1073,1078,1083,1089,1093,1098,1103,1108,1113,1118";

    public static final String ONE_UP_MIN_ALL = "1058,1063,1068,1073,1078,1083,1089,1093,1098,1103,1108,1113,1118";

    public static final String TWO_UP_MAX_EDGE = "1063,1078,1089,1098,1113";

    public static final String TWO_UP_MIN_EDGE = "1068,1078,1089,1103,1113";

    public static final String TWO_UP_MAX_ALL = "1058,1063,1068,1074,1078,1083,1089,1093,1098,1103,1109,1113,1118";

    public static final String TWO_UP_MIN_ALL = "1058,1063,1068,1074,1078,1083,1089,1093,1098,1103,1109,1113,1118";

    public static final String ONE_DOWN_MAX_EDGE = "1063,1073,1088,1098,1108";

    public static final String ONE_DOWN_MIN_EDGE = "1078,1088,1098,1113";

    public static final String ONE_DOWN_MAX_ALL = "1058,1063,1067,1073,1078,1083,1088,1093,1098,1102,1108,1113,1118";

    public static final String ONE_DOWN_MIN_ALL = "1058,1063,1067,1073,1078,1083,1088,1093,1098,1102,1108,1113,1118";

    public static final String TWO_DOWN_MAX_EDGE = "1067,1078,1088,1102,1113";

    public static final String TWO_DOWN_MIN_EDGE = "1058,1067,1078,1093,1102,1113";

    public static final String TWO_DOWN_MAX_ALL = "1058,1063,1067,1073,1078,1082,1088,1093,1098,1102,1108,1113,1117";

    public static final String TWO_DOWN_MIN_ALL = "1058,1063,1067,1073,1078,1082,1088,1093,1098,1102,1108,1113,1117";

    public final static int SOURCEREMOTE = 2;



    public static final String D = "D";
    public static final String N = "N";
    public static final String M = "M";
    public static final String L = "L";
    public static final String H = "H";
    public static final String A = "A";
    public static final String DD = "DD";
    public static final String NN = "NN";
    public static final String MM = "MM";
    public static final String AM = "AM";
    public static final String DN = "DN";
    public static final String NM = "NM";
    public static final String MN = "MN";

    /**
     * The STEP_ constants hold the seven letters C to G plus A and B, each equal to its suffix.
     */
    public final static String JSON_FILE_NAME = "data.json";
    public final static String STEP_D = "D";
    public final static String STEP_E = "E";
    public final static String STEP_G = "G";
    public final static String STEP_F = "F";
    public final static String STEP_A = "A";
    public final static String STEP_B = "B";
    public final static String STEP_C = "C";

    // 和弦短时长
    public static final int HEXIAN_SHORT_DURATION = 2000;
}
