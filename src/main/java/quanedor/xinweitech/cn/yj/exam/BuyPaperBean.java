/*
 * Holds a paper id, title, float price and an expire value made of a number and a unit.
 */
package quanedor.xinweitech.cn.yj.exam;

import java.io.Serializable;

public class BuyPaperBean implements Serializable {

    public int epId;
    public String title;
    public float price;
    public data expire;

    public class data implements Serializable {
        public int num;
        public String unit;
    }
}
