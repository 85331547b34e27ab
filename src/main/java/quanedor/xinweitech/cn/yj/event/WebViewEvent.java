/*
 * Carries one int, eqId, given to its only constructor.
 */
package quanedor.xinweitech.cn.yj.event;

public class WebViewEvent {//操作webview事件

    public int eqId;
    public WebViewEvent(int eqId){
        this.eqId = eqId;
    }

}
