package quanedor.xinweitech.cn.yj.exam;

import java.io.Serializable;

public class ExamLevelBean implements Serializable{

    public Data grade;
    public int role1;
    public String code;

    /**
     * This is a non-static inner class, so each instance keeps a reference to its enclosing
     * ExamLevelBean.
     */
    public class Data implements Serializable{
        public int key;
        public String text;
    }
}
