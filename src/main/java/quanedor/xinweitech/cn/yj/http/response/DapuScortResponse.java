package quanedor.xinweitech.cn.yj.http.response;

import quanedor.xinweitech.cn.yj.http.BaseResponse;

/**
 * data is untyped, so Gson yields maps and lists for callers to read.
 */
public class DapuScortResponse extends BaseResponse{


    /**
     * quType : 0
     * quId : 0
     * quCode : string
     * kum : 0
     * feedTitle : string
     * feedIntro : string
     * videoUrl [{
     * url : string
     * }]
     * pArray [{
     * }]
     */

    public Object data;

}
