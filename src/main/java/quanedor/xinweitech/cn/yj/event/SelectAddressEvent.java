/*
 * Public-field holder pairing two Dictionary values with a selectType string; all start null.
 */
package quanedor.xinweitech.cn.yj.event;

import quanedor.xinweitech.cn.yj.model.common.Dictionary;

/**
 * Description: 选择地址后传递
 */
public class SelectAddressEvent {
    public Dictionary firstCol;
    public Dictionary secondCol;
    public String selectType;
}
