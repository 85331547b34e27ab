/*
 * Models a province, city or county entry as an ORMLite row keyed by cityId, with parent province
 * and city ids linking the levels. subList holds the next level's entries in memory for linked
 * selection and is not stored. Identity rests on cityId alone: equals and hashCode both use it, so
 * two instances with different names but the same id count as one in sets and maps. toString
 * returns the name so an instance can be shown directly in a list.
 */
package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 省市 区
 */
@DatabaseTable
public class City implements BaseModel {

    private static final long serialVersionUID = 8671620325107026574L;
    @DatabaseField(id = true)
    private int cityId = -1; // 序号
    public List<City> subList = new ArrayList<City>(); // 指向下一级联动选项
    @DatabaseField
    private String type; // 城市类型
    @DatabaseField
    private String cityName; // 城市名字
    @DatabaseField
    private int parentProvinceId;//父省ID
    @DatabaseField
    private int parentCityId;//父市ID

    public City() {
    }

    public City(String type, int cityId, String cityName, int parentProvinceId, int parentCityId) {
        super();
        this.type = type;
        this.cityId = cityId;
        this.cityName = cityName;
        this.parentProvinceId = parentProvinceId;
        this.parentCityId = parentCityId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getParentProvinceId() {
        return parentProvinceId;
    }

    public void setParentProvinceId(int parentProvinceId) {
        this.parentProvinceId = parentProvinceId;
    }

    public int getParentCityId() {
        return parentCityId;
    }

    public void setParentCityId(int parentCityId) {
        this.parentCityId = parentCityId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof City)) {
            return false;
        }
        // Only the id is compared; type, name and parent ids are ignored.
        return cityId == ((City) o).getCityId();
    }

    @Override
    public int hashCode() {
        return cityId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    @Override
    public String toString() {
        // Returns null when cityName was never set.
        return cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public void parseAllDicMap() {

    }

    @Override
    public void allDicStr() {

    }

    @Override
    public DicMap parseDicMap(String attributeName) {
        return null;
    }
}
