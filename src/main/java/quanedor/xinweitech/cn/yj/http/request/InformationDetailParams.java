/*
 * Request body naming the user and the news item newsId to fetch.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class InformationDetailParams extends BaseParams {
    /*{
        "userNo":"2525",
        "newsId":2525
    }*/
    public String userNo;
    public int newsId;
}
