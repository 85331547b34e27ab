/*
 * Holds one recorded note for playback, with its duration d as a long; every BaseModel hook is
 * empty.
 */
package quanedor.xinweitech.cn.yj.model.common;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

//录音回放音符+ 时间
public class RecordNote implements BaseModel {
    public String m;
    public String n;
    public long d; // 持续时间

    @Override
    public void parseAllDicMap() {

    }

    @Override
    public DicMap parseDicMap(String str) {
        return null;
    }

    @Override
    public void allDicStr() {

    }
}
