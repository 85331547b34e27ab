/*
 * Response wrapper whose data field holds a ResPackage; the nested class data groups category,
 * qcsId and level.
 */
package quanedor.xinweitech.cn.yj.entity;

import quanedor.xinweitech.cn.yj.model.ResPackage;

public class ReportListEntity extends BaseEntity{

    public ResPackage data;

    class data{

        public int category;
        public int qcsId;
        public int level;
    }
}
