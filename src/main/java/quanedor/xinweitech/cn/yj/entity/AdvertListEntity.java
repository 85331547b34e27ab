/*
 * Holds the parsed advert-list reply: the inherited err and errMsg, then data, whose list holds
 * one ListBean per advert. The getters return their fields as they are, and nothing here fills
 * them, so data and list stay null until set.
 */
package quanedor.xinweitech.cn.yj.entity;

import java.util.List;

/**
 * Response of mobile.advert.list: data.list of adverts, each with its text, image and link.
 */
public class AdvertListEntity extends BaseEntity {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            public String content;
            public String icoUrl;
            public String linkUrl;

            public String getContent() {
                return content;
            }

            public String getIcoUrl() {
                return icoUrl;
            }

            public String getLinkUrl() {
                return linkUrl;
            }
        }
    }
}
