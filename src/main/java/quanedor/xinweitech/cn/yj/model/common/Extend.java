package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.List;

import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;
import quanedor.xinweitech.cn.yj.model.data.Rule;

/**
 * 作业扩展字段
 */
public class Extend implements BaseModel, Serializable {
    /**
     * Values for level; 0 is the default when no difficulty is set.
     */
    public static final int LEVLE_0=0;//默认
    public static final int LEVLE_1 =1;//初级
    public static final int LEVLE_2 =2;//中级
    public static final int LEVLE_3 =3;//高级
    public static final int LEVLE_4 =4;//检测

    /**
     * Values for type; TYPE_EAR is 5, so the range is 1 to 5, as in the type field comment.
     */
    public static final int TYPE_SELECT = 1;//视唱听音类型 选择
    public static final int TYPE_INPUT = 2;//视唱听音类型 输入
    public static final int TYPE_KEY = 3;//视唱听音类型 调性
    public static final int TYPE_SING = 4;//视唱听音类型 唱谱

    public static final int TYPE_EAR = 5;//视唱听音类型 听音

    /**
     * Values for set_type; this is a separate scale from type, so 1 here is not TYPE_SELECT.
     */
    public static final int SET_TYPE_COMPARE = 1;//作业类型 1比较

    public static final int SET_TYPE_DEGREE = 2;//作业类型 音级

    public static final int SET_TYPE_PPTY = 3;//作业类型 音性

    public static final int SET_TYPE_LEVEL= 4;//作业类型 音程

    @DatabaseField(id = true)
    public int id;

    @DatabaseField
    public int type;//视唱听音类型 1选择 2输入 3调性 4唱谱 5听音

    @DatabaseField
    public int set_type;//作业类型

    @DatabaseField
    public float role;// 音域

    @DatabaseField
    public int level;//难度

    @DatabaseField
    public int count; //题目数量

    @DatabaseField
    public String rulesStr;//题目规则

    @DatabaseField
    public int mode; //视唱听音练习模式

    public int tone;//调性

    public List<Rule> rules;//题目规则

    @DatabaseField
    public String rangeStr;

    public List<Integer> range;

    @DatabaseField
    public String choicesStr; // 选项

    public List<String> choices;

    @DatabaseField
    public String answerStr;

    public List<String> answers;

    public int minScore;//最低及格分

    @DatabaseField
    public String title;

    @DatabaseField
    public int limit_page; // 是否限制问题页面显示 0否 1是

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
