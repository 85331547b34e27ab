/*
 * Response wrapper whose data arrives as a single string, not an object.
 */
package quanedor.xinweitech.cn.yj.entity;

public class ResPackageAESDetailEntity extends BaseEntity {

    public String data;
}
