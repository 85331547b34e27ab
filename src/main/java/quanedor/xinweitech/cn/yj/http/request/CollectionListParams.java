/*
 * Extends the common list request with assoType, which picks the resource type.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class CollectionListParams extends CommonListParams {

    public int assoType; //资源类型,1课程,2动态,3问答,4咨讯,5直播

}
