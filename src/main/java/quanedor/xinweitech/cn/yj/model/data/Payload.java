/*
 * Push message body: types, a linked item, a URL, texts, group details, an Extend block and an
 * embedded CommunityMessage.
 */
package quanedor.xinweitech.cn.yj.model.data;

import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 推送响应bean
 */
@DatabaseTable
public class Payload implements BaseModel {

    public int bussType;
    public int linkType;
    public int assoType;
    public int assoId;
    public String url;
    public Extend extend;
    public String title;
    public String summary;
    public String groupId;
    public String groupName;
    /**
     * Nothing here decodes its JSON string fields; call parseObject on it to fill user, tcType and
     * idxes.
     */
    public CommunityMessage custom_content;

    /**
     * Non-static inner class, so new instances need a Payload.
     */
    public class Extend {
        public List<Medal> medalList;
        public String tcId;
        public String code;
        public String roles;
    }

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
