/*
 * Public-field holder for name, type and file path strings, all initially null.
 */
package quanedor.xinweitech.cn.yj.event;

public class UploadAvatarEvent {
    public String name;
    public String type;
    public String filePath;
}
