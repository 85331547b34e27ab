/*
 * Response to a level check that carries the level before and after, a levelEx value, a kNum
 * count, an achievement type and any medals.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;
import quanedor.xinweitech.cn.yj.model.DicMap;
import quanedor.xinweitech.cn.yj.model.data.Medal;

public class CheckLevelResponse extends BaseResponse {


    /**
     * totalCount : 1
     * code : 200
     * message : OK
     * data : {"userNo":"","levelEx":50,"kNum":2,"oldLevel":{"value":"0","dic":0},"newLevel":{"value":"E级","dic":1},"achievType":{"value":"0","dic":0},"medalList":[{"msgUuid":"","lName":50,"msCode":11,"msName":"22222"}]}
     */

    public Data data;

    public class Data {
        /**
         * userNo :
         * levelEx : 50
         * kNum : 2
         * oldLevel : {"value":"0","dic":0}
         * newLevel : {"value":"E级","dic":1}
         * achievType : {"value":"0","dic":0}
         * medalList : [{"msgUuid":"","lName":50,"msCode":11,"msName":"22222"}]
         */

        public String userNo;
        public int levelEx;
        public int kNum;
        /**
         * Each level is a DicMap with value and dic keys; in the sample the old level has dic 0
         * and the new one has dic 1 with value "E级".
         */
        public DicMap oldLevel;
        public DicMap newLevel;
        public DicMap achievType;
        /**
         * Null or empty when there is no medal; in the sample it holds one Medal.
         */
        public List<Medal> medalList;

    }
}
