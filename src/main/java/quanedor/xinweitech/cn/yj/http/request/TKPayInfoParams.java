/*
 * Payment request body that adds an association, price, client ip and an extend object to the user
 * number and version from UserNoParams.
 */
package quanedor.xinweitech.cn.yj.http.request;

import com.google.gson.annotations.SerializedName;

import quanedor.xinweitech.cn.yj.model.common.TKPayExtend;

/**
 * <p>描述：TK支付参数</p>
 */
public class TKPayInfoParams extends UserNoParams {
    /**
     * assoType : 1
     * assoId : 1
     * type : 1
     * price : 0.0
     * ip :
     * tkExtend : {"tszId":0,"tcsId":0,"waId":0}
     */

    public int assoType;
    public int assoId;
    public int type;
    public float price;
    public String ip;
    /**
     * The Gson annotation writes this field under the JSON key "extends", a name Java cannot use
     * for a field because it is a keyword.
     */
    @SerializedName("extends")
    public TKPayExtend tkExtend;
}
