package quanedor.xinweitech.cn.yj.http.request;

public class LoveActionParams extends BaseParams {
    public String userNo;
    public int assoId; //赞/踩 关联ID
    /**
     * These codes differ from CollectionActionParams: 4 is a news comment and 5 a post.
     */
    public int assoType; //赞/踩 关联对象类型 // 1课程评论，2课程，3评论能力，4最新资讯内容的评论,5动态
    public int isPraise; //: 赞踩动作 类型1赞-1踩0重置
    public int mediaSource; //操作来源(用户所属平台：1、钢琴； 2、声乐)
}
