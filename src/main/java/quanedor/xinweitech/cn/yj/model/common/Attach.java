/*
 * Persists a downloadable attachment's download progress and its category list as one ORMLite row.
 * The category list is not a column itself: allDicStr writes data as JSON into dataStr before a
 * save, and parseAllDicMap rebuilds data from dataStr after a load, so the two calls must wrap the
 * database write and read.
 */
package quanedor.xinweitech.cn.yj.model.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Type;
import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**附件信息
 */
@DatabaseTable
public class Attach implements BaseModel {

    @DatabaseField(id = true)
    public int attachId;  //附件id

    @DatabaseField
    public String fileName;// 附件文件名称，展示用

    @DatabaseField
    public String fileDir;// 文件的绝对存储目录

    @DatabaseField
    public String dataStr;

    public List<Category> data;

    @DatabaseField
    public long downloadLength;// 已下载的文件长度,单位byte

    @DatabaseField
    public long totalLength;// 文件总长度，单位byte

    @DatabaseField
    public int status;// 下载状态

    @Override
    public void parseAllDicMap() {
        // A null or empty dataStr leaves data as it was rather than setting it to an empty list.
        if (!TextUtils.isEmpty(dataStr)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Category>>() {
            }.getType();
            data = gson.fromJson(dataStr, type);
        }
    }

    @Override
    public void allDicStr() {
        // A null list is skipped, so dataStr keeps its earlier JSON instead of being cleared.
        if(data!=null){
            Gson gson = new Gson();
            dataStr = gson.toJson(data);
        }
    }

    @Override
    public DicMap parseDicMap(String attributeName) {
        return null;
    }
}
