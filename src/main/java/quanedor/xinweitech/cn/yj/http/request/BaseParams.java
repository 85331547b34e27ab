/*
 * Common fields inherited by most request bodies; dt starts at 1 and ver is left at 0.
 */
package quanedor.xinweitech.cn.yj.http.request;

import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.utils.SharedPreferencesUtil;

public class BaseParams {

    public String interVer;
    public int ver;
    public int dt = 1;
    /**
     * Read from stored preferences once, when each instance is constructed, so an object built
     * earlier keeps the old role.
     */
    public int role1 = SharedPreferencesUtil.getRole(BaseApplication.mContext);

}
