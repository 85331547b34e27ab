package quanedor.xinweitech.cn.yj.entity;

import java.util.List;

/**
 * Response of mobile.item.list with attrName "lang": the languages on offer, each with its code
 * (key, e.g. "zh", "en", "sys") and its display name (text).
 */
public class MultiLanguageEntity extends BaseEntity {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public List<ListBean> list;

        public static class ListBean {
            public String key;
            public String text;
        }
    }
}
