/*
 * One ZhenTi entry: classification, creation time, dlId, icon, VIP flag, size, title, type, URL
 * and content, all plain public fields with empty BaseModel hooks.
 */
package quanedor.xinweitech.cn.yj.model.data;

import com.j256.ormlite.table.DatabaseTable;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 一级真题子项实体
 */
@DatabaseTable
public class ZhenTi implements BaseModel {
    private static final long serialVersionUID = 1L;

    public String classify;
    public String createTime;
    public int dlId;
    public String icon;
    /**
     * isVip is an int flag, and nothing here checks its values.
     */
    public int isVip;
    public String size;
    public String title;
    public String type;
    public String url;
    public String content;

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
