package quanedor.xinweitech.cn.yj.http;

/**
 * A request parameter: one form field name and its value.
 */
public class Param {
    public String key;
    public String value;

    public Param(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
