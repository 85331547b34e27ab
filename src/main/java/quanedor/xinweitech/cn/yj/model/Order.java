/*
 * Carries one order's bill number, paid price, title, icon, type, creation time and payment
 * status, and @DatabaseTable marks it for ORMLite table mapping.
 */
package quanedor.xinweitech.cn.yj.model;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 订单
 */
@DatabaseTable
public class Order implements BaseModel {

    private static final long serialVersionUID = 6079788363862247150L;

    public String billNum;
    public float payPrice;
    public String title;
    public String ico;
    public int type;
    public String createTime;
    public int payStatus;


    @Override
    public void parseAllDicMap() {

    }

    @Override
    public DicMap parseDicMap(String field) {
        // Returns null for any field name.
        return null;
    }

    @Override
    public void allDicStr() {

    }


}
