package quanedor.xinweitech.cn.yj.entity;

import java.util.List;

/**
 * Response of mobile.user.music.lesson.list: data.list holds the sections, each with its lessons
 * in dList.
 */
public class LessonListEntity extends BaseEntity {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /** A section. */
        public static class ListBean {

            public int id;
            public String title;
            public List<DListBean> dList;

            public List<DListBean> getDList() {
                return dList;
            }
        }

        /** A lesson: status 0 = mastered, 1 = not yet; isHasQu 1 = has practice questions. */
        public static class DListBean {

            public int id;
            public String title;
            public int isVip;
            public int status;
            public int isHasQu;

            public String getTitle() {
                return title;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
