/*
 * Describes one theory level: name, code, icon, grade ranges as DicMap entries, and a type that is
 * TYPE_1 for certification or TYPE_2 for a level test. It also holds two Other records with
 * subject, grade-range and press ids. The BaseModel hooks are empty.
 */
package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

@DatabaseTable
public class TheoryLevel implements BaseModel {
    public static final int TYPE_1 = 1; // 认证
    public static final int TYPE_2 = 2; // 水平测试

    public String name; // 名字
    public String code; // code
    public String icon;
    public List<DicMap> gradeRanges; // 等级列表
    public int type; // 1 ： 认证， 2：水平测试
    public Other le;
    public Other yl;

    /**
     * Other is a non-static inner class, so building one by hand needs a TheoryLevel instance.
     */
    public class Other implements Serializable {
        public int subjectId;
        public int gradeRangeId;
        public String subjectCode;
        public int pressId;
    }

    @Override
    public void parseAllDicMap() {

    }

    @Override
    public DicMap parseDicMap(String str) {
        return null;
    }

    @Override
    public void allDicStr() {

    }
}
