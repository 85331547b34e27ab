/*
 * Request body that updates one user field: key names the field and value is a DicMap object.
 */
package quanedor.xinweitech.cn.yj.http.request;

import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * @Description  更新用户详情参数
 */
public class UpdateUserDicParams extends BaseParams {
    public String userNo;
    public String key;
    public DicMap value;
}
