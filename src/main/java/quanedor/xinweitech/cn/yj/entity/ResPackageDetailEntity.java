/*
 * Response wrapper whose data field holds one ResPackage object.
 */
package quanedor.xinweitech.cn.yj.entity;

import quanedor.xinweitech.cn.yj.model.ResPackage;

public class ResPackageDetailEntity extends BaseEntity {

    public ResPackage data;
}
