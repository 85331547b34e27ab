/*
 * Returns two TheoryLevel lists, chList and kpList, under data, together with an int sectionId.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.common.TheoryLevel;

public class TheoryLevelResponse extends BaseResponse {

    public Data data;

    public class Data {

        public List<TheoryLevel> chList;
        public List<TheoryLevel> kpList;
        public int sectionId;
    }

}
