/*
 * Holds one comment posted in a live broadcast: commenter avatar and nickname, the text and the
 * time as a string. It declares no database columns, its hooks do nothing and parseDicMap returns
 * null.
 */
package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.table.DatabaseTable;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 直播评论
 */
@DatabaseTable
public class LiveDiscuss implements BaseModel {

    private static final long serialVersionUID = 1L;

    public String avatar; //用户头像

    public String name; //用户昵称

    public String content; //评论内容

    public String time; //评论时间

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
