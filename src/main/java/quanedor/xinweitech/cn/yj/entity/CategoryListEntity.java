/*
 * Response wrapper whose data holds a count and a list of Category items.
 */
package quanedor.xinweitech.cn.yj.entity;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.common.Category;

public class CategoryListEntity extends BaseEntity{

    public Data data;

    public class Data {

        public int count;
        public List<Category> list;

    }
}
