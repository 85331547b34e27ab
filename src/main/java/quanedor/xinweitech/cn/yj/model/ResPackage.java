/*
 * Describes a resource package with its price, download, image and status data, plus a list of the
 * items it contains.
 */
package quanedor.xinweitech.cn.yj.model;

import java.io.Serializable;
import java.util.List;

public class ResPackage implements Serializable {
    public DicMap status;
    public String title;
    public int allowBuy;
    public int quNo;
    public String sizeStr;
    public int attachId;
    public String fileKey;
    public String imgUrl;
    public double vmSum;
    public double oldPrice;
    public String useEndTime;
    public String summary;
    public double price;
    public String updateTime;
    public int type;
    public String downloadUrl;
    public List<Item> list;

    /**
     * Item is a non-static inner class, so each instance is tied to an enclosing ResPackage
     * instance.
     */
    public class Item {
        public int type;
        public String title;
        public int quNo;
    }

}
