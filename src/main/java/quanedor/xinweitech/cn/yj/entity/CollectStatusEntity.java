/*
 * Response wrapper whose data pairs an msqId with a DicMap status value.
 */
package quanedor.xinweitech.cn.yj.entity;

import quanedor.xinweitech.cn.yj.model.DicMap;

public class CollectStatusEntity extends BaseEntity {

    public Data data;

    public class Data {

        public int msqId;
        public DicMap status;
    }
}
