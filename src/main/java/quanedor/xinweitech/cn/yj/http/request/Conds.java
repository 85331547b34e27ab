package quanedor.xinweitech.cn.yj.http.request;

/**
 * One equality filter of a list request, e.g. ("subjectId","3").
 */
public class Conds {

    public String key;
    public String value;

    public Conds(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
