package quanedor.xinweitech.cn.yj.http.request;

public class CollectionActionParams extends BaseParams {
    public String userNo;
    public int assoId; //赞/踩 关联ID
    public int assoType; //赞/踩 关联对象类型 1.课程评论  2.课程 3.评论能力 4.咨讯评论)
    /**
     * Each action is undone by its negative: 1 and -1 for praise, 2 and -2 for collecting.
     */
    public int isCollection; //赞踩动作 1.赞 -1.取消赞  2.收藏 -2.取消收藏
    public int mediaSource; //操作来源(用户所属平台：1、钢琴； 2、声乐)
}
