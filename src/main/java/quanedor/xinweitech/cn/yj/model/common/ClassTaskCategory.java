package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.table.DatabaseTable;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

/**
 * 任务单分类：课程、作业
 */
@DatabaseTable
public class ClassTaskCategory implements BaseModel {

    private static final long serialVersionUID = 1L;

    public int twScsId; //任务单分类id 1 课程 2 作业

    public int twClsId; //任务单分类对应id

    public String name; //分类名称

    /**
     * Read source first: extend and minScore only have values when it is 5, qcsName when 2 or 3,
     * type when 1.
     */
    public int source;//  0 无跳转不展示 1 音乐理论视频课 2音乐理论音频课 3 可视化课件 4 自媒体视频课 5 作业

    public String code; //跳转类型

    /**
     * clsId is a course id or a homework id, depending on twScsId (1 course, 2 homework).
     */
    public int clsId; //对应id 课程id / 作业id

    public Extend extend;//练习规则(题型、调整、音域，只有source=5时，此对象才有值)

    public DicMap type;//（source=1，提供此参数）

    public int kcmType;

    public int isSubmit;//是否交卷完成

    public String subTime;//交卷时间

    public int qccId; //分类ID

    public int qcsId; //分类ID

    public int quNum; //题目数量

    public int minScore; //最低通过分，source=5时才有值

    public String qcsName; //分类名称，source=2或3时才有值

    public int rightQuNum;//正确题目数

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
