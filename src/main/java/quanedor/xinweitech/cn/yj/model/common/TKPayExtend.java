/*
 * Carries the payment context for a question-bank purchase: scene, code, kpcType and a source of 1
 * or 2; every BaseModel hook is empty.
 */
package quanedor.xinweitech.cn.yj.model.common;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

public class TKPayExtend implements BaseModel {
    public int scene;

    public String code;

    public int kpcType;

    public int source; // 来源 1:钥匙 2:题库

    @Override
    public void allDicStr() {

    }

    @Override
    public void parseAllDicMap() {

    }

    @Override
    public DicMap parseDicMap(String str) {
        return null;
    }
}
