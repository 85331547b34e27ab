/*
 * Music rule used both as an ORMLite-mapped row and as a Serializable value. Only the fields with
 * @DatabaseField are columns, keyed by id. index, all_ques, type, province and the other
 * unannotated fields are not columns.
 */
package quanedor.xinweitech.cn.yj.model.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 音乐规则实体
 */
public class Rule implements BaseModel, Serializable {
    public List<Integer> index;
    public List<Long> all_ques;
    public int limit_page;
    public int kpCls;
    public String typeStr;

    @DatabaseField(id = true)
    public int id;
    @DatabaseField
    public String natural;
    @DatabaseField
    public String chordOri;
    @DatabaseField
    public String markId;
    @DatabaseField
    public String symbol;
    @DatabaseField
    public int midLimit;
    //转位
    @DatabaseField
    public int chordInver = -1;

    public String type;

    public String scType;
    //基音调
    public int tune;

    //省份
    public String province;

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
