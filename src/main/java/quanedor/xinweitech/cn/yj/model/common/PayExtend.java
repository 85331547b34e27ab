/*
 * Carries the payment context for one purchase: the qccId, a source that is SOURCE_YK or
 * SOURCE_TK, and a scene value; every BaseModel hook is empty.
 */
package quanedor.xinweitech.cn.yj.model.common;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

public class PayExtend implements BaseModel {

    /**
     * The two SOURCE_ values are the ones the source field takes.
     */
    public static final int SOURCE_YK = 1; // 钥匙
    public static final int SOURCE_TK = 2; // 题库

    public int qccId;
    public int source;  // 来源：1钥匙 2题库
    public int scene; // 场景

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
