/*
 * Nests teacher home data in layers: data holds a ReportInfo with numeric totals, an InviteMsg
 * built from a Rule and share strings, and the inCode and shareUrl strings.
 */
package quanedor.xinweitech.cn.yj.http.response;

import java.util.List;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

public class TeacherIndexResponse extends BaseResponse {

    public Data data;

    public class Rule {
        public String msg;
        public List<String> style;
    }

    public class InviteMsg {
        public Rule rule;
        public List<String> share;
    }

    public class Data {

        public ReportInfo reportInfo;
        public InviteMsg teaCertMsg;
        public String inCode;
        public String shareUrl;

        public class ReportInfo {

            public int inVipUserNum;
            /**
             * The money amounts are floats, so they carry binary rounding.
             */
            public float accIncomeMoney;
            public float canPutMoney;

        }
    }
}
