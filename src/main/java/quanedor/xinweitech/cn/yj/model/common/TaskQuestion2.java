/*
 * Has the same shape as TaskQuestion but without the media keys or pitch fields; its Answer takes
 * a ComposeScore from the sing-ear request params instead of the score response type, so the two
 * Answer classes can't be swapped. The BaseModel hooks are empty.
 */
package quanedor.xinweitech.cn.yj.model.common;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

import quanedor.xinweitech.cn.yj.http.request.SingEarAnswerParams;
import quanedor.xinweitech.cn.yj.model.BaseModel;
import quanedor.xinweitech.cn.yj.model.DicMap;

@DatabaseTable
public class TaskQuestion2 implements BaseModel {

    public String quId;//题目ID

    public DicMap quType;

    public float rdm;

    public Answer answer; // 答题详情
    public String isAnswer; // 老师上传的答案

    public static class Answer implements Serializable {
        /**
         * Elements are untyped, so each one needs a cast before use.
         */
        public List<Object> result;
        public String answer;
        public String audio;

        public int score;

        public SingEarAnswerParams.ComposeScore composeScore;
    }

    @Override
    public DicMap parseDicMap(String str) {
        return null;
    }


    @Override
    public void allDicStr() {

    }

    @Override
    public void parseAllDicMap() {
    }
}
