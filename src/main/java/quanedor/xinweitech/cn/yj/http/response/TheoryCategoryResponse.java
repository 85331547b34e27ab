/*
 * Holds a count and a list of TheoryCategory items, plus a Taoti object that pairs a text value
 * cStr with a number cNum.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.TheoryCategory;

public class TheoryCategoryResponse extends BaseResponse {

    public Data data;

    public class Taoti {
        public String cStr;
        public int cNum;
    }


    public class Data {

        public int count;
        public List<TheoryCategory> list;
        public Taoti ttInfo;
    }

}
