/*
 * Carries payment configuration and results: partner, seller and app ids, a private and public
 * key, a callback URL, the order and bill numbers, and result strings. @DatabaseTable marks it for
 * ORMLite mapping.
 */
package quanedor.xinweitech.cn.yj.model;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 支付宝
 */
@DatabaseTable
public class Zhifubao implements BaseModel {

    private static final long serialVersionUID = 6079788363862247150L;

    public String partner;
    public String seller;
    public String appId;
    public String privateKey;
    public String publicKey;
    public String callbackUrl;
    public String orderId;
    public String billNum;
    public String result;
    public int bId;
    public String payResult;

    @Override
    public void parseAllDicMap() {

    }

    @Override
    public DicMap parseDicMap(String field) {
        return null;
    }

    @Override
    public void allDicStr() {

    }

}
