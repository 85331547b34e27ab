/*
 * Payment request parameters: bId plus nonce, signature, package, prepay id, app id, partner id
 * and a timestamp kept as text. Nothing here builds or checks them.
 */
package quanedor.xinweitech.cn.yj.model.data;

import com.j256.ormlite.table.DatabaseTable;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

@DatabaseTable
public class WechatPayInfo implements BaseModel {
    private static final long serialVersionUID = 6079788363862247150L;
    public int bId;
    public String nonceStr;
    public String sign;
    public String packageValue;
    public String prepayId;
    public String appId;
    public String partnerId;
    public String timeStamp;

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
