package quanedor.xinweitech.cn.yj.http.request;

/**
 * Stands alone, without the BaseParams fields.
 */
public class PopwindowslistParams {

    /**
     * modelName
     * attrName
     * key show_id
     * userNo
     */
    public String modelName;
    public String attrName;
    public int key;
    public String userNo;
}
