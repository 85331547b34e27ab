/*
 * Carries only an SMS id, and of its three BaseModel overrides, two do nothing and one returns
 * null.
 */
package quanedor.xinweitech.cn.yj.model;

/**
 * 短信
 */
public class Sms implements BaseModel {

    private static final long serialVersionUID = 1L;

    public String smsId;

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
