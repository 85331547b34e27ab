/*
 * Plain data holder for one coin reward rule: its task type, title, reward amounts for regular and
 * VIP users, a discount and a price, plus an item linked through assoId and assoType. Its
 * BaseModel hooks do no work.
 */
package quanedor.xinweitech.cn.yj.model.data;

import com.j256.ormlite.table.DatabaseTable;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

@DatabaseTable
public class CoinRule implements BaseModel {
    private static final long serialVersionUID = 1L;

    //任务类别
    public int type;
    public String title;
    public int minCash;
    public int okerId;
    public int vipKNum;
    //普通人奖励额度
    public int kNum;
    //折扣额度
    public float disCountNum;
    public float price;
    public String assoId;
    public int assoType;
    public String des;
    public String summary;

    @Override
    public void parseAllDicMap() {

    }

    @Override
    public void allDicStr() {

    }

    @Override
    public DicMap parseDicMap(String dicStr) {
        return null;
    }
}
