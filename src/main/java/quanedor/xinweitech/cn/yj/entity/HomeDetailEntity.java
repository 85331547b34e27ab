package quanedor.xinweitech.cn.yj.entity;

/**
 * Response of mobile.user.music.lesson.detail: the lesson's title and its content.
 */
public class HomeDetailEntity extends BaseEntity {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public int id;
        public String title;
        public String content;

        public String getTitle() {
            return title;
        }
    }
}
