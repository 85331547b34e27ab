/*
 * Response wrapper whose data holds a count and a list of ResPackage entries.
 */
package quanedor.xinweitech.cn.yj.entity;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.ResPackage;

/*
 * Course set list bean.
 * */
public class ResPackageEntity extends BaseEntity {

    public Data data;

    public class Data {

        public int count;
        public List<ResPackage> list;


    }
}
