/*
 * Provides option label arrays, plus two lookup maps that init fills from those arrays, keyed by
 * code. The maps stay empty until init runs, so an earlier lookup returns null; calling init again
 * only rewrites the same entries.
 */
package quanedor.xinweitech.cn.yj.base;

import java.util.HashMap;

public class NoteDic {
    // 音调
    public final static String[] TUNEARRAY = {"0", "11", "10", "21", "20", "31", "30", "41", "40"};
    // 节奏
    public static final String[] CLASS_RHYTHM = new String[]{"二分音符、四分音符、八分音符", "十六分音符", "附点", "切分", "三连音", "延音线", "弱起", "综合节奏"};
    // 旋律
    public static final String[] CLASS_MELODY = new String[]{"C大调、a小调、C宫系统",
            "G大调", "e小调", "G宫系统",
            "F大调", "d小调", "F宫系统",
            "D大调", "b小调", "D宫系统",
            "降B大调", "g小调", "降B宫系统",
            "A大调", "升f小调", "A宫系统",
            "降E大调", "c小调", "降E宫系统", "多调号-综合"};
    // 小节数
    public static final String[] BEAT_NUM = new String[]{"四小节", "六小节", "八小节", "八小节以上"};
    // 难度
    public static final String[] DEGREE_OF_DIFFICULT = new String[]{"一级", "二级", "三级", "四级", "五级", "六级"};
    // 声源
    public static final String[] SOUND_FOUND = new String[]{"钢琴", "鼓", "小提琴"};
    // 题目类型
    public static final String[] QUESTION_TYPE = new String[]{"练习题", "古典音乐", "流行歌曲", "民歌" };
    // 拍子类型
    public static final String[] BEAT_TYPE = new String[]{"2/4拍", "3/4拍", "4/4拍", "3/8拍", "6/8拍", "其他拍"};

    public static HashMap<Integer /* key */, String /* value */>BEAT_NUM_MAP = new HashMap<>();
    public static HashMap<Integer /* key */, String /* value */>BEAT_TYPE_MAP = new HashMap<>();

    /**
     * Keys are codes, not indexes: bar counts 4, 6 and 8 map to the first three BEAT_NUM labels
     * and 9 maps to the last. Beat types 1 to 5 map to BEAT_TYPE[0..4] and 99 maps to 其他拍, so
     * BEAT_TYPE_MAP.get(3) gives 4/4拍 and get(6) gives null. These are plain HashMaps with no
     * locking.
     */
    public static void init() {
        BEAT_NUM_MAP.put(4, BEAT_NUM[0]);
        BEAT_NUM_MAP.put(6, BEAT_NUM[1]);
        BEAT_NUM_MAP.put(8, BEAT_NUM[2]);
        BEAT_NUM_MAP.put(9, BEAT_NUM[3]);
        BEAT_TYPE_MAP.put(1, BEAT_TYPE[0]);
        BEAT_TYPE_MAP.put(2, BEAT_TYPE[1]);
        BEAT_TYPE_MAP.put(3, BEAT_TYPE[2]);
        BEAT_TYPE_MAP.put(4, BEAT_TYPE[3]);
        BEAT_TYPE_MAP.put(5, BEAT_TYPE[4]);
        BEAT_TYPE_MAP.put(99, BEAT_TYPE[5]);
    }
}
