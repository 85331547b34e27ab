/*
 * Holds one price record with original, current, discount, member and upgrade amounts; it is
 * marked as an ORMLite table, but its BaseModel hooks do nothing.
 */
package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.table.DatabaseTable;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

@DatabaseTable
public class Price implements BaseModel {

    public int pId;
    /**
     * All amounts are float, so sums and equality checks can show rounding error; compare with a
     * tolerance and format before display.
     */
    public float oriPrice; //原价
    public float currPrice; //当前价
    public float discount; //折扣金额
    public float ori; //原价
    public float curr; //实际价格
    public float vipPrice; //会员金额
    public float vip; //升级会员金额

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
