/*
 * Holds type, code, qccId and title, all set together by one constructor whose argument order
 * differs from the field order.
 */
package quanedor.xinweitech.cn.yj.event;

/**
 * Description: 大考继续练习或挑战下一难度事件
 */
public class TkContinueornextEvent {
    public String code;
    public String title;
    public int type;
    public int qccId;

    public TkContinueornextEvent(int type,String code,int qccId,String title){
        this.type = type;
        this.code = code;
        this.qccId = qccId;
        this.title = title;
    }
}
