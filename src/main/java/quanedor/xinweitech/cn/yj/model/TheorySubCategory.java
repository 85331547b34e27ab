/*
 * Describes one theory sub-category with its names, code, answer counts and a lock state.
 */
package quanedor.xinweitech.cn.yj.model;

/**
 * 乐理子类
 */
public class TheorySubCategory implements BaseModel {

    /**
     * 解锁
     */
    public static final int STATE_UNLOCK = 1;
    /**
     * 解锁中
     */
    public static final int STATE_LOCKING = 2;
    /**
     * 锁定
     */
    public static final int STATE_LOCK = 3;

    public String name;
    public String enName;
    public String code;
    public String rdmUrl;
    public int answerRightNum;
    public int lockNum;
    public int yqcId;
    public int isVip;
    public float ret;
    public int yqcNum;
    /**
     * Meant to hold one of the three STATE_ constants, but it is a plain int, so any value can be
     * stored.
     */
    public int lock; // 现在的状态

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
