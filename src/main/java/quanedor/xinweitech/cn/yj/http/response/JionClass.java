package quanedor.xinweitech.cn.yj.http.response;

/**
 * The class offered for joining: its name and price (0 = free).
 */
public class JionClass {
    public String name;
    public float price;
}
