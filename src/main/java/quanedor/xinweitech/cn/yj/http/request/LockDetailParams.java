package quanedor.xinweitech.cn.yj.http.request;

/**
 * Looks up unlock details for one qccId within a scene.
 */
public class LockDetailParams extends UserNoParams{
    public int scene; //情景：0:未定义，1.解锁钢琴
    public int qccId; //关联课程中心Id
}
/*"userNo":"2522",
        "scene":1,
        "qccId":23
        }*/
