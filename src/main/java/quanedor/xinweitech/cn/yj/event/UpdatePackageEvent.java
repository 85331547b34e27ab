/*
 * Holds fileName, position and attachId; the empty constructor leaves them null and 0, the other
 * sets all three.
 */
package quanedor.xinweitech.cn.yj.event;

/**
 * desc: 更新下载包列表的事件
 */
public class UpdatePackageEvent {
    public String fileName;
    public int position;
    public int attachId;

    public UpdatePackageEvent(){

    }

    public UpdatePackageEvent(int  attachId, String fileName, int position){
        this.attachId = attachId;
        this.fileName = fileName;
        this.position = position;
    }

}
