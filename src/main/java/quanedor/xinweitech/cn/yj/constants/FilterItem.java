package quanedor.xinweitech.cn.yj.constants;

/**
 * One option of a list filter: its label, the value it filters by and, for picture options, the
 * drawable shown instead of the label.
 */
public class FilterItem {

    public String name;
    public String value;
    public int resId;

    public FilterItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public FilterItem(String name, String value, int resId) {
        this.name = name;
        this.value = value;
        this.resId = resId;
    }
}
