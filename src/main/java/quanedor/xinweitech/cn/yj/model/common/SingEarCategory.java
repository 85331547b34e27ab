/*
 * Represents one sing-and-listen category row cached through ORMLite and keyed by id, with
 * download state, personal accuracy and a list of subcategories. Because the list is not a column,
 * allDicStr writes dList into dListStr as JSON before saving, and parseAllDicMap rebuilds dList
 * from dListStr after loading. Fields without @DatabaseField, such as downloadProgress, price and
 * source, are not stored and come back at their defaults on reload.
 */
package quanedor.xinweitech.cn.yj.model.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

@DatabaseTable
public class SingEarCategory implements BaseModel {

    @DatabaseField
    public String code;
    @DatabaseField(id = true)
    public int id;
    @DatabaseField
    public String title;          //标题
    @DatabaseField
    public int qcsId;   //专题id
    @DatabaseField
    public String downloadUrl;          //是否可以下载加密
    @DatabaseField
    public String fileKey;             //路径
    @DatabaseField
    public String attachUpTime;  //下载的更新时间
    @DatabaseField
    public String attachLastTime; //下载的心跳时间 轮询用
    @DatabaseField
    public float comRet;   //个人答题正确率
    @DatabaseField
    public int attachId;    //下载任务ID
    @DatabaseField
    public boolean isDownLoad;    //是否下载
    @DatabaseField
    public int position;
    @DatabaseField
    public int tabPosition;
    @DatabaseField
    public int scene; // 1返修实训,2候选题库

    @DatabaseField
    public String dListStr;
    public List<SingEarSubCategory> dList;

    public int isNeedDownLoad; //0为不下载， 1为下载
    public int kpcType;
    public boolean isExtend;
    public int downloadStatus;
    public int downloadProgress;
    public float price;

    public int source;

    public String enName = "";

    @Override
    public void parseAllDicMap() {
        // A null or empty dListStr leaves dList as it was, so a row saved without subcategories
        // reloads with dList null.
        if (!TextUtils.isEmpty(dListStr)) {
            // The TypeToken keeps the element type, so Gson builds SingEarSubCategory objects;
            // malformed JSON makes Gson throw out of this method.
            dList = new Gson().fromJson(dListStr, new TypeToken<List<SingEarSubCategory>>() {
            }.getType());
        }
    }

    @Override
    public void allDicStr() {
        // A null dList leaves the previous dListStr in place, so setting the list to null alone
        // does not clear the stored JSON.
        if (dList != null) {
            dListStr = new Gson().toJson(dList);
        }
    }

    @Override
    public DicMap parseDicMap(String str) {
        return null;
    }

}
