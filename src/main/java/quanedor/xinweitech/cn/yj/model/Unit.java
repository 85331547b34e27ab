/*
 * Holds an organisation unit's name and address, plus a latitude and longitude pair as doubles; of
 * its BaseModel overrides, two do nothing and one returns null.
 */
package quanedor.xinweitech.cn.yj.model;

/**
 * 所在机构单位
 */
public class Unit implements BaseModel {

    private static final long serialVersionUID = 1L;

    public String name;
    public double latitude;
    public double longitude;
    public String address;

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
