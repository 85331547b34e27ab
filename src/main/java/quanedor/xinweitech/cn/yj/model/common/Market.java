/*
 * Carries one marketing item, as listed in Live.markets: image address and link, title, type,
 * video address and id maId. No field is a column and the hooks do nothing.
 */
package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.table.DatabaseTable;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 营销信息
 */
@DatabaseTable
public class Market implements BaseModel {

    private static final long serialVersionUID = 1L;
    public String imgUrl; //营销图片地址

    public int maId;

    public String title; //标题

    public int type; //营销类型

    public String linkUrl;//营销图片链接地址

    public String vUrl; //视频地址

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
