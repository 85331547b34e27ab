/*
 * Request body naming the user whose messages are marked read.
 */
package quanedor.xinweitech.cn.yj.http.request;

public class MessageReadParams extends BaseParams {
    public String userNo;
//    "userNo" : "2525"  该用户的消息已读并清除数据库
}
