/*
 * Holds one note or rest as placed on a staff, with its duration, dot, pitch and layout data. Its
 * staff row, noteRow, comes from the clef through NoteUtil.getCenterRow. The full constructor and
 * setClef both recompute it, but writing the public clef field directly does not.
 */
package quanedor.xinweitech.cn.yj.model;

import quanedor.xinweitech.cn.yj.utils.NoteUtil;

public class NoteBean implements BaseModel {

    public int clef = 1;                //谱号
    public String step;                  //字母音名
    public int time;                     //时值
    public int dot;                      //符点
    public int position;

    public boolean isRest;                // 判断是否休止符
    public String symbol;                 //符号或者字母
    public int resID;
    public float slope;                 //斜率

    public int octave;                  //音域，多少组

    public boolean isRight = true;          //默认右手
    public int noteRow;                 //音符所在第几行
    public int lineHeight;                //五线谱每间距的高度
    public int markIndex;
    /**
     * Starts at -1 rather than 0, unlike the other index fields.
     */
    public int connectIndex = -1;
    public int lineStart;
    public int fullLine;

    public boolean isSelected;          //音符是否被选中

    public int left;//音符左端点
    public int marginTop;               //音符距离五线谱顶部的距离

    public int tupletIndex;
    public int connectSize;
    public int tiesIndex;
    public String audioMp3;

    /**
     * Sets clef before computing noteRow, so the row follows the clef passed in rather than the
     * default of 1.
     */
    public NoteBean(int clef, int time, int dot, int resID, boolean isRest) {
        this();
        this.time = time;
        this.dot = dot;
        this.resID = resID;
        this.isRest = isRest;
        this.clef = clef;
        noteRow = NoteUtil.getCenterRow(clef);
    }

    public NoteBean(int clef, int time, int dot, int resID) {
        this(clef, time, dot, resID, false);
    }

    public NoteBean() {
    }


    public void setClef(int clef) {
        this.clef = clef;
        noteRow = NoteUtil.getCenterRow(clef);
    }

    @Override
    public void parseAllDicMap() {

    }

    @Override
    public DicMap parseDicMap(String field) {
        return null;
    }

    @Override
    public void allDicStr() {

    }

}
