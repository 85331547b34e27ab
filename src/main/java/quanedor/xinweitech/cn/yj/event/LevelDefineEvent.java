package quanedor.xinweitech.cn.yj.event;

import quanedor.xinweitech.cn.yj.model.common.Live;

/*
 * Level information definitions, including level number, upgrade requirements,
 * current number of answers
 * */
public class LevelDefineEvent {
    /**
     * Level info: level number, points needed to move up, and current dot count.
     */
    public int level;
    public int upPoint;
    public int curDotNum;
    public Live live;

    /**
     * live is not set here and stays null until assigned.
     */
    public LevelDefineEvent(int level, int upPoint, int dot){
        this.level = level;
        this.upPoint = upPoint;
        curDotNum = dot;
    }
}
