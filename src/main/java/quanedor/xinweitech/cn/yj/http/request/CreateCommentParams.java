package quanedor.xinweitech.cn.yj.http.request;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.data.FileAttach;

/**
 * Comments on post tcId. Attachments go in attachList shaped like the sample: faFileId,
 * faFileType, faFileSize, faLenTime.
 */
public class CreateCommentParams extends BaseParams {
    public String userNo;
    public int tcId; // 动态id
    /**
     * tcComId and toUserNo name the comment and the user being answered.
     */
    public int tcComId; // 所要评论的评论ID
    public String toUserNo; // 所要评论的人用户账号
    public String content; // 评论的内容
    public String picId; // 图片ID 0
    public String audioId; // 评论的音频ID 0
    public List<FileAttach> attachList;// 不用自己解析数据

    /**
     * {
     "userNo": "2522",
     "tcId": 12323423,
     "tcComId": 1232334324,
     "toUserNo": "34543",
     "content": "评论内容",
     "picId": "12345678",
     "audioId": "2346565",
     "attachList": [{
     "faFileId": "fafilekey",
     "faFileType": 1,
     "faFileSize": 2.0,
     "faLenTime": 10
     }]
     }
     */
}
