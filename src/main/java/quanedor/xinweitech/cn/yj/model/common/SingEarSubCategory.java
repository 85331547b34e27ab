/*
 * Describes one subcategory of a SingEarCategory, keyed by qccId, with lock count and state, VIP
 * flag, accuracy, background image and an Extend object. Extend round-trips through extendStr as
 * JSON: allDicStr fills extendStr before storage, and parseAllDicMap rebuilds extend from it
 * afterward.
 */
package quanedor.xinweitech.cn.yj.model.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

public class SingEarSubCategory implements BaseModel {

    public static final int STATE_UNLOCK = 1;//未解锁
    public static final int STATE_LOCKING = 2;//解锁中
    public static final int STATE_LOCK = 3;//已解锁

    @DatabaseField
    public String title;          //标题
    @DatabaseField
    public int isVip;
    public String code;

    @DatabaseField
    public int scene; // 1 返修过关，2 候选题库
    public int lockNum; //所有锁数量
    public int lock;    //解锁状态 （-1， 2，3）
    public String tip; //进度提示
    @DatabaseField(id = true)
    public int qccId;   //专题id

    @DatabaseField
    public float comRet;   //个人答题正确率
    @DatabaseField
    public String bgImg;
    @DatabaseField
    public String extendStr;
    public Extend extend;
    public int minScore;
    public String enName;

    @Override
    public void parseAllDicMap() {
        // A null or empty extendStr skips parsing and leaves extend unchanged.
        if (!TextUtils.isEmpty(extendStr)) {
            extend = new Gson().fromJson(extendStr, Extend.class);
        }
    }

    @Override
    public DicMap parseDicMap(String str) {
        return null;
    }

    @Override
    public void allDicStr() {
        // A null extend keeps the old extendStr rather than clearing it.
        if (extend != null) {
            extendStr = new Gson().toJson(extend);
        }
    }
}
