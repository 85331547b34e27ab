/*
 * Request body that carries several keys and values in two arrays, unlike the single-key Update
 * variants.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class UpdateUserParams extends BaseParams {

    public String userNo;

    public String[] key;

    public Object[] value;
}
