/*
 * Plain attachment record identified by attachKey, carrying its file type, sort weight and play
 * length. The BaseModel hooks are empty and parseDicMap returns null.
 */
package quanedor.xinweitech.cn.yj.model.data;

import com.j256.ormlite.table.DatabaseTable;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

// 文件附件实体
@DatabaseTable
public class FileAttach implements BaseModel {

    public String attachKey;
    // 文件类型
    public int fileType;
    // 排序权重
    public int weight;
    // 播放时长
    public int lenTime;

    @Override
    public void parseAllDicMap() {

    }

    @Override
    public void allDicStr() {

    }

    @Override
    public DicMap parseDicMap(String dicStr) {
        return null;
    }
}
