package quanedor.xinweitech.cn.yj.entity;

/**
 * One entry of the asset city.json: {"city":name}.
 */
public class City {
    public String city;
}
