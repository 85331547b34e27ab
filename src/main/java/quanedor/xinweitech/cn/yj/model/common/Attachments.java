/*
 * Carries an attachment's download address, file key, update time, category id and attachment id;
 * it has no table annotation and its BaseModel hooks do nothing.
 */
package quanedor.xinweitech.cn.yj.model.common;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**附件
 */
public class Attachments implements BaseModel {
    public String fileKey;  //文件key
    public String downUrl; //附件下载地址
    public long updateTime; //更新时间
    public int qcsId; //分类id
    public int attachId; //附件id

    @Override
    public void parseAllDicMap() {

    }

    @Override
    public void allDicStr() {

    }

    @Override
    public DicMap parseDicMap(String attributeName) {
        return null;
    }
}
