/*
 * Response for a collected list; it matches CollectRhyListResponse except that detail is an
 * Extend.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.common.Extend;

public class CollectListResponse extends BaseResponse {

    public Data data;

    public class Data {

        public int count;
        public List<Item> list;

        public class Item {

            public int qcsId;
            public String bussId;
            public int bussType;
            public String name;
            /**
             * detail is typed as Extend here, where the rhythm list uses Question.
             */
            public Extend detail;
        }
    }
}
