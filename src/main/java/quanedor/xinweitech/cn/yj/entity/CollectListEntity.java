/*
 * Response wrapper whose data holds a count and a list of Question items.
 */
package quanedor.xinweitech.cn.yj.entity;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.common.Question;

public class CollectListEntity extends BaseEntity{

    public Data data;

    public class Data {

        public int count;
        public List<Question> list;
    }
}
